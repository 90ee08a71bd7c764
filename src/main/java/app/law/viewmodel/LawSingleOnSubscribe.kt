/*
 * Resolves the view model's lawNormIdentifier to a full law on subscription, on whichever thread
 * subscribes. A lookup that throws becomes the Single's error, since Single.create catches
 * exceptions from subscribe.
 */
package app.law.viewmodel

import identifiers.LawIdentifierFull
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Looks up the law of the view model's norm identifier at its provider.
 */
class LawSingleOnSubscribe(private val viewModel: LawPreferencesViewModelBase<*>) : SingleOnSubscribe<LawIdentifierFull> {
    override fun subscribe(emitter: SingleEmitter<LawIdentifierFull>) {
        val identifier = viewModel.lawNormIdentifier
        val law = viewModel.getSelveRa(identifier.providerId).getLawByMachineReadableAbbreviation(identifier.machineReadableAbbreviation)
        emitter.onSuccess(law)
    }
}
