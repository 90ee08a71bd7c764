/*
 * Logs a failure to reload a law's favorite and label state through the view model's logger,
 * naming the law's abbreviation and the error message.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.entities.LawEntity
import io.reactivex.functions.Consumer

class FavoriteStateLoadErrorHandler(private val viewModel: LawFragmentViewModel, private val lawKey: LawEntity) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        viewModel.logger.error("LawFragmentViewModel", it, "Error while reloading favorite and label state of law ${lawKey.abbreviation}: ${it.message}")
    }
}
