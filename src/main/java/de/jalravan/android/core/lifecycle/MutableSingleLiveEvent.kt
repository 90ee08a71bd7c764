/*
 * Each observer is wrapped so that it fires only while the pending flag is up, and it clears the
 * flag as it delivers. The redelivery LiveData makes to a new or restarted observer is therefore
 * swallowed.
 */
package de.jalravan.android.core.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A MutableLiveData for events: a value set is handed to the observers once, not again when an
 * observer comes back (e.g. after a rotation).
 */
open class MutableSingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    override fun setValue(value: T?) {
        // The flag goes up before super.setValue dispatches; otherwise the wrapped observers would
        // find it down.
        pending.set(true)
        super.setValue(value)
    }
}
