/*
 * When called, toggles a law's favorite flag in the user repository by wrapping the law in a
 * UserLawNormEntity with a null second argument, and returns the Boolean the repository yields.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.entities.LawEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import java.util.concurrent.Callable

class FavoriteToggleCallable(private val lawKey: LawEntity, private val viewModel: LawFragmentViewModel) : Callable<Boolean> {

    override fun call(): Boolean {
        return viewModel.userLawRepository.toggleFavorite(UserLawNormEntity(lawKey, null)
        )
    }
}
