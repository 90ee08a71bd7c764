/*
 * Dagger factory that builds a LawFragmentViewModel from nine injected providers. Each get call
 * creates a new view model and calls get on every provider, so whether dependencies are shared
 * depends on how those providers are scoped.
 */
package app.factory;

import android.net.ConnectivityManager;

import app.settings.AppSettings;
import download.SelveRaService;
import app.search.LawDataStore;
import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import common.lib.android.util.logging.Logger;
import de.drasatia.lawdroid.core.data.ILawDataDownloadService;
import app.law.viewmodel.LawFragmentViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LawItemAdapterFactory implements Factory<LawFragmentViewModel> {
    /**
     * Providers are stored instead of instances, so each view model receives whatever the
     * providers return at the time of get.
     */
    public final Provider<LawDataStore> normRepository;
    public final Provider<LawRepository> lawRepository;
    public final Provider<LabelDao> labelRepository;
    public final Provider<ConnectivityManager> connectivityManager;
    public final Provider<AppSettings> settings;
    public final Provider<SelveRaService> selveRaRepository;
    public final Provider<ILawDataDownloadService> downloadService;
    public final Provider<HistoryDao> lawNormRepository;
    public final Provider<Logger> context;

    /**
     * Only stores the providers; none is resolved until get runs.
     */
    public LawItemAdapterFactory(Provider<LawDataStore> normRepository, Provider<LawRepository> lawRepository, Provider<LabelDao> labelRepository, Provider<ConnectivityManager> connectivityManager, Provider<AppSettings> settings, Provider<SelveRaService> selveRaRepository, Provider<ILawDataDownloadService> downloadService, Provider<HistoryDao> lawNormRepository, Provider<Logger> context) {
        this.normRepository = normRepository;
        this.lawRepository = lawRepository;
        this.labelRepository = labelRepository;
        this.connectivityManager = connectivityManager;
        this.settings = settings;
        this.selveRaRepository = selveRaRepository;
        this.downloadService = downloadService;
        this.lawNormRepository = lawNormRepository;
        this.context = context;
    }

    @Override
    public LawFragmentViewModel get() {
        // Arguments are passed by position in the view model's constructor order. The Logger comes
        // from the provider stored in context and the HistoryDao from lawNormRepository, so any
        // reordering of fields or parameters must keep this mapping.
        return new LawFragmentViewModel(this.normRepository.get(), this.lawRepository.get(), this.labelRepository.get(), this.connectivityManager.get(), this.settings.get(), this.selveRaRepository.get(), this.downloadService.get(), this.lawNormRepository.get(), this.context.get());
    }
}
