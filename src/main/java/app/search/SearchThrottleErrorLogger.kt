package app.search

import u.b.w.e

class SearchThrottleErrorLogger(private val v: SearchFragmentViewModel) : e<Any> {
    override fun a(errorAsAny: Any) {
        // Throttle errors are only logged at debug level and never rethrown.
        val error = errorAsAny as Throwable

        v.logger.debug("SearchFragmentViewModel", "Error while throttling search: %s", error.message)
    }
}
