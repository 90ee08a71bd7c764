/*
 * Builds a NetworkAwareLawDataDownloadService for Dagger from a ConnectivityManager, a
 * SelveRaService, the AppSettings and a Logger. get() resolves one instance from each Provider, in
 * field order, and passes them to the static provide method. That method null-checks every
 * argument before calling the constructor in the same order. The class and method names speak of a
 * network monitor, but the object built is the download service.
 */
package app.di;

import android.net.ConnectivityManager;
import androidx.annotation.NonNull;
import app.settings.AppSettings;
import dagger.internal.Factory;
import common.lib.android.util.logging.Logger;
import download.SelveRaService;
import download.NetworkAwareLawDataDownloadService;
import java.util.Objects;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class NetworkMonitorProvider implements Factory<NetworkAwareLawDataDownloadService> {

    /**
     * Providers stay unresolved until get(), and each get() call resolves all four again.
     */
    private final Provider<ConnectivityManager> connectiviyManagerProvider;
    private final Provider<SelveRaService> serviceProvider;
    /**
     * Named configurationProvider, but it supplies AppSettings, which the static method receives
     * as lawdroidConfiguration.
     */
    private final Provider<AppSettings> configurationProvider;
    private final Provider<Logger> loggerProvider;


    public NetworkMonitorProvider(Provider<ConnectivityManager> connectiviyManagerProvider, Provider<SelveRaService> serviceProvider,
                                  Provider<AppSettings> configurationProvider, Provider<Logger> loggerProvider) {
        this.connectiviyManagerProvider = connectiviyManagerProvider;
        this.serviceProvider = serviceProvider;
        this.configurationProvider = configurationProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    @NonNull
    public NetworkAwareLawDataDownloadService get() {
        return Preconditions.checkNotNull(provideNetworkMonitor(connectiviyManagerProvider.get(), serviceProvider.get(), configurationProvider.get(), loggerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    public static NetworkAwareLawDataDownloadService provideNetworkMonitor(@NonNull ConnectivityManager connectivityManager,
                                                                           @NonNull SelveRaService selveRa,
                                                                           @NonNull AppSettings lawdroidConfiguration,
                                                                           @NonNull Logger logger) {
        // The messages name each missing argument. The second message says selveRaService,
        // which does not match its parameter name, selveRa.
        Objects.requireNonNull(connectivityManager, "connectivityManager is null");
        Objects.requireNonNull(selveRa, "selveRaService is null");
        Objects.requireNonNull(lawdroidConfiguration, "lawdroidConfiguration is null");
        Objects.requireNonNull(logger, "logger is null");
        // The checks above run in parameter order, so when several arguments are null only the
        // first one is named in the thrown exception.
        return new NetworkAwareLawDataDownloadService(connectivityManager, selveRa, lawdroidConfiguration, logger);
    }

}
