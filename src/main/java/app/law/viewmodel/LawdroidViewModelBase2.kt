/*
 * A base ViewModel holding a logger and a single CompositeDisposable for subscriptions, which are
 * all disposed when the ViewModel is cleared.
 */
package app.law.viewmodel

import androidx.lifecycle.ViewModel
import common.lib.android.util.logging.Logger
import io.reactivex.disposables.CompositeDisposable

abstract class LawdroidViewModelBase2(
        @JvmField
        val logger: Logger) : ViewModel() {

    @JvmField
    val disposables = CompositeDisposable()

    public override fun onCleared() {
        if (!disposables.isDisposed) disposables.dispose()
    }
}
