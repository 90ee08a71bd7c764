/*
 * On subscription, asks the repository's download service for download info about the given laws,
 * passing force through, and emits that info. An exception becomes onError unless the subscriber
 * has disposed.
 */
package app.law.viewmodel

import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import identifiers.entities.LawEntity
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class LawListDownloadSingle(private val repository: LawDataViewModelBase, private val laws: List<LawEntity>, private val force: Boolean) : SingleOnSubscribe<ILawDataDownloadService.MultiLawDownloadInfo> {
    override fun subscribe(emitter: SingleEmitter<ILawDataDownloadService.MultiLawDownloadInfo>) {
        try {
            val downloadInfo = repository.lawDataDownloadService.getLawDownloadInfo(laws, force)

            emitter.onSuccess(downloadInfo)
        } catch (e: Exception) {
            if(!emitter.isDisposed)
                emitter.onError(e)
        }
    }
}
