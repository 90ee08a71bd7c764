/*
 * Logs a failed law load through the view model's logger. The argument must be a Throwable, or the
 * cast throws.
 */
package app.search

import io.reactivex.functions.Consumer

class LawLoadErrorConsumer(private val v: SearchFragmentViewModel) : Consumer<Any> {
    override fun accept(throwableAsAny: Any) {
        val it = throwableAsAny as Throwable

        v.logger.error("SearchFragmentViewModel", it, "Error while loading law ${it.message}")
    }
}
