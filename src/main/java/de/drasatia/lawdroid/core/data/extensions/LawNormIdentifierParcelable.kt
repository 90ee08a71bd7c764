package de.drasatia.lawdroid.core.data.extensions

import android.os.Parcelable
import androidx.annotation.Keep
import app.main.core.domain.law.model.LawNormIdentifier
import kotlinx.android.parcel.Parcelize

/**
 * Data container for a law norm identifier.
 * @see [app.main.core.domain.law.model.LawNormIdentifier]
 */
@Keep
@Parcelize
data class LawNormIdentifierParcelable(
    /** Id of the law provider */
    override val providerId: String,

    /** Abbreviation of the law in a machine readable format. */
    override val machineReadableAbbreviation: String,

    /** True, if it identifies a specific norm. */
    override val isNorm: Boolean = false,

    /** The identifier of the norm. */
    override val normKey: String? = null,

    /** String representation of the title. */
    override val normTitle: String? = null
) : Parcelable, LawNormIdentifier {

    /** Constructs from an existing LawNormIdentifier */
    constructor(lawNormIdentifier: LawNormIdentifier) : this(
        providerId = lawNormIdentifier.providerId,
        machineReadableAbbreviation = lawNormIdentifier.machineReadableAbbreviation,
        isNorm = lawNormIdentifier.isNorm,
        normKey = lawNormIdentifier.normKey,
        normTitle = lawNormIdentifier.normTitle,
    )
}
