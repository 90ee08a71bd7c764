/*
 * Single source that emits one Long synchronously on subscribe and never signals an error itself.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import io.reactivex.SingleObserver
import io.reactivex.SingleSource

// Single that queries the law norm provider to get its size in bytes
class LawSizeSingle constructor(val viewModel: LawdroidViewModelBase,
                                 val lawNorm: SelveRa): SingleSource<Long> {
    override fun subscribe(emitter: SingleObserver<in Long>) {
        val downloadSize: Long

        // A value of -1 means there is no size to show. It is chosen when asking before download
        // or showing the size is turned off, and in that case the provider is never queried.
        if(!viewModel.lawdroidConfiguration.isAskBeforeDownload
                || !viewModel.lawdroidConfiguration.isShowDownloadSize) {
            downloadSize = -1L
        }
        else downloadSize = lawNorm.lawListDownloadSize

        emitter.onSuccess(downloadSize)
    }
}
