/*
 * Takes the Boolean produced by a favorite toggle, such as the one FavoriteToggleCallable returns,
 * logs it at info level, and posts it as the law's favorite state.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.entities.LawEntity
import io.reactivex.functions.Consumer

class FavoriteToggledHandler(private val lawKey: LawEntity, private val viewModel: LawFragmentViewModel) : Consumer<Boolean> {

    override fun accept(it: Boolean) {
        viewModel.logger.info("LawFragmentViewModel", "Loaded toggled favorite state of law ${lawKey.abbreviation}.")
        // post the toggled state
        viewModel.isFavorite.postValue(it)
    }
}
