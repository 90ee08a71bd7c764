/*
 * Turns a failed law load into a consistent error state: it logs the throwable, then posts not
 * loaded, not loading, the error flag and a GENERAL_ERROR event for observers.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.LawNormIdentifier
import io.reactivex.functions.Consumer

class LawDataLoadErrorHandler(private val viewModel: LawFragmentViewModel, private val lawInfo: LawNormIdentifier) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        viewModel.logger.error("LawFragmentViewModel", it, "Error while loading law info, law norms, law assets, favorite state and label state of law ${lawInfo.machineReadableAbbreviation}: ${it.message}")
        viewModel.isLawLoaded.postValue(false)
        viewModel.isLoading.postValue(false)
        viewModel.hasError.postValue(true)
        viewModel.errorEvent.postValue(LawFragmentViewModel.LawLoadError.GENERAL_ERROR)
    }
}
