/*
 * Dagger factory for RxEventBus; it has no dependencies, so a single shared INSTANCE is enough.
 */
package app.di;

import androidx.annotation.NonNull;
import app.media.RxEventBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThemeHelperProvider implements Factory<RxEventBus> {

    public static final ThemeHelperProvider INSTANCE = new ThemeHelperProvider();

    public ThemeHelperProvider() {

    }

    @Override
    @NonNull
    public RxEventBus get() {
        return Preconditions.checkNotNull(provideRxEventBus(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    static public RxEventBus provideRxEventBus() {
        // Each call creates a new bus; whether injection sites share one bus depends on how the
        // binding is scoped, not on this method.
        return new RxEventBus();
    }

}
