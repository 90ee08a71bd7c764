/*
 * Turns a failed download into view model state: it sets the error flag, clears loading, logs the
 * throwable and posts a LawLoadError event. A DownloadNotPossibleException maps its reason to a
 * specific download error. Any other throwable, and a null reason, becomes GENERAL_ERROR.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException
import identifiers.LawNormIdentifier
import io.reactivex.functions.Consumer

class LawDownloadErrorHandler(private val viewModel: LawFragmentViewModel, private val lawInfo: LawNormIdentifier) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        viewModel.hasError.postValue(true)
        viewModel.isLoading.postValue(false)

        // In this branch the log text leaves out the exception message, though the throwable
        // itself is still passed to the logger.
        if (it is DownloadNotPossibleException) {
            viewModel.logger.error("LawFragmentViewModel", it, "Error while downloading law list and/or law ${lawInfo.machineReadableAbbreviation}")
            // Reason NO_NETWORK, for example, posts DOWNLOAD_NO_NETWORK. Because this when is used
            // as an expression, a reason added to the enum will not compile until it is mapped
            // here.
            viewModel.errorEvent.postValue(when (it.reason) {
                DownloadNotPossibleException.Reason.NO_NETWORK -> LawFragmentViewModel.LawLoadError.DOWNLOAD_NO_NETWORK
                DownloadNotPossibleException.Reason.NETWORK_NOT_ALLOWED -> LawFragmentViewModel.LawLoadError.DOWNLOAD_NO_ALLOWED_NETWORK
                DownloadNotPossibleException.Reason.USER_ABORT -> LawFragmentViewModel.LawLoadError.DOWNLOAD_USER_ABORT
                null -> LawFragmentViewModel.LawLoadError.GENERAL_ERROR
            })
        } else {
            viewModel.logger.error("LawFragmentViewModel", it, "Error while downloading law list and/or law ${lawInfo.machineReadableAbbreviation}: ${it.message}")
            viewModel.errorEvent.postValue(LawFragmentViewModel.LawLoadError.GENERAL_ERROR)
        }
    }
}
