/*
 * Links the fragment's drawer-state listener on the host activity to the fragment's view lifecycle
 * rather than to the fragment itself. Construction subscribes this observer; ON_CREATE adds the
 * fragment to the activity, and ON_DESTROY removes it and then unsubscribes, giving one add and
 * one remove per view. An activity or fragment missing the required interface causes an
 * IllegalStateException.
 */
package de.drasatia.lawdroid.ui.navigation.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.lawdroid.ui.navigation.holder.IAppBarConfigurationHolder

class AppBarConfigurationHolderLifecycleObserver(private val fragment : Fragment) :
    LifecycleObserver {

    /**
     * viewLifecycleOwner throws if the fragment has no view yet, so create this observer in
     * onViewCreated or later. A lifecycle already past CREATED replays ON_CREATE to the new
     * observer straight away.
     */
    init {

        with(fragment.viewLifecycleOwner.lifecycle)
        {
            addObserver(this@AppBarConfigurationHolderLifecycleObserver)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate()
    {
        with(fragment.requireActivity())
        {
            if (this !is IAppBarConfigurationHolder)
                throw IllegalStateException("Activity does not implement IAppBarConfigurationHolder")
            if (fragment !is IAppBarConfigurationHolder.OnAppBarConfigurationAvailableListener)
                throw IllegalStateException("Fragment must implement IAppBarConfigurationHolder.OnAppBarConfigurationAvailableListener")

            this.addOnAppBarConfigureListener(fragment)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy()
    {
        with(fragment.requireActivity())
        {
            // The type checks repeat because each smart cast only holds inside its own with block.
            if (this !is IAppBarConfigurationHolder)
                throw IllegalStateException("Activity does not implement IAppBarConfigurationHolder")
            if (fragment !is IAppBarConfigurationHolder.OnAppBarConfigurationAvailableListener)
                throw IllegalStateException("Fragment must implement IAppBarConfigurationHolder.OnAppBarConfigurationAvailableListener")

            this.removeOnAppBarConfigureListener(fragment)
        }

        with(fragment.viewLifecycleOwner.lifecycle)
        {
            // The observer is detached after each view is destroyed, so a recreated view needs a
            // new instance.
            removeObserver(this@AppBarConfigurationHolderLifecycleObserver)
        }
    }
}
