/*
 * A norm hit that adds the norm's id, abbreviation and title, plus snippets for its abbreviation,
 * title and content.
 */
package law.data.entities

import law.data.SearchDetails

/**
 * The title and all three snippets may be null; the law values and matchInfo come through
 * SearchDetails.
 */
class LawNormContentSearchDetails(
    val lawNormId: Long,
    override val providerId: String,
    override val lawMachineReadableAbbreviation: String,
    override val lawAbbreviation: String,
    override val lawName: String,
    val abbreviation: String,
    val title: String?,
    override val matchInfo: ByteArray,
    val snippetAbbreviation: String?,
    val snippetTitle: String?,
    val snippetContent: String?
) : SearchDetails
