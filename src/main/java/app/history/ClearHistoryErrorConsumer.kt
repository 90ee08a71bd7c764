package app.history

import de.drasatia.lawdroid.R
import u.b.w.e

class ClearHistoryErrorConsumer<T>(private val viewModel: HistoryListViewModel) : e<T> {

    override fun a(throwable: T?) {
        // A null or non-Throwable argument makes this cast throw.
        val error = throwable as Throwable
        viewModel.logger.error(HistoryListViewModel.TAG, error, "Error while clearing history: %s", error.message)
        val view = viewModel.currentItem
        view?.showError(viewModel.context.getString(R.string.error_history_delete))
    }
}
