package app.law.provider

import identifiers.LawAsset
import identifiers.LawDetails
import identifiers.LawIdentifierFull
import org.example.lawreader.core.data.identifiers.laws.Law2
import org.example.lawreader.core.data.identifiers.laws.LawNorm
import org.example.lawreader.core.data.search.NormFilter
import org.example.lawreader.core.data.search.results.NormSearchResult
import java.io.File

/**
 * Most operations come in two forms, one taking a Law2 and one taking an abbreviation string.
 */
interface SelveRa {
    fun initialize2(dataDirectory: File)

    fun removeLaw(law: Law2)

    fun removeLawByAbbreviation(lawMachineReadableAbbreviation: String)

    fun updateLawByAbbreviation(
        lawAbbreviation: String,
        downloadType: DownloadType
    )

    fun updateLaw(law: Law2, downloadType: DownloadType)

    fun downloadLaw(law: Law2, downloadType: DownloadType)

    fun downloadLawByAbbreviation(
        lawAbbreviation: String,
        downloadType: DownloadType
    )

    fun updateLawList(downloadType: DownloadType)

    fun downloadLawList(downloadType: DownloadType)

    fun storeLaws(laws: List<LawIdentifierFull>): Long

    fun clearLawList()

    fun getLawDataDirectory(law: Law2): File

    fun getLawById(id: Long): LawNorm?

    fun getLawByAbbreviation(abbreviation: String): LawNorm?

    fun getDataDirectory(): File

    fun getProviderId() : String

    fun getNormsByFilter(filter: NormFilter) : List<NormSearchResult>

    fun getNormsByFilterOrdered(filter: NormFilter, searchByArticleNumber: Boolean) : List<NormSearchResult>

    fun searchNormsInLaw(abbreviation: String?, filter: NormFilter, searchByArticleNumber: Boolean): List<NormSearchResult>

    fun getLawByMachineReadableAbbreviation(machineReadableAbbreviation: String): Law2?

    fun getInfoByLaw(law: Law2): List<LawNorm>

    fun getAssetsByLaw(law: Law2): List<LawAsset>

    fun getInfosByAbbreviation(abbreviation: String): List<LawNorm>

    fun isLawDownloadedByAbbreviation(abbreviation: String): Boolean

    fun getLawDownloadSizeByAbbreviation(abbreviation: String): Long

    fun isLawDownloaded(law: Law2): Boolean

    fun getLawDownloadInfo(law: Law2): LawDetails?

    fun getLawDownloadSize(law: Law2): Long

    val laws: List<Law2>

    val downloadedLaws: List<Law2>

    fun getLawListDownloadSize(): Long

    fun isLawListDownloaded(): Boolean

    fun populateData()

    /**
     * toString gives the code, not the constant name, so interpolating a value yields "0", "1" or
     * "2".
     */
    enum class DownloadType(val code: Int) {
        // Each code is set explicitly rather than taken from the ordinal, so reordering the
        // constants leaves it unchanged.
        MANUAL(0),
        AUTO_UPDATE(1),
        AUTO_IMPORT_BACKUP(2);

        override fun toString(): String {
            return code.toString()
        }
    }

    /**
     * Follows the DownloadType convention of fixed codes, with toString returning the code.
     */
    enum class InternalDownloadType(val code: Int) {
        INITIAL(0),
        UPDATE(1);

        override fun toString(): String {
            return code.toString()
        }
    }
}
