/*
 * Error consumer for a single law download: it logs the failure with the law's abbreviation, then
 * passes the exception and a reason mapped by toErrorReason to the supplied observer.
 */
package app.law.viewmodel

import identifiers.entities.LawEntity
import app.media.DownloadFailureReason
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer

class LawDownloadErrorConsumer constructor(
        val viewModel: LawdroidViewModelBase,
        val lawInfo: LawEntity,
        val observer: BiConsumer<Throwable, DownloadFailureReason>) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(ex: Throwable) {
        viewModel.logger.error("AndroidXLawdroidViewModelBase", ex, "Error while downloading law %s.", lawInfo.abbreviation)

        observer.accept(ex, LawdroidViewModelBase.toErrorReason(ex))
    }
}
