/*
 * Imports user data from a backup into the local databases as an Android service, grouped by
 * law-provider id: favorites, history, quick list and labels. onStartCommand posts a foreground
 * progress notification, sends a local broadcast and decodes the JSON backup configuration with
 * Gson. It then hands the file URI and configuration to an ImportRunnable on a new thread.
 * importBackup runs four chained lambdas in order: check each provider's law list, download
 * missing lists, download the laws the backup needs, then insert the entries, recording each
 * outcome in a per-provider BackupImportResult. showErrorNotification and onDestroy end the run.
 */
package de.drasatia.lawdroid.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.app.x;

import com.google.gson.Gson;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.logging.AppLogger;
import de.drasatia.lawdroid.core.data.LawDatabaseProvider;
import de.drasatia.lawdroid.core.data.providers.SelveRa;
import de.drasatia.lawdroid.core.data.providers.user.FavoritesDao;
import de.drasatia.lawdroid.core.data.providers.user.HistoryDao;
import de.drasatia.lawdroid.core.data.providers.user.LabelDao;
import de.drasatia.lawdroid.core.data.providers.user.QuickListDao;
import de.drasatia.lawdroid.core.data.entities.Law;
import de.drasatia.lawdroid.core.data.entities.LawNorm;
import de.drasatia.lawdroid.core.data.entities.user.UserFavoriteEntity;
import de.drasatia.lawdroid.core.data.entities.user.UserHistoryEntity;
import de.drasatia.lawdroid.core.data.entities.user.UserLabelEntity;
import de.drasatia.lawdroid.core.data.entities.user.UserLawNormEntity;
import de.drasatia.lawdroid.core.data.entities.user.UserQuickListEntity;
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException;
import de.drasatia.lawdroid.core.exceptions.LawNormNotFoundException;
import de.drasatia.lawdroid.core.exceptions.LawNotFoundException;
import de.drasatia.lawdroid.core.preferences.BackupPreferences;
import de.drasatia.lawdroid.core.preferences.UserPreferences;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser;

import io.reactivex.q;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackupImportService extends Service {
    /**
     * Intent extra keys shared by createIntent, which writes them, and onStartCommand, which reads
     * them, so both sides must keep using these constants.
     */
    private static final String EXTRA_BACKUP_FILE_URI =
        "BackupImportService_backupFileUri";
    private static final String EXTRA_BACKUP_CONFIG =
        "BackupImportService_backupConfiguration";
    private static final String FILE_LOGGING_TAG = "BackupImportService";

    /**
     * Dependencies below are filled by the inject call in onCreate; onStartCommand and
     * importBackup dereference them, so injection must have happened first.
     */
    public AppLogger logger;

    public BackupPreferences backupPreferences;
    public UserPreferences userPreferences;
    public LawDatabaseProvider lawDatabaseProvider;
    public QuickListDao quickListDao;
    public HistoryDao historyDao;
    public FavoritesDao favoritesDao;
    public LabelDao labelDao;

    public NotificationManager notificationManager;

    /**
     * Kept so onDestroy can interrupt the worker thread started in onStartCommand.
     */
    private Thread importThread;
    /**
     * Holds the result of the chain built in importBackup, so onDestroy can act on an import that
     * is still running; it stays null until importBackup runs.
     */
    private io.reactivex.b.b_2 importDisposable;

    /**
     * Shared between the progress notification built in onStartCommand and the error notification
     * built in showErrorNotification, which replaces it.
     */
    Notification notification;

    /**
     * Assigned in onStartCommand and used again by showErrorNotification, so that method relies on
     * onStartCommand having run first.
     */
    android.support.v4.content.c localBroadcastManager;

    @Override
    public void onCreate() {
        // The base class is initialised before the application component injects this service's
        // public fields.
        super.onCreate();
        ((Lawdroid) getApplication()).appComponent.inject(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (!intent.hasExtra(EXTRA_BACKUP_FILE_URI) && intent.hasExtra(EXTRA_BACKUP_CONFIG)) {
            throw new IllegalStateException("Intent does not have extra backupFileUri or backupConfiguration");
        }

        // Re-acquired on every start command so the field is set before any broadcast below or in
        // showErrorNotification.
        this.localBroadcastManager = android.support.v4.content.c.a(this);

        logger.info(FILE_LOGGING_TAG, "Starting BackupImportService.");

        final x.c notificationBuilder =
            new x.c(this,
                Lawdroid.NotificationChannelType.BACKUP_IMPORT.channelId)
                .a(R.drawable.ic_unarchive_white_24dp);
        notificationBuilder.z_2 = "service";
        notificationBuilder.k = 0;
        notificationBuilder
                .a(getString(R.string.not_service_backup_import_title))
                .b(getString(R.string.not_service_backup_import_content_progress));
        notificationBuilder.a(2, true);

        // The built progress notification is stored in the field so the same object is both posted
        // and passed to startForeground.
        notification = notificationBuilder.a(0, 0, true).a();

        // Id 444 is the progress notification; showErrorNotification posts its error under 445 so
        // that notification survives stopForeground(true), which removes the one shown for
        // startForeground.
        this.notificationManager.notify(444, notification);
        startForeground(444, notification);
        // This start broadcast carries no result extra, while the error broadcast adds
        // broadcast_backupImportService_import_result, so receivers can tell the two apart by that
        // extra.
        final Intent broadcastIntent = new Intent("broadcast_backupImportService");
        localBroadcastManager.a(broadcastIntent);

        final String backupFileUri = intent.getStringExtra(EXTRA_BACKUP_FILE_URI);
        final String backupConfiguration = intent.getStringExtra(EXTRA_BACKUP_CONFIG);

        final Gson gson = new Gson();
        // The configuration arrives as the JSON string that createIntent produced with
        // Gson.toJson, and is turned back into the same class here.
        final IPreferenceBackupCreatorParser.PreferenceBackupConfiguration backupConfig = gson.fromJson(backupConfiguration,
            IPreferenceBackupCreatorParser.PreferenceBackupConfiguration.class);

        // Service callbacks such as onStartCommand run on the main thread, so the import is handed
        // to a separate thread with this service, the file URI and the decoded configuration.
        importThread = new Thread(new ImportRunnable(this, backupFileUri, backupConfig));
        importThread.start();

        // If the process is killed, the system restarts the service and redelivers this intent, so
        // the import runs again; entries already present are then reported as ALREADY_EXISTS
        // instead of being added again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.debug(FILE_LOGGING_TAG, "destroying...");

        // Both checks tolerate onDestroy arriving before onStartCommand or importBackup ever set
        // these fields.
        if (importDisposable != null && !importDisposable.b()) {
            importDisposable.a();
        }
        if (importThread != null && importThread.isAlive()) {
            importThread.interrupt();
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        //no binding
        return null;
    }

    /**
     * Imports the given backups in four stages, each lambda consuming the map returned by the one
     * before it, and passes the last result to ImportSuccessHandler or a failure to
     * ImportErrorHandler. The list is changed in place, so it must be modifiable, and
     * backupConfiguration must not be null because every stage reads it.
     */
    final void importBackup(final List<IPreferenceBackupCreatorParser.PreferenceBackup> preferenceBackups,
                            final IPreferenceBackupCreatorParser.PreferenceBackupConfiguration backupConfiguration) {
        logger.debug(FILE_LOGGING_TAG, "Starting import process.");

        // Empty backups are collected first and removed afterwards; removing them inside the
        // for-each loop would throw ConcurrentModificationException.
        final List<IPreferenceBackupCreatorParser.PreferenceBackup> omittedBackups = new ArrayList<>();
        for (final IPreferenceBackupCreatorParser.PreferenceBackup backup : preferenceBackups) {
            if (backup.isEmpty()) {
                omittedBackups.add(backup);
            }
        }
        preferenceBackups.removeAll(omittedBackups);

        // First stage builds selveRaId to law-list-downloaded. Backups with the same provider id
        // share one key, so the last lookup wins.
        importDisposable = q.a(() -> {
            final Map<String, Boolean> listsDownloaded = new HashMap<>();

            for (final IPreferenceBackupCreatorParser.PreferenceBackup pref : preferenceBackups) {
                try {
                    logger.debug(FILE_LOGGING_TAG, "Checking if list of law provider %s has been downloaded.",
                        pref.getSelveRaId());
                    final SelveRa selveRa = lawDatabaseProvider.getSelveRa(pref.getSelveRaId());
                    listsDownloaded.put(pref.getSelveRaId(), selveRa.isLawListDownloaded());
                } catch (final Exception e) {
                    // A failed lookup counts as not downloaded, so the next stage still attempts
                    // the list download for that provider.
                    logger.debug(FILE_LOGGING_TAG, e, "Error while checking if list of law provider %s has been downloaded. " +
                        "Assuming no: %s", pref.getSelveRaId(), e.getMessage());
                    listsDownloaded.put(pref.getSelveRaId(), false);
                }
            }

            return listsDownloaded;
        }).d(listsDownloadedMap -> {
            // Second stage downloads the law list for every provider marked false. The map is
            // returned unchanged, so later stages still see the status from before these
            // downloads.
            for (final Map.Entry<String, Boolean> selveRaWithDownloadStatus : listsDownloadedMap.entrySet()) {
                logger.debug(FILE_LOGGING_TAG, "Law list of provider %s is downloaded: %b.",
                    selveRaWithDownloadStatus.getKey(),
                    selveRaWithDownloadStatus.getValue());

                if (!selveRaWithDownloadStatus.getValue()) {
                    try {
                        lawDatabaseProvider.getSelveRa(selveRaWithDownloadStatus.getKey())
                            .downloadLawList(SelveRa.DownloadSource.AUTO_IMPORT_BACKUP);
                        logger.info(FILE_LOGGING_TAG, "Law list of provider %s has been downloaded.",
                            selveRaWithDownloadStatus.getKey());
                    } catch (final Exception e) {
                        // A failed list download is only logged; later stages still process this
                        // provider and may fail per item instead.
                        logger.warn(FILE_LOGGING_TAG, "Error while downloading law list of provider %s. " +
                                "Ignoring this provider while backup import: %s",
                            selveRaWithDownloadStatus.getKey(),
                            e.getMessage());
                    }
                }
            }
            return listsDownloadedMap;
        }).d(listsDownloadedMap -> {
            //Map with result (by selveRaIdentifier) -> Map with laws to
            // Map with LawNorm -> Reason
            final Map<String, IPreferenceBackupCreatorParser.BackupImportResult> importResults = new HashMap<>();

            // Third stage works out, per backup, which laws must be present for the later entry
            // import, downloads them and records the result of each law in a BackupImportResult.
            for (final IPreferenceBackupCreatorParser.PreferenceBackup pref : preferenceBackups) {
                final String selveRaId = pref.getSelveRaId();
                // Used only for logging below; downloads are decided by asking the provider again.
                final Boolean lawListAlreadyDownloaded = listsDownloadedMap.get(selveRaId);
                final SelveRa selveRa = lawDatabaseProvider.getSelveRa(selveRaId);

                final IPreferenceBackupCreatorParser.BackupImportResult importResult =
                    new IPreferenceBackupCreatorParser.BackupImportResult(selveRaId);

                logger.debug(FILE_LOGGING_TAG, "Calculating laws which should be downloaded for law provider %s. " +
                    "Law list downloaded previously: %b", selveRaId, lawListAlreadyDownloaded);

                // Keyed by abbreviation so a law named both as a downloaded law and by several
                // entries is handled once.
                final Map<String, IPreferenceBackupCreatorParser.PreferenceBackupLawItem> lawsToDownload =
                    new HashMap<>();

                for (final IPreferenceBackupCreatorParser.PreferenceBackupLawItem law : pref.getDownloadedLaws()) {
                    // Only laws that were downloaded in the backup but are missing on this device
                    // go in here. For example, a backup listing A and B with A already present
                    // adds only B.
                    if (!selveRa.isLawDownloaded(law.getAbbreviation())) {
                        lawsToDownload.put(law.getAbbreviation(), law);
                        logger.debug(FILE_LOGGING_TAG, "Added law %s to download list of law provider %s.",
                            law.getAbbreviation(), selveRaId);
                    }
                }

                final List<IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem> lawNormsToDownload =
                    new ArrayList<>();

                // Entries from every section enabled in the configuration are gathered; only their
                // law abbreviation matters for downloading.
                if (backupConfiguration.isIncludeFavorites()) {
                    lawNormsToDownload.addAll(pref.getFavorites());
                }
                if (backupConfiguration.isIncludeHistory()) {
                    lawNormsToDownload.addAll(pref.getHistory());
                }
                if (backupConfiguration.isIncludeQuickList()) {
                    lawNormsToDownload.addAll(pref.getQuicklist());
                }
                if (backupConfiguration.isIncludeLabels()) {
                    for (final IPreferenceBackupCreatorParser.PreferenceBackupLabel label : pref.getLabels()) {
                        lawNormsToDownload.addAll(label.getItems());
                    }
                }

                for (final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem lawNorm : lawNormsToDownload) {
                    // An existing key is kept, so the item from the backup's downloaded laws is
                    // preferred. A law referenced only by entries gets a new item built from its
                    // abbreviation, even when that law is already on the device.
                    if (!lawsToDownload.containsKey(lawNorm.getAbbreviation())) {
                        lawsToDownload.put(lawNorm.getAbbreviation(),
                            new IPreferenceBackupCreatorParser.PreferenceBackupLawItem(lawNorm.getAbbreviation()));
                    }
                }

                logger.info(FILE_LOGGING_TAG, "Need to download %d laws of law provider %s.",
                    lawsToDownload.size(),
                    selveRaId);

                // Connectivity is checked once per backup, before its download loop, not before
                // each law.
                boolean internetAvailable = true;
                final ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork;
                activeNetwork = cm.getActiveNetworkInfo();
                // No active network, or one that is not both available and connected, marks the
                // internet as unavailable.
                if (activeNetwork == null || !(activeNetwork.isAvailable() && activeNetwork.isConnected())) {
                    internetAvailable = false;
                }

                for (final  Map.Entry<String, IPreferenceBackupCreatorParser.PreferenceBackupLawItem> lawItem : lawsToDownload.entrySet()) {
                    logger.debug(FILE_LOGGING_TAG, "Attempting to download law %s of law provider %s.",
                        lawItem.getKey(), selveRaId);
                    try {
                        // Checked again because the map can hold laws from entries that are
                        // already on the device; those are recorded as ALREADY_EXISTS.
                        if (!selveRa.isLawDownloaded(lawItem.getKey())) {
                            if (!internetAvailable) {
                                // Without internet this exception is rethrown by the catch below,
                                // so it leaves this lambda rather than being recorded as one
                                // failed law. The remaining laws and providers of this stage are
                                // then not processed.
                                throw new DownloadNotPossibleException("Cannot download laws. No internet available.",
                                    DownloadNotPossibleException.DownloadFailReason.NO_INTERNET);
                            } else {
                                // The law is looked up by abbreviation and then downloaded; a
                                // failure in either step is caught below as a generic error.
                                selveRa.downloadLaw(selveRa.getLaw(lawItem.getKey()),
                                    SelveRa.DownloadSource.AUTO_IMPORT_BACKUP);
                                importResult.getDownloadedLaws()
                                    .put(lawItem.getValue(),
                                        IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.NONE);
                            }
                        } else {
                            importResult.getDownloadedLaws()
                                .put(lawItem.getValue(),
                                    IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.ALREADY_EXISTS);
                        }
                    } catch (final DownloadNotPossibleException e) {
                        throw e;
                    } catch (final Exception e) {
                        logger.info(FILE_LOGGING_TAG, e, "Error while downloading law %s of law provider %s: %s",
                            lawItem.getKey(), selveRaId, e.getMessage());
                        importResult.getFailedDownloadedLaws()
                            .put(lawItem.getValue(),
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.GENERIC);
                    }
                }

                // Results are keyed by provider id; a second backup with the same id replaces the
                // earlier result.
                importResults.put(selveRaId, importResult);
            }

            return importResults;
        }).d(importResultsMap -> {
            logger.debug(FILE_LOGGING_TAG, "Importing favorites, labels, history " +
                "and quicklist...");

            final List<Exception> importExceptions = new ArrayList<>();
            for (final IPreferenceBackupCreatorParser.PreferenceBackup pref : preferenceBackups) {
                final IPreferenceBackupCreatorParser.BackupImportResult presentImportResult =
                    importResultsMap.get(pref.getSelveRaId());
                final SelveRa selveRa = lawDatabaseProvider.getSelveRa(pref.getSelveRaId());

                //import favorites
                if (backupConfiguration.isIncludeFavorites()) {
                    // Each favorite is added only when no favorite for the same law norm exists
                    // (count zero or less); otherwise it is reported as ALREADY_EXISTS.
                    logger.debug(FILE_LOGGING_TAG, "Starting to import %d favorites.",
                        pref.getFavorites().size());
                    for (final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem favoriteItemModel : pref.getFavorites()) {
                        logger.debug(FILE_LOGGING_TAG, "Processing favorite %s.",
                            favoriteItemModel.toString());
                        try {
                            // createLawNormEntity throws LawNotFoundException or
                            // LawNormNotFoundException, which the catches map to the matching
                            // FailReason; everything else becomes GENERIC.
                            final UserLawNormEntity lawNormEntity =
                                createLawNormEntity(selveRa, favoriteItemModel);
                            final UserFavoriteEntity favoriteEntity = new
                                UserFavoriteEntity(lawNormEntity);

                            if (this.favoritesDao.database.userFavoriteDao().countByLawNorm(favoriteEntity.lawNorm) <= 0) {
                                logger.debug(FILE_LOGGING_TAG, "Adding favoriteItemModel %s.",
                                    favoriteItemModel.toString());

                                this.favoritesDao.addFavorite(favoriteEntity);
                                presentImportResult.getImportedFavorites().put(favoriteItemModel,
                                    IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.NONE);
                            } else {
                                logger.debug(FILE_LOGGING_TAG, "UserFavoriteEntity %s does already exist.",
                                    favoriteItemModel.toString());
                                presentImportResult.getImportedFavorites().put(favoriteItemModel,
                                    IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.ALREADY_EXISTS);
                            }
                        } catch (final LawNotFoundException e) {
                            presentImportResult.getFailedFavorites().put(favoriteItemModel,
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NOT_FOUND);
                        } catch (final LawNormNotFoundException e) {
                            presentImportResult.getFailedFavorites().put(favoriteItemModel,
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NORM_NOT_FOUND);
                        } catch (final Exception e) {
                            logger.debug(FILE_LOGGING_TAG, e, "Error while adding favorite item %s: %s",
                                favoriteItemModel.toString(), e.getMessage());
                            presentImportResult.getFailedFavorites().put(favoriteItemModel,
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.GENERIC);
                        }
                    }
                }

                //import history
                if (backupConfiguration.isIncludeHistory()) {
                    logger.debug(FILE_LOGGING_TAG, "Starting to import %d history items.",
                        pref.getHistory().size());
                    for (final IPreferenceBackupCreatorParser.PreferenceBackupHistoryItem historyItemModel : pref.getHistory()) {
                        logger.debug(FILE_LOGGING_TAG, "Processing history item %s.",
                            historyItemModel.toString());
                        try {
                            // The entity gets the backup's date instead of the one set by the
                            // constructor, so imported history keeps its original timestamp.
                            final UserLawNormEntity lawNormEntity =
                                createLawNormEntity(selveRa, historyItemModel);
                            final UserHistoryEntity historyEntity = new UserHistoryEntity(lawNormEntity);
                            //importing correct date
                            historyEntity.date = historyItemModel.getDate();

                            // Duplicates are decided by the history DAO's contains check on the
                            // fully built entity, including the imported date.
                            if (!this.historyDao.contains(historyEntity)) {
                                logger.debug(FILE_LOGGING_TAG, "Adding userHistoryEntity %s.",
                                    historyItemModel.toString());
                                this.historyDao.addHistoryItem(historyEntity);
                                presentImportResult.getImportedHistoryItems().put(historyItemModel,
                                    IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.NONE);
                            } else {
                                logger.debug(FILE_LOGGING_TAG, "UserHistoryEntity %s does already exist.",
                                    historyItemModel.toString());
                                presentImportResult.getImportedHistoryItems().put(historyItemModel,
                                    IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.ALREADY_EXISTS);
                            }
                        } catch (final LawNotFoundException e) {
                            presentImportResult.getFailedHistoryItems().put(historyItemModel,
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NOT_FOUND);
                        } catch (final LawNormNotFoundException e) {
                            presentImportResult.getFailedHistoryItems().put(historyItemModel,
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NORM_NOT_FOUND);
                        } catch (final Exception e) {
                            logger.debug(FILE_LOGGING_TAG, e, "Error while adding history item %s: %s",
                                historyItemModel.toString(), e.getMessage());
                            presentImportResult.getFailedHistoryItems().put(historyItemModel,
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.GENERIC);
                        }
                    }
                }

                //import quickList
                if (backupConfiguration.isIncludeQuickList()) {
                    logger.debug(FILE_LOGGING_TAG, "Starting to import %d quickList items.",
                        pref.getQuicklist().size());
                    for (final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem quickListItemModel : pref.getQuicklist()) {
                        logger.debug(FILE_LOGGING_TAG, "Processing quickList item %s.",
                            quickListItemModel.toString());
                        try {
                            final UserLawNormEntity lawNormEntity =
                                createLawNormEntity(selveRa, quickListItemModel);
                            final UserQuickListEntity quickListEntity =
                                new UserQuickListEntity(lawNormEntity);

                            // Quick-list items follow the favorites rule: they are added only when
                            // the count for the same law norm is zero or less.
                            if (this.quickListDao.database.userQuickListDao().countByLawNorm(quickListEntity.lawNorm) <= 0) {
                                logger.debug(FILE_LOGGING_TAG, "Adding userQuickListEntity %s.",
                                    quickListItemModel.toString());
                                this.quickListDao.addQuickListItem(quickListEntity);
                                presentImportResult.getImportedQuickListItems().put(quickListItemModel,
                                    IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.NONE);
                            } else {
                                logger.debug(FILE_LOGGING_TAG, "UserQuickListEntity %s does already exist.",
                                    quickListItemModel.toString());
                                presentImportResult.getImportedQuickListItems().put(quickListItemModel,
                                    IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.ALREADY_EXISTS);
                            }
                        } catch (final LawNotFoundException e) {
                            presentImportResult.getFailedQuickListItem().put(quickListItemModel,
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NOT_FOUND);
                        } catch (final LawNormNotFoundException e) {
                            presentImportResult.getFailedQuickListItem().put(quickListItemModel,
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NORM_NOT_FOUND);
                        } catch (final Exception e) {
                            logger.debug(FILE_LOGGING_TAG, e, "Error while adding quickList item %s: %s",
                                quickListItemModel.toString(), e.getMessage());
                            presentImportResult.getFailedQuickListItem().put(quickListItemModel,
                                IPreferenceBackupCreatorParser.BackupImportResult.FailReason.GENERIC);
                        }
                    }
                }

                //import labels
                if (backupConfiguration.isIncludeLabels()) {
                    logger.debug(FILE_LOGGING_TAG, "Starting to import %d labels.", pref.getLabels().size());
                    for (final IPreferenceBackupCreatorParser.PreferenceBackupLabel label : pref.getLabels()) {
                        logger.debug(FILE_LOGGING_TAG, "Processing label %s.", label.getName());

                        final IPreferenceBackupCreatorParser.BackupImportResult.LabelImportResult
                            labelImportResult =
                            new IPreferenceBackupCreatorParser.BackupImportResult
                                .LabelImportResult(label);
                        UserLabelEntity currentLabelEntity = null;

                        // A label is created when no label with this name exists; otherwise the
                        // existing one is reused, so items from the backup merge into a label with
                        // the same name.
                        if (this.labelDao.database.userLabelDao().countByName(label.getName()) <= 0) {
                            try {
                                currentLabelEntity = new UserLabelEntity(label.getName());
                                this.labelDao.addLabel(currentLabelEntity);
                            } catch (final Exception e) {
                                labelImportResult.setFailed(true);
                                logger.debug(FILE_LOGGING_TAG, e, "Error while adding userLabelEntity %s: %s",
                                    label.getName(), e.getMessage());
                                // Without a stored label there is nothing to attach items to, so
                                // the label is marked failed and skipped, and it is not added to
                                // the result's label list.
                                continue;
                            }
                        } else {
                            //get existing label
                            final List<UserLabelEntity> userLabelEntities = this.labelDao.getLabels();
                            // The existing label is found by exact name match in the full label
                            // list; labels with a null name are skipped.
                            for (final UserLabelEntity ule : userLabelEntities) {
                                if (ule.name != null && ule.name.equals(label.getName())) {
                                    currentLabelEntity = ule;
                                    break;
                                }
                            }
                            // The count reported a label with this name, yet the list holds no
                            // match, so the label is marked failed and skipped.
                            if (currentLabelEntity == null) {
                                labelImportResult.setFailed(true);
                                logger.warn(FILE_LOGGING_TAG, "UserLabelEntity %s not found in existing " +
                                    "labels. The db might be corrupted.", label.getName());
                                continue;
                            }
                        }

                        for (final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem labelItem :
                            label.getItems()) {
                            try {
                                final UserLawNormEntity lawNormEntity =
                                    createLawNormEntity(selveRa, labelItem);

                                // An item is attached only when the label does not already contain
                                // that law norm; otherwise it is reported as ALREADY_EXISTS.
                                if (!this.labelDao.containsLawNorm(currentLabelEntity, lawNormEntity)) {
                                    this.labelDao.addLawNorm(currentLabelEntity.id, lawNormEntity);
                                    labelImportResult.getImportedLabelItems().put(labelItem,
                                        IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.NONE);
                                } else {
                                    labelImportResult.getImportedLabelItems().put(labelItem,
                                        IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.ALREADY_EXISTS);
                                    logger.debug(FILE_LOGGING_TAG, "LawNormItem %s does already exist in " +
                                            "label %s.",
                                        labelItem.toString(),
                                        currentLabelEntity.name);
                                }
                            } catch (final LawNotFoundException e) {
                                labelImportResult.getFailedLabelItems().put(labelItem,
                                    IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NOT_FOUND);
                            } catch (final LawNormNotFoundException e) {
                                labelImportResult.getFailedLabelItems().put(labelItem,
                                    IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NORM_NOT_FOUND);
                            } catch (final Exception e) {
                                // Unlike the other sections, a generic failure here is only logged
                                // and the item is recorded in neither map of the label result.
                                logger.debug(FILE_LOGGING_TAG, e, "Error while adding lawNormItem %s " +
                                        "to userLabelEntity %s: %s",
                                    labelItem.toString(), currentLabelEntity.name, e.getMessage());
                            }
                        }
                        logger.debug(FILE_LOGGING_TAG, "Imported userLabelEntity %s.",
                            currentLabelEntity.name);
                        // The label is listed in the result only after all its items were
                        // processed; skipped labels never reach this line.
                        presentImportResult.getLabels().add(label);
                    }
                }
            }

            return importExceptions;
        }).a(new ImportSuccessHandler(this), new ImportErrorHandler(this));
    }

    /**
     * Ends a failed import. It posts an error notification under id 445, broadcasts the result
     * code to local receivers, drops the foreground notification and stops the service, after
     * which onDestroy cancels any remaining work.
     */
    final void showErrorNotification(final int result) {
        final x.c mBuilder =
            new x.c(this,
                Lawdroid.NotificationChannelType.BACKUP_IMPORT.channelId)
                .a(R.drawable.ic_unarchive_white_24dp);
        mBuilder.z_2 = "service";
        mBuilder.k = 0;
        mBuilder
                .a(getString(R.string.not_service_backup_import_title))
                .b(getString(R.string.not_service_backup_import_content_error));
        mBuilder.a(2, false);
        this.notification = mBuilder.a(0, 0, false).a();

        // Same action as the start broadcast in onStartCommand, with the result code added so
        // receivers can react to the failure.
        final Intent intent = new Intent("broadcast_backupImportService");
        intent.putExtra("broadcast_backupImportService_import_result", result);
        this.localBroadcastManager.a(intent);

        // stopForeground(true) removes the progress notification, which is why the error is posted
        // under a different id just after.
        stopForeground(true);
        this.notificationManager.notify(445, notification);

        stopSelf();
    }

    /**
     * Finds the norm of the given law whose key equals normKey by a linear scan of the provider's
     * norms. A null normKey, or no match, throws LawNormNotFoundException; for example, key "5"
     * against norms keyed "1" to "4" throws.
     */
    private static LawNorm findLawNorm(final SelveRa selveRa,
                                       final Law newLaw,
                                       final String normKey) {
        if (normKey != null) {
            final List<LawNorm> lawNorms = selveRa.getLawNorms(newLaw);
            for (final LawNorm lawNorm : lawNorms) {
                if (lawNorm.getKey() != null && lawNorm.getKey().equals(normKey)) {
                    return lawNorm;
                }
            }
        }
        throw new LawNormNotFoundException(normKey, newLaw);
    }

    /**
     * Resolves the backup item to a UserLawNormEntity. Any failure while fetching the law is
     * logged and rethrown as LawNotFoundException, and a missing norm surfaces as
     * LawNormNotFoundException from findLawNorm. Callers rely on these two types to pick the
     * FailReason.
     */
    private UserLawNormEntity createLawNormEntity(final SelveRa selveRa,
                                                  final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem lawNormItemModel) {
        Law law;
        try {
            law = selveRa.getLaw(lawNormItemModel.getAbbreviation());
        } catch (final Exception e) {
            logger.info(FILE_LOGGING_TAG, e, "Error while retrieving law with " +
                "abbreviation %s.", lawNormItemModel.getAbbreviation());
            throw new LawNotFoundException(lawNormItemModel.getAbbreviation());
        }

        // Items marked as a law norm point at a single norm of the law; other items refer to the
        // whole law.
        return (lawNormItemModel.isLawNorm()) ?
            new UserLawNormEntity(law, findLawNorm(selveRa, law, lawNormItemModel.getNormKey())) :
            new UserLawNormEntity(law);
    }

    /**
     * Builds the start intent for this service. The configuration is stored as a Gson JSON string
     * under the same key onStartCommand reads and decodes back into the configuration class.
     */
    public static Intent createIntent(final Context context, final String backupFileUri,
                                      final IPreferenceBackupCreatorParser.PreferenceBackupConfiguration backupConfiguration) {
        final Intent intent = new Intent(context, BackupImportService.class);
        intent.putExtra(EXTRA_BACKUP_FILE_URI, backupFileUri);
        intent.putExtra(EXTRA_BACKUP_CONFIG, new Gson().toJson(backupConfiguration));
        return intent;
    }
}
