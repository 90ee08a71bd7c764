/*
 * Used as a delegate on a fragment. Writing a non-null value registers an observer on the current
 * view lifecycle, and that view's ON_DESTROY sets the stored value back to null, so any later read
 * returns null.
 */
package de.jalravan.android.core.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property that holds a view's object (binding, adapter) and drops it when the
 * fragment's view is destroyed, so the fragment does not keep a dead view.
 */
class AutoClearViewProperty<T> : ReadWriteProperty<Fragment, T?> {

    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? = value

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        this.value = value
        if (value != null) {
            // Needs a view: viewLifecycleOwner throws when the fragment has none, so values may be
            // set only between onCreateView and onDestroyView.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    this.value = null
                }
            })
        }
    }
}
