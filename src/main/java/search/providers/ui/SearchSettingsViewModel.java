/*
 * Holds the state of the search settings dialog: observable flags seeded from the search
 * configuration for the chosen mode, and a provider list that starts loading as soon as the view
 * model is built. ProviderListSource builds the list on an io thread, and ProvidersLoadedConsumer
 * or ProvidersErrorConsumer handle the outcome on the main thread, reading fields of this object.
 */
package search.providers.ui;

import android.content.Context;

import androidx.databinding.ObservableBoolean;

import common.lib.android.util.logging.Logger;
import common.app.base.core.law.LawProviderInfo;
import download.SelveRaService;
import app.settings.AppSettings;
import app.settings.PrefsSearchConfiguration;
import app.settings.SearchConfiguration;
import app.law.viewmodel.ViewModelBase;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class SearchSettingsViewModel extends ViewModelBase<SearchSettingsViewModel.ProvidersCallback> {
    public interface ProvidersCallback {
        void onProvidersLoaded(List<ProviderItem> items);
    }

    /**
     * One row of the provider list; selected is true when the provider is in the configuration's
     * excluded set.
     */
    public static final class ProviderItem {
        public LawProviderInfo provider;
        public boolean selected;
    }

    public final SearchConfiguration settings;
    public final SelveRaService repository;

    public ObservableBoolean sortSearchTitles;
    public ObservableBoolean searchOnlyTitles;
    public ObservableBoolean searchAllProviders;
    public ObservableBoolean searchOnlyFavorites;

    public ObservableBoolean loading;
    public ObservableBoolean showProviders;

    public Disposable providersDisposable;


    public SearchSettingsViewModel(Context context, SelveRaService repository,
                                   AppSettings settings, SearchConfiguration.SearchMode searchMode, Logger logger) {
        super(context, logger);

        this.repository = repository;

        // searchMode.code picks which search configuration this dialog reads.
        this.settings = settings.getSearchConfiguration(searchMode.code);

        // initialize field values
        sortSearchTitles = new ObservableBoolean(((PrefsSearchConfiguration) this.settings).isLawSearch());
        // Every flag here goes through the PrefsSearchConfiguration cast, so a settings object of
        // another type makes this constructor throw ClassCastException.
        searchOnlyTitles = new ObservableBoolean(((PrefsSearchConfiguration) this.settings).isNormSearch());
        searchAllProviders = new ObservableBoolean(((PrefsSearchConfiguration) this.settings).isWordSearch());
        searchOnlyFavorites = new ObservableBoolean(((PrefsSearchConfiguration) this.settings).isExactSearch());

        // loading starts true; ProvidersLoadedConsumer sets it false when no provider qualifies.
        loading = new ObservableBoolean(true);
        showProviders = new ObservableBoolean(((PrefsSearchConfiguration) this.settings).isFastNormSearch());

        // The load starts inside the constructor, so repository and settings must already be
        // assigned above; the returned Disposable is kept so the load can be cancelled.
        providersDisposable = Single.create(new ProviderListSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProvidersLoadedConsumer(this), new ProvidersErrorConsumer(this));
    }
}
