package identifiers

/**
 * Full interface for entities that allow to identify a law.
 */
interface LawIdentifierFull : LawIdentifierSlim {
    /**
     * The name of the law.
     */
    val name: String

    /**
     * The human-readable abbreviation of the law.
     */
    val abbreviation: String

    /**
     * The available description of the law.
     */
    val description: String?
}
