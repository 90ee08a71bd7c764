/*
 * Each subscription builds a fresh Single, so every subscriber is asked again. When the user is to
 * be asked, parent.function receives an AcceptDownloadInfo carrying the estimated size and two
 * callbacks, and whichever callback the view invokes settles the Single.
 */
package app.law.viewmodel

import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource

/**
 * Emits the download info once the user accepts the download; when the user is not to be asked,
 * at once. A denial fails with USER_ABORT.
 */
internal class DownloadInfoEmitter(private val parent: DownloadInfoMapper2,
                                   private val downloadInfo: LawDataViewModelBase.LawDataDownloadInfo) : SingleSource<LawDataViewModelBase.LawDataDownloadInfo> {
    override fun subscribe(observer: SingleObserver<in LawDataViewModelBase.LawDataDownloadInfo>) {
        Single.create<LawDataViewModelBase.LawDataDownloadInfo> { emitter ->
            if (!downloadInfo.askUser) {
                emitter.onSuccess(downloadInfo)
            } else {
                // tryOnError, unlike onError, drops the error quietly if the subscriber is already
                // disposed; a late onSuccess is ignored in the same way.
                parent.function(LawDataViewModelBase.AcceptDownloadInfo(downloadInfo.estimatedDownloadSize,
                        { emitter.onSuccess(downloadInfo) },
                        { emitter.tryOnError(DownloadNotPossibleException("User denied download.", DownloadNotPossibleException.Reason.USER_ABORT)) }))
            }
        }.subscribe(observer)
    }
}
