/*
 * Builds a ConfigurationService for Dagger from a Context and a Logger. get() resolves both from
 * their Providers, and the static method throws NullPointerException for either null argument
 * before construction. The Logger here is a different type, from another package, than the Logger
 * used by the backup and network factories.
 */
package app.di;

import android.content.Context;
import androidx.annotation.NonNull;
import app.config.ConfigurationService;
import dagger.internal.Factory;
import de.drasatia.lawdroid.core.logging.Logger;
import java.util.Objects;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ConfigurationServiceProvider implements Factory<ConfigurationService> {

    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;


    public ConfigurationServiceProvider(Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    @NonNull
    public ConfigurationService get() {
        return Preconditions.checkNotNull(provideConfigurationService(contextProvider.get(), loggerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    public static ConfigurationService provideConfigurationService(@NonNull Context context, @NonNull Logger logger) {
        Objects.requireNonNull(context, "context is null");
        Objects.requireNonNull(logger, "logger is null");
        return new ConfigurationService(context, logger);
    }

}
