/*
 * A Completable that, on subscription, refreshes each given provider's law list in manual mode.
 * Lists already present are updated and missing ones are downloaded.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import io.reactivex.Completable
import io.reactivex.CompletableObserver

internal class MarkLawsManualCompletable(val laws: ArrayList<SelveRa>) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        try {
            for (law in laws) {
                if (law.isLawListDownloaded) {
                    law.updateLawList(SelveRa.DownloadType.MANUAL)
                } else {
                    law.downloadLawList(mode = SelveRa.DownloadType.MANUAL)
                }
            }

            observer.onComplete()
        } catch (e: Exception) {
            // The first exception ends the loop, so providers after it are not processed.
            observer.onError(e)
        }
    }

}
