package app.factory

import app.law.viewmodel.LawFragmentViewModel
import download.identifiers.Law2
import download.identifiers.UserLawNormEntity
import java.util.concurrent.Callable

class FavoriteToggleCallable(private val lawKey: Law2, private val viewModel: LawFragmentViewModel) : Callable<Boolean> {

    override fun call(): Boolean {
        // Returns the repository's resulting favorite state, passing null as the entity's second
        // argument.
        return viewModel.userLawRepository.toggleFavorite(UserLawNormEntity(lawKey, null)
        )
    }
}
