/*
 * Handles a failed history clear by logging the error and showing the delete-error message on the
 * view model's current view, if one is attached.
 */
package app.history

import de.drasatia.lawdroid.R
import io.reactivex.functions.Consumer

class ClearHistoryErrorConsumer<T>(private val viewModel: HistoryListViewModel) : Consumer<T> {

    override fun accept(throwable: T) {
        val error = throwable as Throwable
        viewModel.logger.error(HistoryListViewModel.TAG, error, "Error while clearing history: %s", error.message)
        val view = viewModel.currentItem
        view?.showError(viewModel.context.getString(R.string.error_history_delete))
    }
}
