package app.search

import android.annotation.SuppressLint
import identifiers.LawIdentifierFull
import u.b.q_2
import u.b.s_2
import u.b.x.e.e.a.a_2

@Suppress("SpellCheckingInspection")
class LawLoader(private val v: SearchFragmentViewModel, private val providerId: String, private val lawId: String) : s_2<LawIdentifierFull> {
    @SuppressLint("CheckResult")
    override fun a(source: q_2<LawIdentifierFull>) {
        val subscriber = source as a_2<LawIdentifierFull>

        try {
            // Perform heavy operation:
            // Look up the law provider by providerId
            // Look up the law by lawId
            val provider = v.selveRaService.getSelveRaById(providerId)

            // The law can only be looked up once the provider's law list is downloaded. Otherwise
            // an IllegalStateException is emitted.
            if(provider.isLawListDownloaded) {
                val law = provider.getLawByMachineReadableAbbreviation(lawId)

                // An exception thrown while delivering the law goes to the error path.
                try {
                    subscriber.a(law)
                } catch(ex: Exception) {
                    // Errors are delivered only while subscriber.f() is false, and dropped
                    // otherwise.
                    if(!subscriber.f()) {
                        subscriber.a(ex)
                    }
                }
            } else {
                val errorMessage = "Cannot load law. Law list of law provider $providerId is not downloaded."

                if(!subscriber.f()) {
                    subscriber.a(IllegalStateException(errorMessage))
                }
            }

        } catch(ex : Exception) {
            // Provider lookup failures end up here under the same f() rule.
            if(!subscriber.f()) {
                subscriber.a(ex)
            }
        }
    }
}
