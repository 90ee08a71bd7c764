/*
 * Receives a freshly loaded favorite and label state for a law, logs the success, and posts each
 * of the two flags to its own view model field.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.entities.LawEntity
import io.reactivex.functions.Consumer

class FavoriteStateLoadedHandler(private val viewModel: LawFragmentViewModel, private val lawKey: LawEntity) : Consumer<LawFragmentViewModel.FavoriteLabelState> {
    override fun accept(it: LawFragmentViewModel.FavoriteLabelState) {
        viewModel.logger.debug("LawFragmentViewModel", "Successfully loaded favorite and label state of law ${lawKey.abbreviation}")
        viewModel.isFavorite.postValue(it.isFavorite)
        viewModel.hasLabel.postValue(it.hasLabel)
    }
}
