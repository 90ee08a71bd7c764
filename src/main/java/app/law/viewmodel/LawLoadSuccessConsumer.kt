/*
 * The success side of a law load, paired with LawLoadErrorConsumer.
 */
package app.law.viewmodel

import identifiers.LawIdentifierFull
import io.reactivex.functions.Consumer

/**
 * Keeps the loaded law on the view model and hands it to the view.
 */
class LawLoadSuccessConsumer(private val viewModel: LawPreferencesViewModelBase<*>) : Consumer<LawIdentifierFull> {
    override fun accept(law: LawIdentifierFull) {
        viewModel.logger.info("LawPreferencesViewModelBase", "Loaded law %s.", law.machineReadableAbbreviation)
        // The law is stored before the view hears of it, so loadLawState and the toggles called
        // from onLawLoaded already use it.
        viewModel.lawNorm = law
        viewModel.currentItem?.onLawLoaded(law)
    }
}
