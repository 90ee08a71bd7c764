/*
 * The contract for bulk writes of laws and norms, which LawDataDaoImpl implements with compiled
 * statements and transactions.
 */
package law.data.entities.dao

import identifiers.entities.LawEntity
import identifiers.entities.LawNorm

/**
 * Writes the laws and law norms of the providers into the law data database. The FTS tables
 * follow through the triggers of the schema.
 */
interface LawDataDao {
    fun saveLaws(laws: List<LawEntity>)

    fun replaceLaws(providerId: String, laws: List<LawEntity>)

    fun clearLaws(providerId: String)

    fun insertNorms(norms: List<LawNorm>)

    fun replaceNorms(providerId: String, lawMachineReadableAbbreviation: String, norms: List<LawNorm>)

    fun deleteLaw(providerId: String, lawMachineReadableAbbreviation: String)

    /**
     * Replaces all laws and norms of the provider in one transaction, inserting the laws before
     * the norms.
     */
    fun insertLawsAndNorms(providerId: String, laws: List<LawEntity>, norms: List<LawNorm>)
}
