/*
 * Single source that emits, synchronously on subscribe, -1 when asking before download or showing
 * sizes is turned off, and otherwise the sum of each provider's law list size.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import java.util.ArrayList

// Single that queries all relevant law providers to get their size in bytes (added together)
class TotalLawSizeSingle constructor(val viewModel: LawdroidViewModelBase,
                                      val lawProviders: ArrayList<SelveRa>): SingleSource<Long> {
    override fun subscribe(emitter: SingleObserver<in Long>) {
        val downloadSize: Long

        if(!viewModel.lawdroidConfiguration.isAskBeforeDownload
                || !viewModel.lawdroidConfiguration.isShowDownloadSize) {
            downloadSize = -1L
        }
        else {
            // The sum starts at 0, so an empty list gives 0; for sizes 1200 and 800 the result is
            // 2000. Each provider's size is read once, in list order.
            downloadSize = lawProviders.fold(0L, {acc, provider -> acc + provider.lawListDownloadSize})
        }

        emitter.onSuccess(downloadSize)
    }
}
