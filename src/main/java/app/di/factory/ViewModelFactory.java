/*
 * Dagger factory that builds a LawListViewModel from eight injected providers. The constructor
 * only stores the providers and resolves nothing. Each get call then pulls one value from every
 * provider and passes them to the LawListViewModel constructor, in the same order as the fields.
 * Because the raw Factory type is used, callers receive an Object and must cast it.
 */
package app.di.factory;

import android.net.ConnectivityManager;

import de.drasatia.lawdroid.core.data.ILawDataDownloadService;

import app.data.dao.HistoryDao;
import app.law.trending.TrendingLawsService;
import app.settings.AppSettings;
import download.SelveRaService;
import app.search.LawDataStore;
import common.lib.android.util.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewModelFactory implements Factory {

    /**
     * The type parameter of each field, not its name, says what it supplies: the first field holds
     * a TrendingLawsService provider and the last a Logger provider.
     */
    public final Provider<TrendingLawsService> lawNormRepositoryProvider;
    public final Provider<LawDataStore> lawNormDaoProvider;
    public final Provider<ConnectivityManager> connectivityManagerProvider;
    public final Provider<AppSettings> preferencesProvider;
    public final Provider<SelveRaService> providerRepositoryProvider;
    public final Provider<ILawDataDownloadService> downloadServiceProvider;
    public final Provider<HistoryDao> lawCategoryDaoProvider;
    public final Provider<Logger> contextProvider;

    public ViewModelFactory(Provider<TrendingLawsService> lawNormRepositoryProvider, Provider<LawDataStore> lawNormDaoProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<AppSettings> preferencesProvider, Provider<SelveRaService> providerRepositoryProvider, Provider<ILawDataDownloadService> downloadServiceProvider, Provider<HistoryDao> lawCategoryDaoProvider, Provider<Logger> contextProvider) {
        this.lawNormRepositoryProvider = lawNormRepositoryProvider;
        this.lawNormDaoProvider = lawNormDaoProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.providerRepositoryProvider = providerRepositoryProvider;
        this.downloadServiceProvider = downloadServiceProvider;
        this.lawCategoryDaoProvider = lawCategoryDaoProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // A new view model is made on every call, and whether the injected values are shared
        // between calls depends on how each provider is bound. The arguments are positional, so
        // any change to the field order must still match the LawListViewModel constructor.
        return new LawListViewModel(
                lawNormRepositoryProvider.get(),
                lawNormDaoProvider.get(),
                connectivityManagerProvider.get(),
                preferencesProvider.get(),
                providerRepositoryProvider.get(),
                downloadServiceProvider.get(),
                lawCategoryDaoProvider.get(),
                contextProvider.get());
    }
}
