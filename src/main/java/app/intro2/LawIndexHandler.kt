/*
 * Checks and resets the ReloadableState on an io thread and reports the result on the main thread.
 * load() keeps the subscription and release() disposes it, after which the listener is no longer
 * called. A false answer means either that the state was empty and reset ran, or that the work
 * failed.
 */
package app.intro2

import android.content.Context
import app.upgrade.ReloadableState
import common.lib.android.util.logging.Logger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Brings the stored data up to date before a screen shows it: a pending upgrade (the state reads
 * as empty) is run off the main thread. The listener hears on the main thread whether the data was
 * already up to date.
 */
class LawIndexHandler(
        val context: Context,
        val state: ReloadableState,
        val logger: Logger,
        val listener: Listener) {

    interface Listener {
        fun onDataLoaded(dataFound: Boolean)
    }

    private var disposable: Disposable? = null

    fun load() {
        disposable = Single.fromCallable {
            val upToDate = !state.isEmpty
            if (!upToDate) {
                // Reset runs only when isEmpty was true; an exception it throws goes to the error
                // callback below.
                state.reset()
            }
            upToDate
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ listener.onDataLoaded(it) }, {
                    logger.error("LawIndexHandler", it, "Error while upgrading the stored data: %s", it.message)
                    listener.onDataLoaded(false)
                })
    }

    fun release() {
        disposable?.dispose()
        disposable = null
    }
}
