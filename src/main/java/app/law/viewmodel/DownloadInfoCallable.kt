/*
 * Works out, when called, whether a provider's law list and one of its laws still need downloading
 * and, if the configuration asks for it, how many bytes that would take. It packs the answer into
 * a LawDataDownloadInfo. Being a Callable, it runs on whatever thread the caller chooses.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import identifiers.LawNormIdentifier
import java.util.concurrent.Callable

internal class DownloadInfoCallable(private val repository: LawDataViewModelBase, private val law: SelveRa, private val provider: LawNormIdentifier, private val includeAll: Boolean) : Callable<LawDataViewModelBase.LawDataDownloadInfo> {

    override fun call(): LawDataViewModelBase.LawDataDownloadInfo {
        val downloadLawList = !law.isLawListDownloaded
        // includeAll forces the law to be downloaded again even when it is already present.
        val downloadLaw = (!law.isLawDownloadedByAbbreviation(provider.machineReadableAbbreviation)) || includeAll
        var downloadSize: Long? = null
        if(repository.lawdroidConfiguration.isAskBeforeDownload && repository.lawdroidConfiguration.isShowDownloadSize) {
            // get download sizes
            val lawListDownloadSize = law.lawListDownloadSize
            if (lawListDownloadSize > -1) downloadSize = lawListDownloadSize

            val lawDownloadSize = law.getLawDownloadSizeByAbbreviation(provider.machineReadableAbbreviation)
            if (lawDownloadSize > -1) {
                // Negative sizes are skipped. For example, a list size of 100 and a law size of
                // 250 give 350, a list size of -1 and a law size of 250 give 250, and both at -1
                // leave the size null.
                downloadSize = if (downloadSize != null) downloadSize + lawDownloadSize else lawDownloadSize
            }
        }

        return LawDataViewModelBase.LawDataDownloadInfo(downloadLawList, downloadLaw, repository.lawdroidConfiguration.isAskBeforeDownload, downloadSize)
    }
}
