/*
 * Runs after a batch of laws has been downloaded: it logs how many laws the batch held, then calls
 * the wrapped onComplete action.
 */
package app.law.viewmodel

import identifiers.entities.LawEntity
import io.reactivex.functions.Action

internal class DownloadLawsDoneAction(private val viewModel: LawdroidViewModelBase,
                                      private val laws: List<LawEntity>,
                                      private val onComplete: Action) : Action {
    override fun run() {
        viewModel.logger.info("AndroidXLawdroidViewModelBase", "Downloaded %d laws.", laws.size)

        onComplete.run()
    }
}
