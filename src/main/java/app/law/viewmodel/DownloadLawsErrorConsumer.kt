/*
 * Handles an error from downloading laws. It logs the throwable with its message, then passes the
 * throwable to the BiConsumer together with the reason that LawdroidViewModelBase.toErrorReason
 * derives from it.
 */
package app.law.viewmodel

import app.media.DownloadFailureReason
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer

internal class DownloadLawsErrorConsumer(private val viewModel: LawdroidViewModelBase,
                                         private val emitter: BiConsumer<Throwable, DownloadFailureReason>): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        viewModel.logger.error("AndroidXLawdroidViewModelBase", throwable, "Error while downloading laws: %s.", throwable.message)

        emitter.accept(throwable, LawdroidViewModelBase.toErrorReason(throwable))
    }
}
