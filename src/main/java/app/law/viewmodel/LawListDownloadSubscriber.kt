/*
 * Decides on subscription whether the user must agree before the law list download. If not, the
 * info passes straight through; if so, the Single waits for the user's answer.
 */
package app.law.viewmodel

import app.extensions.runSafe
import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class LawListDownloadSubscriber(val mapper: LawListDownloadMapper,
                                         val downloadInfo: ILawDataDownloadService.LawListDownloadInfo) : SingleOnSubscribe<ILawDataDownloadService.LawListDownloadInfo> {
    override fun subscribe(emitter: SingleEmitter<ILawDataDownloadService.LawListDownloadInfo>) {
        emitter.runSafe {
            if (downloadInfo.askUser) {
                // The callback receives the estimated size and two actions: accepting emits the
                // unchanged info, and denying fails the Single with USER_DENIED. The Single stays
                // pending until one of them is called.
                val info = LawDataViewModelBase.AcceptDownloadInfo(downloadInfo.estimatedDownloadSize, { emitter.onSuccess(downloadInfo) }, { emitter.onError(ILawDataDownloadService.LawDataDownloadException(ILawDataDownloadService.LawDataDownloadError.USER_DENIED)) })
                mapper.repository(info)
            } else {
                emitter.onSuccess(downloadInfo)
            }
        }
    }
}
