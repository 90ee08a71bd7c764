/*
 * Error consumer for the law list download: it logs the exception message, then hands the
 * exception and its mapped failure reason to the observer, so callers get both the raw error and a
 * categorized reason.
 */
package app.law.viewmodel

import app.media.DownloadFailureReason
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer

class LawListDownloadErrorConsumer constructor(
        val viewModel: LawdroidViewModelBase,
        val observer: BiConsumer<Throwable, DownloadFailureReason>) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(ex: Throwable) {
        viewModel.logger.error("AndroidXLawdroidViewModelBase", ex, "Error while downloading law list: %s.", ex.message)

        observer.accept(ex, LawdroidViewModelBase.toErrorReason(ex))
    }
}
