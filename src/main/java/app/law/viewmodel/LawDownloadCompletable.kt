/*
 * Performs the downloads a LawDataDownloadInfo asks for, synchronously on subscription: first the
 * provider's law list, then the single law.
 */
package app.law.viewmodel

import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

internal class LawDownloadCompletable(private val parent: LawDownloadActionMapper, private val downloadInfo: LawDataViewModelBase.LawDataDownloadInfo) : CompletableSource {
    override fun subscribe(observer: CompletableObserver) {
        try {
            if (downloadInfo.downloadLawList) {
                parent.law.downloadLawList(mode = parent.mode)
            }

            if (downloadInfo.downloadLaw) {
                val law = parent.law.getLawByMachineReadableAbbreviation(parent.provider.machineReadableAbbreviation)
                // A law that is already downloaded is updated instead of downloaded again, using
                // the same mode.
                if (!parent.law.isLawDownloaded(law)) {
                    parent.law.downloadLaw(law, mode = parent.mode)
                } else {
                    parent.law.updateLaw(law, mode = parent.mode)
                }
            }

            observer.onComplete()
        } catch (e: Exception) {
            // An exception from either step ends the Completable with onError, and a law list that
            // was already downloaded stays in place.
            observer.onError(e)
        }
    }
}
