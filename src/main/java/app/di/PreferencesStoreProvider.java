/*
 * Builds PrefsAppSettings from a Context for Dagger. get() resolves the Context on each call, and
 * the static method rejects null before constructing the settings object.
 */
package app.di;

import android.content.Context;
import androidx.annotation.NonNull;
import app.settings.PrefsAppSettings;
import dagger.internal.Factory;
import java.util.Objects;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class PreferencesStoreProvider implements Factory<PrefsAppSettings> {


    private final Provider<Context> contextProvider;


    public PreferencesStoreProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    @NonNull
    public PrefsAppSettings get() {
        return Preconditions.checkNotNull(providePreferencesStore(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    public static PrefsAppSettings providePreferencesStore(@NonNull Context context) {
        Objects.requireNonNull(context, "context is null");
        // The Context is passed on as given; unlike the database factory, this one does not switch
        // to the application context.
        return new PrefsAppSettings(context);
    }

}
