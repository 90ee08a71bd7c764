/*
 * Logs a loaded law and pushes it into the view model's lawSubject. The argument must be a
 * LawIdentifierFull, and SearchQueryMapper passes the lawId as lawTitle.
 */
package app.search

import identifiers.LawIdentifierFull
import io.reactivex.functions.Consumer

class LawLoadSuccessConsumer(private val v: SearchFragmentViewModel, private val lawTitle: String) : Consumer<Any> {
    override fun accept(LawAsAny: Any) {
        val law = LawAsAny as LawIdentifierFull

        v.logger.debug("SearchFragmentViewModel", "Successfully loaded law $lawTitle")
        v.lawSubject.onNext(law)
    }
}
