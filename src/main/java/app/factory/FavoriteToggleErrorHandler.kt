/*
 * Logs a failed favorite toggle for a law with its abbreviation and the error message; it posts
 * nothing, so the favorite state the view model holds is left as it was.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.entities.LawEntity
import io.reactivex.functions.Consumer

class FavoriteToggleErrorHandler(private val lawKey: LawEntity, private val viewModel: LawFragmentViewModel) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        viewModel.logger.error("LawFragmentViewModel", it, "Error while toggling favorite state of law: ${lawKey.abbreviation}: ${it.message}")
    }
}
