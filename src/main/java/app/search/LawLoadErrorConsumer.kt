package app.search

import u.b.w.e

class LawLoadErrorConsumer(private val v: SearchFragmentViewModel) : e<Any> {
    override fun a(throwableAsAny: Any) {
        val it = throwableAsAny as Throwable

        // Failures are only logged, and lawSubject receives nothing for them.
        v.logger.error("SearchFragmentViewModel", it, "Error while loading law ${it.message}")
    }
}
