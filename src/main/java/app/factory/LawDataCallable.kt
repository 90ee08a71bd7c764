/*
 * Loads what the law screen needs in one blocking call. It picks the selveRa for the identifier's
 * provider, resolves the law by its machine-readable abbreviation, then fetches that law's
 * download info, norms and assets.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.LawNormIdentifier
import java.util.concurrent.Callable

class LawDataCallable(private val viewModel: LawFragmentViewModel, private val lawInfo: LawNormIdentifier) : Callable<LawFragmentViewModel.LawData> {

    override fun call(): LawFragmentViewModel.LawData {
        val selveRa = viewModel.selveRaService.getSelveRa(lawInfo.providerId)

        val lawInfo = selveRa.getLawByMachineReadableAbbreviation(lawInfo.machineReadableAbbreviation)
        val lawDetails = selveRa.getLawDownloadInfo(lawInfo)
        val lawNorms = selveRa.getInfoByLaw(lawInfo)
        val lawAssets = selveRa.getAssetsByLaw(lawInfo)
        // Only the first 15 assets are kept, while the full count is passed alongside; with 40
        // assets, LawData holds 15 entries and a count of 40.
        return LawFragmentViewModel.LawData(lawInfo, lawDetails, lawNorms, lawAssets.take(15), lawAssets.size)
    }
}
