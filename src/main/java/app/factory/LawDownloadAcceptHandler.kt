/*
 * Accepts every download prompt without any check by running its acceptCallback straight away.
 */
package app.factory

import app.law.viewmodel.LawDataViewModelBase
import app.law.viewmodel.LawFragmentViewModel

class LawDownloadAcceptHandler(private val viewModel: LawFragmentViewModel) : (LawDataViewModelBase.AcceptDownloadInfo) -> Unit {
    override fun invoke(lawDataAcceptDownloadInfo: LawDataViewModelBase.AcceptDownloadInfo) {
        lawDataAcceptDownloadInfo.acceptCallback()
    }
}
