/*
 * Logs a successful law list download through the view model's logger, then runs the chained
 * action so the caller's next step continues.
 */
package app.law.viewmodel

import io.reactivex.functions.Action

class DownloadSuccessAction constructor(val viewModel: LawdroidViewModelBase, val nextAction: Action): Action {

    @Throws(Exception::class)
    override fun run() {
        viewModel.logger.debug("AndroidXLawdroidViewModelBase", "Law list has been downloaded successfully.")
        nextAction.run()
    }
}
