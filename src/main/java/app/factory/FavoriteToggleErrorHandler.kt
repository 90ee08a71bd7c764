package app.factory

import app.law.viewmodel.LawFragmentViewModel
import download.identifiers.Law2
import io.reactivex.functions.Consumer

class FavoriteToggleErrorHandler(private val lawKey: Law2, private val viewModel: LawFragmentViewModel) : Consumer<Throwable> {
    /**
     * Only logs, so isFavorite keeps the state from before the toggle.
     */
    override fun accept(it: Throwable) {
        viewModel.logger.error("LawFragmentViewModel", it, "Error while toggling favorite state of law: ${lawKey.abbreviation}: ${it.message}")
    }
}
