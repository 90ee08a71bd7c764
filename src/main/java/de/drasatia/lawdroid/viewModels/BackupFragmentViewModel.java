package de.drasatia.lawdroid.viewModels;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.backup.BackupPreferences;
import de.drasatia.lawdroid.core.data.LawDatabaseProvider;
import de.drasatia.lawdroid.core.helperClasses.ClassTypeHelper;
import de.drasatia.lawdroid.core.logging.AppLogger;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser;
import de.drasatia.lawdroid.core.settings.SearchSettingsFactory;
import de.drasatia.lawdroid.services.BackupExportService;
import de.drasatia.lawdroid.services.BackupImportService;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View-Model for the backup fragment.
 */
public final class BackupFragmentViewModel extends BaseFragmentViewModel<BackupFragmentViewModel.BackupView> {

    /**
     * Tag for the logger to identify log entries from this class.
     */
    private static final String TAG = "BackupFragmentViewModel";

    /**
     * The default backup directory as defined by the {@link SearchSettingsFactory}.
     * This is just a String value of the absolute path because it will only be used to work with it
     * to prevent having to convert a File or Uri to a String every time.
     */
    public final ObservableField<String> backupDirectory;

    /**
     * Defines whether data is being loaded.
     * If true, the fragment should reflect it by displaying a loading spinner.
     */
    public final ObservableBoolean loading;

    /**
     * Defines whether the current backup-directory has backupfiles in it.
     */
    public final ObservableBoolean hasBackups;

    /**
     * Validator for preference backup files.
     */
    private final BackupPreferences backupValidator;

    /**
     * Composite disposable used to collect disposables.
     */
    private final CompositeDisposable disposables;

    /**
     * The current configuration for the pending export operation.
     * Contains information about the currently selected config for the pending operation, if any.
     */
    public CurrentBackupConfigurationState pendingExport;


    /**
     * The current configuration for the pending import operation.
     * Contains information about the currently selected config for the pending operation, if any.
     */
    public CurrentBackupConfigurationState pendingImport;

    /**
     * Constructor.
     *
     * @param context          the android context object
     * @param logger           the app-logger
     * @param lawDbProvider    the law-db provider
     * @param backupValidator  the backup-validator
     * @param settingsLoader   the settings loader instance
     */
    public BackupFragmentViewModel(final Context context,
                                   final AppLogger logger,
                                   final LawDatabaseProvider lawDbProvider,
                                   final BackupPreferences backupValidator,
                                   final SearchSettingsFactory settingsLoader) {
        super(context, logger, lawDbProvider, settingsLoader);
        this.backupValidator = backupValidator;
        this.disposables = new CompositeDisposable();
        // Stored as an absolute path string. loadBackupFiles rebuilds a File from it on every
        // call, so it must stay a plain path and not a URI.
        this.backupDirectory = new ObservableField<>(settingsLoader.getBackupDirectory().getAbsolutePath());
        this.loading = new ObservableBoolean(false);
        // Starts true so the no-backups state is not shown before the first load finishes.
        // loadBackupFiles sets the real value on success.
        this.hasBackups = new ObservableBoolean(true);
    }

    /**
     * Creates the pending backup.
     * This will delegate to the {@link BackupExportService} to create the backup.
     */
    private void createBackup() {
        // With nothing pending this does nothing, so calls from both exportBackup and
        // checkWritePermission cannot start the same export twice.
        if(this.pendingExport != null) {
            this.logger.debug(TAG, "Attempting to create backup:\nFilename: %s\nBackup directory: %s\nInclude downloaded laws: %b\nInclude favorites: %b\nInclude labels: %b\nInclude history: %b\nInclude quickList: %b",
                    this.pendingExport.backupFileName,
                    this.pendingExport.backupDirectoryUri,
                    this.pendingExport.backupConfiguration.isIncludeDownloadedLaws(),
                    this.pendingExport.backupConfiguration.isIncludeFavorites(),
                    this.pendingExport.backupConfiguration.isIncludeLabels(),
                    this.pendingExport.backupConfiguration.isIncludeHistory(),
                    this.pendingExport.backupConfiguration.isIncludeQuickList());
            final Intent backupIntent = BackupExportService.createIntent(this.context,
                                                                    this.pendingExport.backupFileName,
                                                                    this.pendingExport.backupDirectoryUri,
                                                                    this.pendingExport.backupConfiguration);
            this.context.startService(backupIntent);
            // Cleared only after the service has started. On a missing write permission
            // exportBackup leaves it set, so checkWritePermission can still run it.
            this.pendingExport = null;
        }
    }

    /**
     * Loads all backup files within the default backup directory.
     */
    public final void loadBackupFiles() {
        this.logger.debug(TAG, "Attempting to load backup files.");
        this.loading.set(true);

        // load backups in a new thread and call view's callback
        this.disposables.add(
        Observable
         .fromCallable(() -> {
             // Runs on the io scheduler. Any exception thrown in here ends the whole listing in
             // the error callback and does not just skip one file.
             final List<BackupFileInfo> result = new ArrayList<>();
             if(this.backupDirectory.get() == null)
                 throw new IllegalStateException("defaultBackupDirectory must not be null.");

             // check if directory exists, may not if there are no backups or the directory path is invalid
             final File dir = new File(this.backupDirectory.get());
             // A missing path and a path that is a plain file both give an empty list, so
             // hasBackups becomes false.
             if (dir.isDirectory()) {
                 final File[] backups = dir.listFiles();

                 // listFiles returns null on an I/O error, and the list then stays empty.
                 if (backups != null) {
                     for (final File backup : backups) {
                         // Subdirectories are skipped. FileInputStream throws
                         // FileNotFoundException for a directory, which would reach the error
                         // callback.
                         if (backup.isDirectory())
                             continue;
                         FileInputStream is = null;
                         try {
                             is = new FileInputStream(backup);
                             if (this.backupValidator.isValidBackup(is)) {
                                 // Size is in bytes, and the date comes from the file's
                                 // modification time in milliseconds.
                                 result.add(new BackupFileInfo(backup.getName(), backup.toURI(), new Date(backup.lastModified()), backup.length()));
                             }
                         } finally {
                             if (is != null) {
                                 try {
                                     // Close failures are swallowed so they cannot throw out and
                                     // lose a file that was already accepted.
                                     is.close();
                                 } catch (final Exception ignore) {
                                 }
                             }
                         }
                     }
                 }
             } else {
                 this.logger.warn(TAG, "Backup directory %s does not exist.", dir.getAbsolutePath());
             }
            return result;
        })
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(result -> {
            this.logger.debug(TAG, "Loaded %d backup files from default directory.", result.size());
            this.loading.set(false);
            this.hasBackups.set(result.size() > 0);
            // The view may be detached by the time this runs on the main thread. In that case the
            // results are dropped.
            if(this.view != null)
                this.view.showBackupFiles(result);
        }, error -> {
            this.logger.error(TAG, error, "Error while loading backup files: %s", error.getMessage());
            this.loading.set(false);
            if(this.view != null)
                this.view.showErrorMessage(this.context.getString(R.string.error_backup_load));
        }));
    }

    /**
     * Displays a file-picker to allow user-chosen import.
     */
    public final void showFilePicker() {
        if(this.view != null)
            this.view.showFilePicker();
    }

    /**
     * Imports a backup from a specific filename.
     *
     * @param backupFileName the filename of the backupfile
     * @param config         the configuration to use (which elements to import)
     */
    public final void importBackup(final String backupFileName, final IPreferenceBackupCreatorParser.PreferenceBackupConfiguration config) {
        this.logger.debug(TAG, "Trying to import file %s.", backupFileName);
        // Imports carry a null directory URI, and only the file name identifies the source.
        this.pendingImport = new CurrentBackupConfigurationState(backupFileName, null, config);
        // check if protocol is file protocol (file:), in that case check if permission has been granted
        if(Uri.decode(backupFileName).startsWith("file:")) {
            if(ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // user didn't grant permission for READ_EXTERNAL_STORAGE, notify the view
                this.logger.warn(TAG, "Permission READ_EXTERNAL_STORAGE not granted.");

                if (this.view != null) {
                    this.view.showReadPermissionDenied();
                    return;
                }
            }
        }

        if (this.pendingImport != null) {
            this.logger.debug(TAG, "Attempting to import backup:\nFilename: %s\nInclude downloaded laws: %b\nInclude favorites: %b\nInclude labels: %b\nInclude history: %b\nInclude quickList: %b",
                    this.pendingImport.backupFileName,
                    this.pendingImport.backupConfiguration.isIncludeDownloadedLaws(),
                    this.pendingImport.backupConfiguration.isIncludeFavorites(),
                    this.pendingImport.backupConfiguration.isIncludeLabels(),
                    this.pendingImport.backupConfiguration.isIncludeHistory(),
                    this.pendingImport.backupConfiguration.isIncludeQuickList());
            final Intent backupIntent = BackupImportService.createIntent(this.context, this.pendingImport.backupFileName, this.pendingImport.backupConfiguration);
            this.context.startService(backupIntent);
            // Cleared after the service starts so a later call cannot send the same import again.
            this.pendingImport = null;
        }
    }

    /**
     * Shows the current backup directory.
     */
    public final void showBackupDirectory() {
        if(this.view != null)
            this.view.showBackupDirectory(this.backupDirectory.get());
    }

    /**
     * Performs the export of a backup.
     *
     * @param backupFileNameInput the input file name for the backup file
     * @param documentFile        a document-file object containing information about the selected file
     * @param config              the configuration to use (which elements to export)
     */
    public final void exportBackup(final String backupFileNameInput, final DocumentFile documentFile, final IPreferenceBackupCreatorParser.PreferenceBackupConfiguration config) {
        // Created before the permission check so checkWritePermission can finish the export once
        // access is granted. documentFile must not be null.
        this.pendingExport = new CurrentBackupConfigurationState(backupFileNameInput, Uri.decode(documentFile.getUri().toString()), config);

        // check if protocol is file protocol (file://), in that case check if permission has been granted
        if(Uri.decode(documentFile.getUri().toString()).startsWith("file://")) {
            if(ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // user didn't grant permission for WRITE_EXTERNAL_STORAGE, notify the view
                this.logger.warn(TAG, "Permission WRITE_EXTERNAL_STORAGE not granted.");

                if (this.view != null)
                    this.view.showWritePermissionDenied();
                // Returns even without a view, so the export stays pending and does not start
                // without the permission.
                return;
            }
        }
        this.createBackup();
    }

    /**
     * Checks the {@link Manifest.permission#READ_EXTERNAL_STORAGE} permission state.
     */
    public final void checkReadPermission() {
        // Only logs the result. Unlike checkWritePermission, it starts no pending operation.
        if(ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.logger.info(TAG, "Permission READ_EXTERNAL_STORAGE granted.");
            return;
        }
        this.logger.error(TAG, "Permission READ_EXTERNAL_STORAGE not granted. Aborting backup.");

    }

    /**
     * Checks the {@link Manifest.permission#WRITE_EXTERNAL_STORAGE} permission state.
     */
    public final void checkWritePermission() {
        if(ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.logger.info(TAG, "Permission WRITE_EXTERNAL_STORAGE granted.");
            // Runs the export that exportBackup left pending when the permission was missing. If
            // nothing is pending, this does nothing.
            this.createBackup();
            return;
        }
        this.logger.error(TAG, "Permission WRITE_EXTERNAL_STORAGE not granted. Aborting backup.");
        if(this.view != null)
            this.view.showErrorMessage(this.context.getString(R.string.fragment_backup_export_backup_permission_error));
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // Disposing cancels the background listing so its callbacks no longer reach this
        // view-model.
        if (this.disposables != null && !this.disposables.isDisposed())
            this.disposables.dispose();
    }

    /**
     * Class for carrying the state of a pending backup operation.
     */
    @Parcel
    public static final class CurrentBackupConfigurationState {
        /**
         * The name of the backup-file
         */
        String backupFileName;
        /**
         * The uri to the backup-directory
         */
        String backupDirectoryUri;
        /**
         * The backup configuration as set by the user at the current state
         */
        IPreferenceBackupCreatorParser.PreferenceBackupConfiguration backupConfiguration;

        // Required default constructor for Parcelable
        CurrentBackupConfigurationState() {
        }

        /**
         * directoryUri is null when this is built for an import.
         */
        @SuppressWarnings("WeakerAccess")
        CurrentBackupConfigurationState(final String backupFileName,
                                        final String directoryUri,
                                        final IPreferenceBackupCreatorParser.PreferenceBackupConfiguration backupConfiguration) {
            this.backupFileName = backupFileName;
            this.backupDirectoryUri = directoryUri;
            this.backupConfiguration = backupConfiguration;
        }
    }

    /**
     * Class to carry information about a single backup-file.
     */
    public static final class BackupFileInfo {
        /**
         * The name of the backup-file.
         */
        public final String name;

        /**
         * The uri of the backup-file.
         */
        public final URI uri;

        /**
         * The date when the backup was last modified.
         */
        public final Date lastModified;

        /**
         * The size of the backup-file.
         */
        public final long size;

        /**
         * Constructor.
         * @param name name of backup-file
         * @param uri uri of backup-file (local file-uri)
         * @param lastModified date when backup was last modified
         * @param size size of backup-file
         */
        BackupFileInfo(final String name,
                       final URI uri,
                       final Date lastModified,
                       final long size) {
            this.name = name;
            this.uri = uri;
            this.lastModified = lastModified;
            this.size = size;
        }
    }

    // needed by parceler
    static final class PreferenceBackupConfigurationType extends ClassTypeHelper<IPreferenceBackupCreatorParser.PreferenceBackupConfiguration> {
        /**
         * Binds the helper to the configuration class. The parcelable wrapper creates one of these
         * on each write and each read of backupConfiguration.
         */
        PreferenceBackupConfigurationType() {
            super(IPreferenceBackupCreatorParser.PreferenceBackupConfiguration.class);
        }
    }

    /**
     * Interface for the view of the view-model.
     */
    public interface BackupView extends BaseFragmentViewModel.BaseView {
        /**
         * Shows a file picker to select a backup file.
         */
        void showFilePicker();

        /**
         * Launches or shows the current backup directory location.
         *
         * @param backupDir the absolute path of the directory
         */
        void showBackupDirectory(final String backupDir);

        /**
         * Shows all backup files in the current backup directory
         *
         * @param backupFiles list of backup file infos
         */
        void showBackupFiles(final List<BackupFileInfo> backupFiles);

        /**
         * Shows the READ_EXTERNAL_STORAGE permission denied message.
         */
        void showReadPermissionDenied();

        /**
         * Shows the WRITE_EXTERNAL_STORAGE permission denied message.
         */
        void showWritePermissionDenied();
    }
}
