package app.factory;

import android.net.ConnectivityManager;

import app.settings.AppSettings;
import download.SelveRaService;
import app.client.laws.data.source.download.LawDataStore;
import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import common.lib.android.util.logging.Logger;
import de.drasatia.lawdroid.core.data.ILawDataDownloadService;
import t.a.c;
import v.a.a;

/**
 * Each get() builds a new LawFragmentViewModel and asks every held provider for its value again at
 * that moment.
 */
public final class LawItemAdapterFactory implements c {
    public final a<LawDataStore> normRepository;
    public final a<LawRepository> lawRepository;
    public final a<LabelDao> labelRepository;
    public final a<ConnectivityManager> connectivityManager;
    public final a<AppSettings> settings;
    public final a<SelveRaService> selveRaRepository;
    public final a<ILawDataDownloadService> downloadService;
    public final a<HistoryDao> lawNormRepository;
    public final a<Logger> context;

    public LawItemAdapterFactory(a<LawDataStore> normRepository, a<LawRepository> lawRepository, a<LabelDao> labelRepository, a<ConnectivityManager> connectivityManager, a<AppSettings> settings, a<SelveRaService> selveRaRepository, a<ILawDataDownloadService> downloadService, a<HistoryDao> lawNormRepository, a<Logger> context) {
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
    public Object get() {
        // Arguments are passed by position in constructor order. Several field names differ from
        // what they hold, e.g. context carries a Logger and normRepository a LawDataStore.
        return new LawFragmentViewModel(this.normRepository.get(), this.lawRepository.get(), this.labelRepository.get(), this.connectivityManager.get(), this.settings.get(), this.selveRaRepository.get(), this.downloadService.get(), this.lawNormRepository.get(), this.context.get());
    }
}
