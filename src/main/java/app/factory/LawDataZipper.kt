/*
 * Combines law data and favorite/label state into a Pair, shaped as a BiFunction for zipping two
 * sources, whose result LawDataLoadedHandler destructures.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import io.reactivex.functions.BiFunction

object LawDataZipper : BiFunction<LawFragmentViewModel.LawData, LawFragmentViewModel.FavoriteLabelState, Pair<LawFragmentViewModel.LawData, LawFragmentViewModel.FavoriteLabelState>> {
    override fun apply(lawData: LawFragmentViewModel.LawData, favoriteLabelState: LawFragmentViewModel.FavoriteLabelState) : Pair<LawFragmentViewModel.LawData, LawFragmentViewModel.FavoriteLabelState> {
        return Pair(lawData, favoriteLabelState)
    }
}
