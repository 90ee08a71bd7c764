/*
 * Runs the blocking downloadLawList call on subscription and emits its result as the Single's only
 * value.
 */
package app.law.viewmodel

import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class LawDownloadSubscriber(private val parent: LawDownloadMapper,
                                     private val downloadInfo: ILawDataDownloadService.LawListDownloadInfo) : SingleOnSubscribe<ILawDataDownloadService.LawListDownloadResult> {
    override fun subscribe(emitter: SingleEmitter<ILawDataDownloadService.LawListDownloadResult>) {
        try {
            val result = parent.repository.lawDataDownloadService.downloadLawList(downloadInfo, parent.mode, parent.refresh)
            emitter.onSuccess(result)
        } catch (e: Exception) {
            // If the subscriber has already disposed, the error is dropped instead of being passed
            // to onError.
            if(!emitter.isDisposed)
                emitter.onError(e)
        }
    }
}
