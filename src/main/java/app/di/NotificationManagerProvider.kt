/*
 * Dagger factory that resolves a Context from the injected provider on each get() and returns its
 * NotificationManager system service.
 */
package app.di

import android.app.NotificationManager
import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

class NotificationManagerProvider(private val contextProvider: Provider<Context>)
    : Factory<NotificationManager> {

    override fun get(): NotificationManager {
        return contextProvider.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
