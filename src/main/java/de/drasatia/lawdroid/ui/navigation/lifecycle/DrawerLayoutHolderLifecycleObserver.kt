/*
 * Adds the fragment to the host activity's drawer-state listeners while its view exists, and
 * removes it again when the view is destroyed. Registration on the view lifecycle happens in the
 * constructor. The ON_DESTROY handler also unsubscribes, so one instance serves one view. A host
 * or fragment lacking the interface fails with IllegalStateException.
 */
package de.drasatia.lawdroid.ui.navigation.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.lawdroid.ui.navigation.holder.IDrawerLayoutHolder

class DrawerLayoutHolderLifecycleObserver(private val fragment : Fragment) :
    LifecycleObserver {

    /**
     * The constructor requires an existing fragment view, since viewLifecycleOwner throws before
     * onCreateView. Registering late still delivers ON_CREATE.
     */
    init {

        with(fragment.viewLifecycleOwner.lifecycle)
        {
            addObserver(this@DrawerLayoutHolderLifecycleObserver)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate()
    {
        with(fragment.requireActivity())
        {
            if (this !is IDrawerLayoutHolder)
                throw IllegalStateException("Activity does not implement IDrawerLayoutHolder")
            if (fragment !is IDrawerLayoutHolder.OnDrawerStateChangedListener)
                throw IllegalStateException("Fragment must implement IDrawerLayoutHolder.OnDrawerStateChangedListener")

            this.addOnDrawerStateChangedListener(fragment)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy()
    {
        with(fragment.requireActivity())
        {
            if (this !is IDrawerLayoutHolder)
                throw IllegalStateException("Activity does not implement IDrawerLayoutHolder")
            if (fragment !is IDrawerLayoutHolder.OnDrawerStateChangedListener)
                throw IllegalStateException("Fragment must implement IDrawerLayoutHolder.OnDrawerStateChangedListener")

            // The same fragment object must be removed that onCreate added, or the activity keeps
            // a reference to a destroyed view's fragment.
            this.removeOnDrawerStateChangedListener(fragment)
        }

        with(fragment.viewLifecycleOwner.lifecycle)
        {
            removeObserver(this@DrawerLayoutHolderLifecycleObserver)
        }
    }
}
