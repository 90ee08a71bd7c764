/*
 * Routes Exceptions thrown inside a Single.create block to onError; other Throwables, such as
 * Errors, pass through uncaught.
 */
package app.extensions

import io.reactivex.SingleEmitter

/**
 * Runs [block]; an exception it throws goes to the emitter as an error, unless the subscriber has
 * already gone.
 */
inline fun <T> SingleEmitter<T>.runSafe(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        if (!isDisposed) onError(e)
    }
}
