package app.search;

import common.lib.android.util.logging.Logger;
import download.SelveRaService;
import app.law.client.core.download.store.LawDataStore;
import app.settings.AppSettings;

/**
 * Builds a new SearchFragmentViewModel on every get(); nothing is cached. The provider held in
 * contextProvider yields the Logger.
 */
public final class ViewModelFactory implements t.a.c {
    public final v.a.a<Logger> contextProvider;
    public final v.a.a<SelveRaService> selveRaRepositoryProvider;
    public final v.a.a<LawDataStore> searchProvider;
    public final v.a.a<AppSettings> settingsProvider;

    public ViewModelFactory(
            v.a.a<Logger> contextProvider,
            v.a.a<SelveRaService> selveRaRepositoryProvider,
            v.a.a<LawDataStore> searchProvider,
            v.a.a<AppSettings> settingsProvider) {

        this.contextProvider = contextProvider;
        this.selveRaRepositoryProvider = selveRaRepositoryProvider;
        this.searchProvider = searchProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // All four providers are resolved again on each call, in constructor order.
        return new SearchFragmentViewModel(
                this.contextProvider.get(),
                this.selveRaRepositoryProvider.get(),
                this.searchProvider.get(),
                this.settingsProvider.get());
    }
}
