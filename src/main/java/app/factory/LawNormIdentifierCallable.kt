/*
 * Runs inside LawFragmentViewModel.loadLaw, zipped with the law data load: it resolves the law at
 * its provider, then asks the repository and the label DAO about that law.
 */
package app.factory

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import app.law.viewmodel.LawFragmentViewModel
import identifiers.LawNormIdentifier
import java.util.concurrent.Callable

/**
 * Reads whether the law of the identifier is a favorite and has labels.
 */
class LawNormIdentifierCallable(private val viewModel: LawFragmentViewModel, private val identifier: LawNormIdentifier) : Callable<LawFragmentViewModel.FavoriteLabelState> {
    override fun call(): LawFragmentViewModel.FavoriteLabelState {
        // A lookup that throws leaves call(), so the zipped Single fails and
        // LawDataLoadErrorHandler runs.
        val law = viewModel.selveRaService.getSelveRa(identifier.providerId).getLawByMachineReadableAbbreviation(identifier.machineReadableAbbreviation)
        val entity = UserLawNormEntity(law, null)
        return LawFragmentViewModel.FavoriteLabelState(viewModel.userLawRepository.isFavorite(entity), viewModel.labelDao.hasLabels(entity))
    }
}
