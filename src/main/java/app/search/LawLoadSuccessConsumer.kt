package app.search

import identifiers.LawIdentifierFull
import u.b.w.e

class LawLoadSuccessConsumer(private val v: SearchFragmentViewModel, private val lawTitle: String) : e<Any> {
    override fun a(LawAsAny: Any) {
        val law = LawAsAny as LawIdentifierFull

        // lawTitle holds the lawId passed in by SearchQueryMapper.
        v.logger.debug("SearchFragmentViewModel", "Successfully loaded law $lawTitle")
        v.lawSubject.b(law)
    }
}
