/*
 * Maps each LawDataDownloadInfo to a LawDownloadCompletable, which reads the SelveRa, the download
 * mode and the identifier from this mapper when it is subscribed.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import identifiers.LawNormIdentifier
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class LawDownloadActionMapper(val law: SelveRa, val mode: SelveRa.DownloadType, val provider: LawNormIdentifier) : Function<LawDataViewModelBase.LawDataDownloadInfo, CompletableSource> {
    override fun apply(downloadInfo: LawDataViewModelBase.LawDataDownloadInfo): CompletableSource  = LawDownloadCompletable(this, downloadInfo)
}
