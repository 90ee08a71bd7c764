/*
 * Maps each LawDataDownloadInfo to a DownloadInfoEmitter built from this mapper, through which
 * that emitter can reach the provider and the AcceptDownloadInfo callback.
 */
package app.law.viewmodel

import identifiers.LawNormIdentifier
import io.reactivex.functions.Function

internal class DownloadInfoMapper2(val provider: LawNormIdentifier, val function: (LawDataViewModelBase.AcceptDownloadInfo) -> Unit) : Function<LawDataViewModelBase.LawDataDownloadInfo, DownloadInfoEmitter> {
    override fun apply(downloadInfo: LawDataViewModelBase.LawDataDownloadInfo): DownloadInfoEmitter
            = DownloadInfoEmitter(this, downloadInfo)
}
