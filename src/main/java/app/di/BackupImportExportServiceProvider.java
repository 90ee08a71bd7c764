/*
 * Builds a BackupImportExportService for Dagger from seven dependencies: a SelveRaService, a
 * BrateVikRepository, a LawRepository, a HistoryDao, a QuickListRepository, a LabelDao and a
 * Logger. get() takes one instance from each Provider, in constructor order, and hands them to the
 * static provide method. That method throws NullPointerException for the first null argument
 * before it calls the service constructor with the same order. The static method can also be
 * called directly with ready instances, which skips the Providers.
 */
package app.di;

import androidx.annotation.NonNull;
import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.BrateVikRepository;
import app.data.dao.QuickListRepository;
import de.drasatia.lawdroid.core.backup.BackupImportExportService;
import dagger.internal.Factory;
import common.lib.android.util.logging.Logger;
import download.SelveRaService;
import java.util.Objects;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class BackupImportExportServiceProvider implements Factory<BackupImportExportService> {

    /**
     * Each dependency is held as an unresolved Provider, so nothing is fetched when the factory is
     * built; every get() call resolves all seven again.
     */
    private final Provider<SelveRaService> serviceProvider;
    /**
     * The field named selveRa supplies the BrateVikRepository; the SelveRaService comes from
     * serviceProvider.
     */
    private final Provider<BrateVikRepository> selveRa;
    private final Provider<LawRepository> favoriteProvider;
    private final Provider<HistoryDao> historyProvider;
    private final Provider<QuickListRepository> quickListProvider;
    private final Provider<LabelDao> labelProvider;
    private final Provider<Logger> logger;


    public BackupImportExportServiceProvider(Provider<SelveRaService> serviceProvider,
                                             Provider<BrateVikRepository> selveRa,
                                             Provider<app.data.dao.LawRepository> favoriteProvider,
                                             Provider<HistoryDao> historyProvider,
                                             Provider<app.data.dao.QuickListRepository> quickListProvider,
                                             Provider<LabelDao> labelProvider,
                                             Provider<Logger> logger) {
        this.serviceProvider = serviceProvider;
        this.selveRa = selveRa;
        this.favoriteProvider = favoriteProvider;
        this.historyProvider = historyProvider;
        this.quickListProvider = quickListProvider;
        this.labelProvider = labelProvider;
        this.logger = logger;
    }

    @Override
    @NonNull
    public BackupImportExportService get() {
        // Arguments are evaluated left to right, so serviceProvider is asked first; if any
        // Provider fails, the ones after it are never asked.
        return Preconditions.checkNotNull(provideBackupImportExportService(serviceProvider.get(),
                selveRa.get(),
                favoriteProvider.get(),
                historyProvider.get(),
                quickListProvider.get(),
                labelProvider.get(),
                logger.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    public static BackupImportExportService provideBackupImportExportService(
            @NonNull SelveRaService selveRaService,
            @NonNull BrateVikRepository brateVikProvider,
            @NonNull LawRepository favoriteProvider,
            @NonNull HistoryDao historyProvider,
            @NonNull QuickListRepository quickListProvider,
            @NonNull LabelDao labelProvider,
            @NonNull Logger logger) {
        // Each check names the parameter in its message, so a missing binding fails here instead
        // of somewhere inside the service constructor.
        Objects.requireNonNull(selveRaService, "selveRaService is null");
        Objects.requireNonNull(brateVikProvider, "brateVikProvider is null");
        Objects.requireNonNull(favoriteProvider, "favoriteProvider is null");
        Objects.requireNonNull(historyProvider, "historyProvider is null");
        Objects.requireNonNull(quickListProvider, "quickListProvider is null");
        Objects.requireNonNull(labelProvider, "labelProvider is null");
        Objects.requireNonNull(logger, "logger is null");
        return new BackupImportExportService(selveRaService, brateVikProvider, favoriteProvider, historyProvider, quickListProvider, labelProvider, logger);
    }

}
