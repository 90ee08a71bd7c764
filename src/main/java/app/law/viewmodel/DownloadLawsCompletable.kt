/*
 * A Completable that, on subscription, walks the given laws in order, looks up each law's
 * provider, and then updates or manually downloads that law before completing.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import identifiers.entities.LawEntity
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposables

internal class DownloadLawsCompletable(val viewModel: LawdroidViewModelBase,
                                       val laws: List<LawEntity>) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        val disposable = Disposables.empty()
        // The observer receives an empty disposable so it can cancel. Disposal is checked only
        // between laws, so a law already being processed still finishes.
        observer.onSubscribe(disposable)
        try {
            for (law in laws) {
                if (disposable.isDisposed) return
                val provider = viewModel.selveRaService.getSelveRa(law.providerId)
                if (provider.isLawDownloaded(law)) {
                    viewModel.logger.debug("AndroidXLawdroidViewModelBase", "Law %s is already downloaded, updating it.", law.abbreviation)
                    provider.updateLaw(law, SelveRa.DownloadType.MANUAL)
                } else {
                    viewModel.logger.debug("AndroidXLawdroidViewModelBase", "Law %s hasn't been downloaded yet, downloading it.", law.abbreviation)
                    provider.downloadLaw(law, SelveRa.DownloadType.MANUAL)
                }
            }

            if (!disposable.isDisposed) observer.onComplete()
        } catch (e: Exception) {
            // The first exception ends the loop, and laws handled before it stay as they are.
            // Nothing is reported once the observer has disposed.
            if (!disposable.isDisposed) observer.onError(e)
        }
    }
}
