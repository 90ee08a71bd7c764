/*
 * Holds what the provider grid needs: the service that provider information is read from, a
 * subscription container, and the view interface for the result. ProviderFetchCallable reads
 * repository, and ProvidersLoadedConsumer passes the loaded list to showProviders on the view.
 */
package app.selvera.list;

import android.content.Context;

import app.law.viewmodel.ViewModelBase;
import download.SelveRaService;
import common.app.base.core.law.LawProviderInfo;
import common.lib.android.util.logging.Logger;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public final class SelveRaGridViewModel extends ViewModelBase<SelveRaGridViewModel.SelveRaGridView> {

    public final SelveRaService repository;
    public final CompositeDisposable disposables;

    public SelveRaGridViewModel(Context context, SelveRaService selveRaService, Logger logger) {
        super(context, logger);
        this.repository = selveRaService;
        this.disposables = new CompositeDisposable();
    }

    public interface SelveRaGridView {
        void showProviders(List<LawProviderInfo> providerList);
    }
}
