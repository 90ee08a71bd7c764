/*
 * Dagger factory that resolves a Context from the injected provider on each get() and returns its
 * ConnectivityManager system service.
 */
package app.di

import android.content.Context
import android.net.ConnectivityManager
import dagger.internal.Factory
import javax.inject.Provider

class ConnectivityManagerProvider(private val contextProvider: Provider<Context>)
    : Factory<ConnectivityManager> {

    override fun get(): ConnectivityManager {
        return contextProvider.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
}
