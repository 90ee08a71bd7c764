/*
 * Completable that runs a manual law list refresh on the subscribing thread. It updates a list
 * that is already downloaded and downloads it otherwise, then completes, or it forwards any
 * exception as an error.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import io.reactivex.Completable
import io.reactivex.CompletableObserver

class ManualLawUpdateCompletable constructor(val lawUpdater: SelveRa): Completable() {

    override fun subscribeActual(observer: CompletableObserver) {
        try {

            if(lawUpdater.isLawListDownloaded)
                lawUpdater.updateLawList(SelveRa.DownloadType.MANUAL)
            else lawUpdater.downloadLawList(SelveRa.DownloadType.MANUAL)

            observer.onComplete()
        }
        catch(ex: Exception) {
            observer.onError(ex)
        }
    }
}
