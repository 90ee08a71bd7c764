/*
 * Exports user data for each law provider into a serialized backup: downloaded laws, favorites,
 * history, quick list entries and label assignments. createIntent packs the backup configuration
 * and export options as JSON extras, and onStartCommand hands that intent to an ExportRunnable on
 * a new worker thread. writeBackup loads each user list once, sorts its entries by provider id and
 * writes the xmlParser output to the given stream. onExportSuccess and onExportError update the
 * shared notificationBuilder, report the outcome through an intent with a boolean success extra,
 * leave the foreground and stop the service. backupConfiguration, exportOptions and
 * notificationBuilder are read here but never assigned, so they must be set before these methods
 * run.
 */
package de.drasatia.lawdroid.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.x;
import android.support.v4.content.c;

import com.google.gson.Gson;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.d.AppLogger;
import de.drasatia.lawdroid.core.data.LawDatabaseProvider;
import de.drasatia.lawdroid.core.data.d.SelveRa;
import de.drasatia.lawdroid.core.data.d.a.FavoritesDao;
import de.drasatia.lawdroid.core.data.d.a.HistoryDao;
import de.drasatia.lawdroid.core.data.d.a.LabelDao;
import de.drasatia.lawdroid.core.data.d.a.QuickListDao;
import de.drasatia.lawdroid.core.data.entities.Law;
import de.drasatia.lawdroid.core.data.entities.a.UserFavoriteEntity;
import de.drasatia.lawdroid.core.data.entities.a.UserHistoryEntity;
import de.drasatia.lawdroid.core.data.entities.a.UserLabelEntity;
import de.drasatia.lawdroid.core.data.entities.a.UserLabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.a.UserQuickListEntity;
import de.drasatia.lawdroid.core.f.BackupPreferences;
import de.drasatia.lawdroid.core.f.UserPreferences;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class BackupExportService extends Service {

    /**
     * Decides which data kinds writeBackup includes; it is read there without a null check, so it
     * must be set before writeBackup runs.
     */
    IPreferenceBackupCreatorParser.PreferenceBackupConfiguration backupConfiguration;

    @Inject
    public BackupPreferences xmlParser;

    /**
     * Only fileName is read here, in onExportSuccess, so this must be non-null before that call.
     */
    ExportOptions exportOptions;

    @Inject
    public LawDatabaseProvider providerRepository;

    @Inject
    public NotificationManager notificationManager;

    @Inject
    public UserPreferences backupFileRepository;

    @Inject
    public AppLogger settingsStore;

    @Inject
    public FavoritesDao favoriteDao;

    @Inject
    public HistoryDao historyDao;

    @Inject
    public QuickListDao quickListDao;

    @Inject
    public LabelDao labelDao;

    /**
     * Shared by onExportSuccess and onExportError, which both change it and post it, so it must be
     * set before either runs.
     */
    x.c notificationBuilder;

    /**
     * Holds only the most recent thread: each start command replaces it, so onDestroy interrupts
     * only the last one started.
     */
    private Thread worker;

    @Override
    public void onCreate() {
        super.onCreate();
        ((Lawdroid)getApplication()).injector.inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The export runs off the main thread because the DAO reads and the stream write are
        // blocking; a second start command while one export runs starts a parallel thread.
        this.worker = new Thread(new ExportRunnable(this, intent));
        this.worker.start();
        // If the process is killed before stopSelf, the system restarts the service and redelivers
        // this intent, so the export is retried with the same extras.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.worker != null) {
            // Interrupt only sets the thread's flag; the export stops only if the running code
            // checks that flag or is blocked in an interruptible call.
            this.worker.interrupt();
        }
    }

    /**
     * Builds one backup per provider and writes all of them to the stream in a single write; the
     * stream is neither flushed nor closed here, so the caller owns it.
     */
    void writeBackup(OutputStream backupOutputStream) {
        //save all backups in this list
        List<IPreferenceBackupCreatorParser.PreferenceBackup> backups = new ArrayList<>();

        //load a few data we need
        List<UserFavoriteEntity> favoriteEntities = this.favoriteDao.getAll();
        // Each list is loaded once and then filtered by comparing provider ids inside the provider
        // loop, rather than being queried again for each provider.
        List<UserHistoryEntity> historyEntities = this.historyDao.getAll();
        List<UserQuickListEntity> quicklistEntities = this.quickListDao.getAll();
        List<UserLabelEntity> labelEntities = this.labelDao.getAll();
        for(SelveRa provider : this.providerRepository.getProviders()) {
            IPreferenceBackupCreatorParser.PreferenceBackup backup = new IPreferenceBackupCreatorParser.PreferenceBackup(provider.getProviderId());

            // Nothing is added for an unselected provider, so its backup is kept only if isEmpty
            // reports data on a freshly created backup.
            if (provider.isSelected()) {
                //save downloaded laws
                if (this.backupConfiguration.isIncludeDownloadedLaws()) {
                    for (Law l : provider.getLaws()) {
                        backup.getDownloadedLaws().add(new IPreferenceBackupCreatorParser.PreferenceBackupLawItem(l.getMachineReadableAbbreviation()));
                    }
                }

                //save favorites
                if (this.backupConfiguration.isIncludeFavorites()) {
                    for (UserFavoriteEntity favoriteEntity : favoriteEntities) {
                        // Favorites of other providers are skipped here and picked up in those
                        // providers' iterations; for example, favorites for providers A, A and B
                        // give A two items and B one.
                        if (favoriteEntity.lawNorm.getProviderId().equals(provider.getProviderId())) {
                            IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem norm = new IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem(favoriteEntity.lawNorm.getMachineReadableAbbreviation(), favoriteEntity.lawNorm.normId);
                            backup.getFavorites().add(norm);
                        }
                    }
                }

                //save history
                if (this.backupConfiguration.isIncludeHistory()) {
                    for (UserHistoryEntity historyEntity : historyEntities) {
                        if (historyEntity.lawNorm.getProviderId().equals(provider.getProviderId())) {
                            // History items also carry the visit date, along with the abbreviation
                            // and the norm id.
                            IPreferenceBackupCreatorParser.PreferenceBackupHistoryItem hist = new IPreferenceBackupCreatorParser.PreferenceBackupHistoryItem(historyEntity.date, historyEntity.lawNorm.getMachineReadableAbbreviation(), historyEntity.lawNorm.normId);
                            backup.getHistory().add(hist);
                        }
                    }
                }

                //save quicklist
                if (this.backupConfiguration.isIncludeQuickList()) {
                    for (UserQuickListEntity quickListEntity : quicklistEntities) {
                        if (quickListEntity.lawNorm.getProviderId().equals(provider.getProviderId())) {
                            IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem qlItem = new IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem(quickListEntity.lawNorm.getMachineReadableAbbreviation(), quickListEntity.lawNorm.normId);
                            backup.getQuicklist().add(qlItem);
                        }
                    }
                }

                //save labels
                if (this.backupConfiguration.isIncludeLabels()) {
                    for (UserLabelEntity label : labelEntities) {
                        //load all norms belonging to the current label
                        List<IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem> labelNorms = new ArrayList<>();
                        // The norms of a label are queried again for each selected provider, so a
                        // label that spans two providers appears in both backups, each holding
                        // only that provider's norms.
                        for (UserLabelNormEntity lnEntity : this.labelDao.getLabelNorms(label)) {
                            if (lnEntity.lawNorm.getProviderId().equals(provider.getProviderId())) {
                                labelNorms.add(new IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem(lnEntity.lawNorm.getMachineReadableAbbreviation(), lnEntity.lawNorm.normId));
                            }
                        }

                        // A label with no norm for this provider is left out, so no empty labels
                        // are written.
                        if (labelNorms.size() > 0) {
                            IPreferenceBackupCreatorParser.PreferenceBackupLabel backupLabel = new IPreferenceBackupCreatorParser.PreferenceBackupLabel(label.name, labelNorms);
                            backup.getLabels().add(backupLabel);
                        }
                    }
                }
            }

            //save only if there are data to save for a law provider
            if (!backup.isEmpty()) {
                backups.add(backup);
            }
        }

        try {
            //generate XML from data
            String backupContent = this.xmlParser.serialize(backups);

            //write XML data to file
            backupOutputStream.write(backupContent.getBytes(Charset.defaultCharset()));
        } catch (Exception e) {
            this.settingsStore.error("BackupExportService", e, "Error while writing XML to backup file: %s", e.getMessage());
            // Any failure while serializing or writing is logged and then rethrown unchecked, so
            // the caller learns of it only through the exception.
            throw new IllegalStateException(e);
        }
    }

    void onExportSuccess(String backupFile) {
        this.backupFileRepository.reset();

        //update notifications
        this.notificationBuilder
                .a(getString(R.string.not_service_law_update_title_ok))
                .b(getString(R.string.not_service_law_update_content_progress, this.exportOptions.fileName))
                .c(getString(R.string.not_service_law_update_content_ok, backupFile))
                .a(0, 0, false);

        //send broadcast
        Intent bIntent = new Intent("broadcast_backupExportService");
        // Receivers tell the outcome apart by this boolean extra under one shared action name;
        // onExportError sends the same action with false.
        bIntent.putExtra("broadcast_backupExportService_success", true);
        c.a(this).a(bIntent);

        //update notifications
        stopForeground(true);
        // Posted after stopForeground(true), so the final state stays visible as a regular
        // notification under id 56.
        this.notificationManager.notify(56, this.notificationBuilder.a());

        //stop this service
        stopSelf();
    }

    void onExportError(String backupFile) {
        //update notifications
        this.notificationBuilder
                .a(getString(R.string.not_service_law_update_title_error))
                .c(getString(R.string.not_service_law_update_content_error_create))
                .b(backupFile)
                .a(0, 0, false);
        // The error path posts the same builder twice, under ids 55 and 56, once before leaving
        // the foreground and once after.
        this.notificationManager.notify(55, this.notificationBuilder.a());

        //send broadcast
        Intent intent = new Intent("broadcast_backupExportService");
        intent.putExtra("broadcast_backupExportService_success", false);
        c.a(this).a(intent);

        //update notifications
        stopForeground(true);
        this.notificationManager.notify(56, this.notificationBuilder.a());

        //stop this service
        stopSelf();
    }

    /**
     * Configuration and options travel as Gson JSON strings under fixed extra keys; whoever reads
     * the intent must parse them back into PreferenceBackupConfiguration and ExportOptions.
     */
    public static Intent createIntent(
            Context context,
            String providerId,
            String fileName,
            IPreferenceBackupCreatorParser.PreferenceBackupConfiguration backupConfiguration) {
        ExportOptions exportOptions = new ExportOptions();
        exportOptions.providerId = providerId;
        exportOptions.fileName = fileName;

        Intent result = new Intent(context, BackupExportService.class);
        result.setAction("BackupExportService_action_export_backup");
        result.putExtra("BackupExportService_configuration", new Gson().toJson(backupConfiguration));
        result.putExtra("BackupExportService_options", new Gson().toJson(exportOptions));

        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only as a started
        // service, using the intent from createIntent.
        return null;
    }

    static final class ExportOptions {

        String fileName;
        String providerId;

        /**
         * Being private, this constructor is reachable only within BackupExportService, as in
         * createIntent; Gson can still call this no-arg constructor through reflection when
         * parsing the JSON.
         */
        private ExportOptions() {

        }
    }
}
