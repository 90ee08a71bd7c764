/*
 * Lets a multi-law download go ahead either at once or only after the user agrees. The Single
 * emits the unchanged MultiLawDownloadInfo, or fails with USER_DENIED if the user refuses.
 */
package app.law.viewmodel

import app.extensions.runSafe
import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class MultiLawDownloadSubscriber(val owner: DownloadInfoMapper, val downloadInfo: ILawDataDownloadService.MultiLawDownloadInfo) : SingleOnSubscribe<ILawDataDownloadService.MultiLawDownloadInfo> {
    override fun subscribe(emitter: SingleEmitter<ILawDataDownloadService.MultiLawDownloadInfo>) {
        emitter.runSafe {
            // A single entry that asks for confirmation is enough for the user to be asked about
            // the whole batch.
            val askUser = downloadInfo.downloadInfo.any { it.askUser }
            if (askUser) {
                val info = LawDataViewModelBase.AcceptLawDataDownloadInfo(
                        downloadInfo,
                        { emitter.onSuccess(downloadInfo) },
                        { emitter.onError(ILawDataDownloadService.LawDataDownloadException(ILawDataDownloadService.LawDataDownloadError.USER_DENIED)) })

                // owner.action receives the info together with accept and deny callbacks, and the
                // Single stays pending until one of them is called.
                owner.action(info)
            } else {
                emitter.onSuccess(downloadInfo)
            }
        }
    }
}
