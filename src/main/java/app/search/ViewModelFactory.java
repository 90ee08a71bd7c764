/*
 * Supplies a new SearchFragmentViewModel on each get() call, built from whatever the four injected
 * providers return at that moment, so the dependencies are resolved when a view model is requested
 * and not when the factory is built.
 */
package app.search;

import common.lib.android.util.logging.Logger;
import download.SelveRaService;
import app.settings.AppSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewModelFactory implements Factory {
    public final Provider<Logger> contextProvider;
    public final Provider<SelveRaService> selveRaRepositoryProvider;
    public final Provider<LawDataStore> searchProvider;
    public final Provider<AppSettings> settingsProvider;

    public ViewModelFactory(
            Provider<Logger> contextProvider,
            Provider<SelveRaService> selveRaRepositoryProvider,
            Provider<LawDataStore> searchProvider,
            Provider<AppSettings> settingsProvider) {

        this.contextProvider = contextProvider;
        this.selveRaRepositoryProvider = selveRaRepositoryProvider;
        this.searchProvider = searchProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // The provider values are passed by position, so this order has to match the
        // SearchFragmentViewModel constructor's parameter order; every call builds a fresh
        // instance.
        return new SearchFragmentViewModel(
                this.contextProvider.get(),
                this.selveRaRepositoryProvider.get(),
                this.searchProvider.get(),
                this.settingsProvider.get());
    }
}
