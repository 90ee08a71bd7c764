/*
 * A hit on a whole law, with snippets for its abbreviation and name.
 */
package law.data.entities

import law.data.SearchDetails

/**
 * Both snippets may be null.
 */
class LawSearchDetails(
    override val providerId: String,
    override val lawMachineReadableAbbreviation: String,
    override val lawAbbreviation: String,
    override val lawName: String,
    override val matchInfo: ByteArray,
    val snippetAbbreviation: String?,
    val snippetName: String?
) : SearchDetails
