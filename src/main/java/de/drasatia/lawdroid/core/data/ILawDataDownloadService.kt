/*
 * Defines the contract for downloading laws and provider law lists, together with the value types
 * passed through it. Callers first ask for download info, which says whether a download is needed,
 * whether to ask the user and the estimated size. They then pass that info back to the matching
 * download method, which reports for each item whether data was downloaded or updated.
 */
package de.drasatia.lawdroid.core.data

import identifiers.LawIdentifierSlim as ILawIdentifierSlim
import app.law.provider.SelveRa as ISelveRa

interface ILawDataDownloadService {

    data class LawDataDownloadProgress(val maxProgress: Int = 0, val progress: Int = 0)

    enum class LawDataDownloadError {
        NO_NETWORK,
        NO_ALLOWED_NETWORK,
        USER_DENIED
    }

    /**
     * Carries only the error reason as a field, and no message is set on the exception.
     */
    class LawDataDownloadException(val reason: LawDataDownloadError): RuntimeException()

    data class LawDownloadResult(val lawIdentifier: ILawIdentifierSlim, val wasDownloaded: Boolean = false, val wasUpdated: Boolean = false)

    data class MultiLawDownloadResult(val lawDownloadResults: List<LawDownloadResult>)

    data class LawDownloadInfo(
        val lawIdentifier: ILawIdentifierSlim,
        val lawListDownloadRequired: Boolean,
        val lawDownloadRequired: Boolean,
        val askUser: Boolean,
        val estimatedDownloadSize: Long?
    )

    data class MultiLawDownloadInfo(val downloadInfo: List<LawDownloadInfo>) {
        /**
         * Missing estimates count as zero, so sizes of 1200, null and 800 give 2000. Each size is
         * narrowed to Int before the sum is taken.
         */
        fun getTotalDownloadSize(): Long {
            return downloadInfo.sumOf { it.estimatedDownloadSize?.toInt() ?: 0 }.toLong()
        }
    }

    fun getLawDownloadInfo(lawIdentifiers: List<ILawIdentifierSlim>, forceDownload: Boolean): MultiLawDownloadInfo

    /**
     * The optional callback receives maxProgress and progress counts while the laws download.
     */
    fun downloadLaws(multiLawDownloadInfo: MultiLawDownloadInfo, downloadType: ISelveRa.DownloadType, forceDownload: Boolean, progressUpdateCallback: ((value: LawDataDownloadProgress) -> Unit)?): MultiLawDownloadResult


    data class LawListDownloadResult(val selveRaId: String, val wasDownloaded: Boolean = false, val wasUpdated: Boolean = false)

    data class LawListDownloadInfo(
        val selveRaId: String,
        val downloadRequired: Boolean,
        val askUser: Boolean,
        val estimatedDownloadSize: Long?
    )


    fun getDownloadLawListInfo(selveRaId: String, forceDownload: Boolean): LawListDownloadInfo

    fun downloadLawList(lawListDownloadInfo: LawListDownloadInfo, downloadType: ISelveRa.DownloadType, forceDownload: Boolean): LawListDownloadResult


}
