/*
 * Dagger factory that resolves a Context from the injected provider on each get() and returns its
 * WindowManager system service.
 */
package app.di

import android.content.Context
import android.view.WindowManager
import dagger.internal.Factory
import javax.inject.Provider

class WindowManagerProvider(private val contextProvider: Provider<Context>)
    : Factory<WindowManager> {

    override fun get(): WindowManager {
        return contextProvider.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
}
