package identifiers

import download.ItemHolder
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import identifiers.entities.LawEntity as Law2
import identifiers.entities.LawNorm

/**
 * Class for storing law norm identifier data.
 */
class LawNormIdentifier : ILawNormIdentifier {
    override var providerId: String = ""
    override var machineReadableAbbreviation: String = ""
    /**
     * The defaults describe a whole law with empty provider and abbreviation. Section and
     * paragraph stay null unless a norm sets them.
     */
    override var isNorm: Boolean = false
    override var section: String? = null
    override var paragraph: String? = null

    /**
     * Public no-args constructor.
     */
    constructor() : super()

    /**
     * Constructor to initialize the data using a given [Law2].
     *
     * @param law the law to take the data from
     */
    constructor(law: Law2) {
        // Section and paragraph keep their null defaults for a whole-law identifier.
        isNorm = false
        machineReadableAbbreviation = law.machineReadableAbbreviation
        providerId = law.providerId
    }

    /**
     * Constructor to initialize the data using a given [Law2] and [LawNorm].
     *
     * @param law the law to take the data from
     * @param lawNorm the norm to take the data from
     */
    constructor(law: Law2, lawNorm: LawNorm) {
        isNorm = true
        machineReadableAbbreviation = law.machineReadableAbbreviation
        providerId = law.providerId
        section = lawNorm.abbreviation
    }

    /**
     * Constructor to initialize the data using a given [ItemHolder].
     *
     * @param lawNormItemModelHolder the [ItemHolder] to take the data from
     */
    constructor(lawNormItemModelHolder: ItemHolder) {
        isNorm = lawNormItemModelHolder.item.isNorm
        machineReadableAbbreviation = lawNormItemModelHolder.item.machineReadableAbbreviation
        providerId = lawNormItemModelHolder.item.providerId
        section = lawNormItemModelHolder.item.section
        paragraph = lawNormItemModelHolder.item.paragraph
    }

    /**
     * Constructor to initialize the data using a given [UserLawNormEntity].
     *
     * @param userLawNormEntity the [UserLawNormEntity] to take the data from
     */
    constructor(userLawNormEntity: UserLawNormEntity) {
        isNorm = userLawNormEntity.isNorm
        machineReadableAbbreviation = userLawNormEntity.machineReadableAbbreviation
        providerId = userLawNormEntity.providerId
        section = userLawNormEntity.section
        paragraph = userLawNormEntity.paragraph
    }

    /**
     * Constructor to initialize the data using a given [LawIdentifierFull].
     *
     * @param lawIdentifierFull the [LawIdentifierFull] to take the data from
     */
    constructor(lawIdentifierFull: LawIdentifierFull) {
        // Name, abbreviation and description are not kept. Only the provider and machine-readable
        // abbreviation identify the law.
        isNorm = false
        machineReadableAbbreviation = lawIdentifierFull.machineReadableAbbreviation
        providerId = lawIdentifierFull.providerId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality needs the exact class, so another ILawNormIdentifier implementation with the
        // same data is never equal. Convert it with copyOf first.
        if (javaClass != other?.javaClass) return false

        other as LawNormIdentifier

        if (providerId != other.providerId) return false
        if (machineReadableAbbreviation != other.machineReadableAbbreviation) return false
        if (isNorm != other.isNorm) return false
        if (section != other.section) return false
        if (paragraph != other.paragraph) return false

        return true
    }

    /**
     * Uses the same five fields as equals, so equal identifiers hash alike. A null section or
     * paragraph contributes 0.
     */
    override fun hashCode(): Int {
        var result = providerId.hashCode()
        result = 31 * result + machineReadableAbbreviation.hashCode()
        result = 31 * result + isNorm.hashCode()
        result = 31 * result + (section?.hashCode() ?: 0)
        result = 31 * result + (paragraph?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Creates a deep copy of an [ILawNormIdentifier] and returns an instance of [LawNormIdentifier].
         *
         * @param lawNormIdentifier the instance to copy
         * @return the copy of the identifier
         */
        @JvmStatic
        fun copyOf(lawNormIdentifier: ILawNormIdentifier): ILawNormIdentifier {
            // All five fields are copied. Strings are immutable, so sharing them keeps the copy
            // independent of the source.
            val copy = LawNormIdentifier()
            copy.providerId = lawNormIdentifier.providerId
            copy.machineReadableAbbreviation = lawNormIdentifier.machineReadableAbbreviation
            copy.isNorm = lawNormIdentifier.isNorm
            copy.section = lawNormIdentifier.section
            copy.paragraph = lawNormIdentifier.paragraph

            return copy
        }
    }
}
