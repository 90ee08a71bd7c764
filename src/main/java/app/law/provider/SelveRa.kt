/*
 * Declares what a law data provider must offer: downloading, updating and removing single laws and
 * the law list, reporting download state and sizes, and looking up laws, norms, assets and norm
 * search results. Every download and update call takes a DownloadType.
 */
package app.law.provider

import identifiers.LawAsset
import identifiers.LawDetails
import identifiers.LawIdentifierFull
import identifiers.entities.LawEntity
import identifiers.entities.LawNorm
import law.fts.NormFilter
import law.fts.results.NormSearchResult
import java.io.File

/**
 * Most operations come in two forms, one taking a LawEntity and one taking an abbreviation string.
 */
interface SelveRa {
    val providerId: String

    val isLawListDownloaded: Boolean

    val lawListDownloadSize: Long

    fun initialize(dataDirectory: File)

    fun removeLaw(law: LawEntity)

    fun deleteLaw(law: LawEntity)

    fun removeLawByAbbreviation(lawMachineReadableAbbreviation: String)

    fun updateLawByAbbreviation(
        lawMachineReadableAbbreviation: String,
        mode: DownloadType
    )

    fun updateLaw(law: LawEntity, mode: DownloadType)

    fun downloadLaw(law: LawEntity, mode: DownloadType)

    fun downloadLawByAbbreviation(
        lawMachineReadableAbbreviation: String,
        mode: DownloadType
    )

    fun updateLawList(mode: DownloadType)

    fun downloadLawList(mode: DownloadType)

    fun clearLawList()

    fun getLawDownloadSizes(laws: List<@JvmSuppressWildcards LawIdentifierFull>): Long

    fun getLawDataDirectory(law: LawEntity): File

    fun getLawById(id: Long): LawNorm

    fun getLawByAbbreviation(abbreviation: String): LawNorm

    fun getDataDirectory(): File

    fun getNormsByFilter(filter: NormFilter): List<NormSearchResult>

    /**
     * Differs from getNormsByFilter by the extra searchContent flag.
     */
    fun getNormsByFilterOrdered(filter: NormFilter, searchContent: Boolean): List<NormSearchResult>

    fun searchNormsInLaw(lawMachineReadableAbbreviation: String, filter: NormFilter, searchContent: Boolean): List<NormSearchResult>

    fun getLawByMachineReadableAbbreviation(lawMachineReadableAbbreviation: String): LawEntity

    fun getInfoByLaw(law: LawEntity): List<LawNorm>

    fun getAssetsByLaw(law: LawEntity): List<LawAsset>

    fun getInfosByAbbreviation(lawMachineReadableAbbreviation: String): List<LawNorm>

    fun isLawDownloadedByAbbreviation(lawMachineReadableAbbreviation: String): Boolean

    fun getLawDownloadSizeByAbbreviation(lawMachineReadableAbbreviation: String): Long

    fun isLawDownloaded(law: LawEntity): Boolean

    fun getLawDownloadInfo(law: LawEntity): LawDetails

    fun getLawDownloadSize(law: LawEntity): Long

    fun getLaws(): List<LawEntity>

    fun getDownloadedLaws(): List<LawEntity>

    fun populateData()

    /**
     * toString returns the numeric code, so string templates and String.valueOf yield "0", "1" or
     * "2", while name still gives the constant name.
     */
    enum class DownloadType(val code: Int) {
        MANUAL(0),
        AUTO_UPDATE(1),
        AUTO_IMPORT_BACKUP(2);

        override fun toString(): String {
            return code.toString()
        }
    }

    /**
     * Its codes 0 and 1 coincide with those of MANUAL and AUTO_UPDATE, so a code string alone does
     * not show which enum it came from.
     */
    enum class InternalDownloadType(val code: Int) {
        INITIAL(0),
        UPDATE(1);

        override fun toString(): String {
            return code.toString()
        }
    }
}
