/*
 * Applies a successful combined load, the pair that LawDataZipper builds, to the view model. It
 * logs the load, marks the law loaded, clears loading, and posts the law info, details, norms,
 * assets, asset count and the favorite and label flags, each to its own field.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.LawNormIdentifier
import io.reactivex.functions.Consumer

class LawDataLoadedHandler(private val viewModel: LawFragmentViewModel, private val lawInfo: LawNormIdentifier) : Consumer<Pair<LawFragmentViewModel.LawData, LawFragmentViewModel.FavoriteLabelState>> {

    override fun accept(it: Pair<LawFragmentViewModel.LawData, LawFragmentViewModel.FavoriteLabelState>) {
        val (lawData, favLabelState) = it
        viewModel.logger.debug("LawFragmentViewModel", "Successfully loaded law info, law norms, law assets, favorite state and label state of law ${lawInfo.machineReadableAbbreviation}")
        viewModel.isLawLoaded.postValue(true)
        viewModel.isLoading.postValue(false)
        viewModel.lawInfo.postValue(lawData.lawInfo)
        viewModel.lawDetails.postValue(lawData.lawDetails)
        viewModel.lawNorms.postValue(lawData.lawNorms)
        viewModel.lawAssets.postValue(lawData.assets)
        // assetCount is the full total from the loader, so when more than 15 assets exist it
        // exceeds the number of entries in lawAssets; with 40 assets, lawAssets gets 15 and
        // lawAssetCount 40.
        viewModel.lawAssetCount.postValue(lawData.assetCount)
        // True when lawData.assets holds at least one entry.
        viewModel.hasLawAssets.postValue(!lawData.assets.isEmpty())
        viewModel.isFavorite.postValue(favLabelState.isFavorite)
        viewModel.hasLabel.postValue(favLabelState.hasLabel)
    }
}
