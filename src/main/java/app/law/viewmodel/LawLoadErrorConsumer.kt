/*
 * The error side of a law load: logs the failure with the requested norm's abbreviation, or with
 * null when the view model has no identifier.
 */
package app.law.viewmodel

import io.reactivex.functions.Consumer

class LawLoadErrorConsumer(private val viewModel: LawPreferencesViewModelBase<*>) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        viewModel.logger.error("LawPreferencesViewModelBase", throwable, "Error while loading law of %s.",
                viewModel.lawNormIdentifier?.machineReadableAbbreviation)
    }
}
