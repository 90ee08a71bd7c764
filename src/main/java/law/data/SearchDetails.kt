/*
 * The shared values of a full-text search hit, so that law hits and norm hits can be handled
 * alike.
 */
package law.data

/**
 * What a full-text search found: the law, the FTS4 matchinfo blob and snippets with <match> tags.
 */
interface SearchDetails {
    val providerId: String
    val lawMachineReadableAbbreviation: String
    val lawAbbreviation: String
    val lawName: String
    val matchInfo: ByteArray
}
