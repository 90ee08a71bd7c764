package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.entities.LawEntity
import app.data.entity.UserLawNormEntity
import java.util.concurrent.Callable

class FavoriteToggleCallable(private val lawKey: LawEntity, private val viewModel: LawFragmentViewModel) : Callable<Boolean> {

    override fun call(): Boolean {
        // Returns the repository's resulting favorite state, passing null as the entity's second
        // argument.
        return viewModel.userLawRepository.toggleFavorite(UserLawNormEntity(lawKey, null)
        )
    }
}
