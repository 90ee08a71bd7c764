package app.search

import android.annotation.SuppressLint
import identifiers.LawIdentifierFull
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

@Suppress("SpellCheckingInspection")
class LawLoader(private val v: SearchFragmentViewModel, private val providerId: String, private val lawId: String) : SingleOnSubscribe<LawIdentifierFull> {
    @SuppressLint("CheckResult")
    override fun subscribe(source: SingleEmitter<LawIdentifierFull>) {
        val subscriber = source

        try {
            // Perform heavy operation:
            // Look up the law provider by providerId
            // Look up the law by lawId
            val provider = v.selveRaService.getSelveRa(providerId)

            // The law can only be looked up once the provider's law list is downloaded. Otherwise
            // an IllegalStateException is emitted.
            if(provider.isLawListDownloaded) {
                val law = provider.getLawByMachineReadableAbbreviation(lawId)

                // An exception thrown while delivering the law goes to the error path.
                try {
                    subscriber.onSuccess(law)
                } catch(ex: Exception) {
                    // Errors are delivered only while subscriber.isDisposed is false, and dropped
                    // otherwise.
                    if(!subscriber.isDisposed) {
                        subscriber.onError(ex)
                    }
                }
            } else {
                val errorMessage = "Cannot load law. Law list of law provider $providerId is not downloaded."

                if(!subscriber.isDisposed) {
                    subscriber.onError(IllegalStateException(errorMessage))
                }
            }

        } catch(ex : Exception) {
            // Provider lookup failures end up here under the same isDisposed rule.
            if(!subscriber.isDisposed) {
                subscriber.onError(ex)
            }
        }
    }
}
