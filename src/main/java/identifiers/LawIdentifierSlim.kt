package identifiers

/**
 * Simplified interface for entities that allow to identify a law.
 */
interface LawIdentifierSlim {
    /**
     * The machine-readable abbreviation of the law.
     */
    val machineReadableAbbreviation: String

    /**
     * The id of the law provider.
     */
    val providerId: String


}
