/*
 * Gives each provider from SelveRaService its own subfolder of the app's external files dir and
 * initializes the providers in list order. initialize() either runs that work directly or wraps it
 * in a Completable whose subscription release() disposes, so no callback follows release().
 */
package app.intro2

import android.content.Context
import common.lib.android.util.logging.Logger
import download.SelveRaService
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Sets up the storage of every registered law provider, each in "<external files dir>/lawdata_<id>".
 * Without a listener the setup runs on the calling thread and a failure is thrown; with one it runs
 * off the main thread and the outcome is reported on the main thread.
 */
class LawStorage @JvmOverloads constructor(
        val context: Context,
        val selveRaService: SelveRaService,
        val logger: Logger,
        val listener: Listener? = null) {

    interface Listener {
        fun onStorageError()
        fun onIndexLoaded()
    }

    private var disposable: Disposable? = null

    fun initialize() {
        // Without a listener there is nobody to tell, so the work runs inline and any exception
        // reaches the caller.
        if (listener == null) {
            initializeProviders()
            return
        }
        disposable = Completable.fromAction { initializeProviders() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ listener.onIndexLoaded() }, {
                    logger.error("LawStorage", it, "Error while initializing storage: %s", it.message)
                    listener.onStorageError()
                })
    }

    fun release() {
        disposable?.dispose()
        disposable = null
    }

    private fun initializeProviders() {
        // A null dir, as when shared storage is unavailable, stops the setup before any provider
        // is touched.
        val root = context.getExternalFilesDir(null)
                ?: throw IllegalStateException("Cannot initialize storage. getExternalFilesDir() returned null.")
        for (provider in selveRaService.providers) {
            // Provider id 7 gets root/lawdata_7. A provider that throws ends the loop, so later
            // providers stay uninitialized and the completion line is never logged.
            provider.initialize(File(root, "lawdata_" + provider.providerId))
        }
        logger.info("LawStorage", "Storage initialization completed.")
    }
}
