package identifiers

/**
 * Interface for entities that allow to identify a specific norm within a law.
 */
interface ILawNormIdentifier : LawIdentifierSlim {
    /**
     * Redeclared from LawIdentifierSlim with the same type, so one property of an implementation
     * satisfies both interfaces.
     */
    override val machineReadableAbbreviation: String

    override val providerId: String

    /**
     * Indicates whether the identifier describes a whole law or a specific norm in the law.
     *
     * @return <tt>true</tt>, if the identifier describes a norm; <tt>false</tt> otherwise
     */
    val isNorm: Boolean

    /**
     * If the identifier describes a norm, this is the the section of the norm.
     *
     * @return the section of the norm, if available; <tt>null</tt> otherwise
     */
    val section: String?

    /**
     * If the identifier describes a norm, this is the identifier of the paragraph of the norm.
     *
     * @return the paragraph identifier of the norm, if available; <tt>null</tt> otherwise
     */
    val paragraph: String?
}
