package app.factory

import android.content.Context
import de.drasatia.lawdroid.activities.LawAssetsListActivity
import de.drasatia.lawdroid.fragments.law.LawFragment
import identifiers.law.Law2

class AssetListOpener<T>(
    val sheet: LawBottomSheetAdapter,
    val context: Context,
    val fragment: LawFragment
) : r.q.t_2<Law2> {
    override fun c(law: Law2?) {
        // Opens the list for the sheet's selected law, ignoring the argument, and only when a norm
        // identifier exists.
        fragment.lawNormIdentifier?.let {
            LawAssetsListActivity.start(context, sheet.selectedLaw)
        }
    }
}
