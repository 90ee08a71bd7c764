/*
 * Runs after the law lists of several providers have been downloaded: it logs how many providers
 * there were, then calls the wrapped onComplete action.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import io.reactivex.functions.Action

internal class LawListsDownloadedAction(private val viewModel: LawdroidViewModelBase,
                                        private val laws: ArrayList<SelveRa>,
                                        private val onComplete: Action) : Action {
    override fun run() {
        viewModel.logger.info("AndroidXLawdroidViewModelBase", "Law lists of %d law providers have been downloaded successfully.", laws.size)

        onComplete.run()
    }
}
