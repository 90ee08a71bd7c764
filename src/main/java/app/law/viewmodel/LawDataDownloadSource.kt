/*
 * Turns a blocking call to the download service into a Single source. On subscribe it fetches the
 * estimated law list download info for the given id and force flag and emits it; any exception
 * becomes an error.
 */
package app.law.viewmodel

import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class LawDataDownloadSource constructor(val viewModel: LawDataViewModelBase,
                                                        val selveRaId: String,
                                                        val forceUpdate: Boolean):
        SingleOnSubscribe<ILawDataDownloadService.LawListDownloadInfo> {
    override fun subscribe(emitter: SingleEmitter<ILawDataDownloadService.LawListDownloadInfo>) {
        try {
            val estimatedDownloadInfo = viewModel.lawDataDownloadService.getDownloadLawListInfo(selveRaId, forceUpdate)

            emitter.onSuccess(estimatedDownloadInfo)
        }
        catch(ex: Exception) {
            // The error is delivered only while the subscriber is still attached, since RxJava
            // sends errors after disposal to its global error handler.
            if(!emitter.isDisposed) emitter.onError(ex)
        }
    }
}
