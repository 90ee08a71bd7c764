/*
 * Handles an error from downloading the law lists of several providers. It logs the number of
 * providers and the message, then hands the throwable and the reason from
 * LawdroidViewModelBase.toErrorReason to the BiConsumer.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import app.media.DownloadFailureReason
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer

internal class LawListDownloadErrorConsumer2(private val viewModel: LawdroidViewModelBase,
                                             private val laws: ArrayList<SelveRa>,
                                             private val emitter: BiConsumer<Throwable, DownloadFailureReason>): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        viewModel.logger.error("AndroidXLawdroidViewModelBase", throwable, "Error while downloading law lists of %d law providers: %s.", laws.size, throwable.message)

        emitter.accept(throwable, LawdroidViewModelBase.toErrorReason(throwable))
    }
}
