/*
 * Runs after a successful download: it logs, sets lawEvent to UPDATED or DOWNLOADED according to
 * isUpdate, then loads the law again.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.LawNormIdentifier
import io.reactivex.functions.Action

class LawDownloadSuccessHandler(private val viewModel: LawFragmentViewModel, private val lawInfo: LawNormIdentifier, private val isUpdate: Boolean) : Action {
    override fun run() {
        viewModel.logger.debug("LawFragmentViewModel", "Successfully downloaded law list and/or law ${lawInfo.machineReadableAbbreviation}")
        if (isUpdate) {
            // The event is assigned through value rather than posted as elsewhere, so with
            // LiveData this handler has to run on the main thread.
            viewModel.lawEvent.value = LawFragmentViewModel.LawEvent.UPDATED
        } else {
            viewModel.lawEvent.value = LawFragmentViewModel.LawEvent.DOWNLOADED
        }
        // The event is set before the reload starts, so observers receive it ahead of the reload's
        // state updates.
        viewModel.loadLaw(lawInfo)
    }
}
