/*
 * Logs errors raised while throttling search input, at debug level with their message. The
 * argument must be a Throwable, or the cast throws.
 */
package app.search

import io.reactivex.functions.Consumer

class SearchThrottleErrorLogger(private val v: SearchFragmentViewModel) : Consumer<Any> {
    override fun accept(errorAsAny: Any) {
        val error = errorAsAny as Throwable

        v.logger.debug("SearchFragmentViewModel", "Error while throttling search: %s", error.message)
    }
}
