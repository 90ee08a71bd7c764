/*
 * Backs the backup export dialog, whose observable fields hold the backup name, the target folder
 * choice and five include flags for bound views. exportBackup requires at least one flag set and a
 * non-empty name, and reports failures through ExportListener.showError. It then builds a
 * PreferenceBackupConfiguration and a DocumentFile for the chosen folder and hands both, with the
 * name, to startExport. The location field chooses between the default path given to the
 * constructor and the custom Uri string recorded by onCustomDirectorySelected. restoreState
 * refills all fields except defaultDirectory and customDirectorySupported from a Parceler-wrapped
 * BackupConfigurationDialogFragmentState.
 */
package de.drasatia.lawdroid.viewModels.dialogs;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.provider.DocumentFile;
import android.support.v4.provider.RawDocumentFile;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.logging.AppLogger;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackupConfiguration;
import de.drasatia.lawdroid.viewModels.BaseViewModel2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcel;
import org.parceler.Parcels;

public final class BackupExportConfigurationDialogFragmentViewModel extends BaseViewModel2<BackupExportConfigurationDialogFragmentViewModel.ExportListener> {
    /**
     * Not observable, so views are not notified when it changes. Within this class, only
     * setLocation and restoreState assign it.
     */
    public DirectoryLocation location = DirectoryLocation.DEFAULT;

    // observable fields
    public final ObservableField<String> backupName;
    public final ObservableField<String> defaultDirectory;
    public final ObservableField<String> customDirectory;
    /**
     * Holds the view id passed to setLocation, starting at 0, and is restored as-is. It is not the
     * ordinal of DirectoryLocation.
     */
    public final ObservableInt selectedDirectory;
    public final ObservableBoolean customDirectorySupported;
    public final ObservableBoolean includeDownloadedLaws;
    public final ObservableBoolean includeFavorites;
    public final ObservableBoolean includeLabels;
    public final ObservableBoolean includeHistory;
    public final ObservableBoolean includeQuickList;

    public BackupExportConfigurationDialogFragmentViewModel(final Context context, final AppLogger logger, final String defaultDirectory) {
        super(context, logger);

        // observable fields
        this.defaultDirectory = new ObservableField<>(defaultDirectory);
        this.customDirectory = new ObservableField<>();
        this.selectedDirectory = new ObservableInt(0);
        // Custom folders are offered only from API 21 upward. The flag is set once here and is not
        // part of the restored state.
        this.customDirectorySupported = new ObservableBoolean(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        this.includeDownloadedLaws = new ObservableBoolean(true);
        this.includeFavorites = new ObservableBoolean(true);
        this.includeLabels = new ObservableBoolean(true);
        // History alone starts excluded and the other four categories start included, so a fresh
        // dialog passes the first check in exportBackup.
        this.includeHistory = new ObservableBoolean(false);
        this.includeQuickList = new ObservableBoolean(true);
        // The default name is lawdroid-backup- plus a 14-digit local timestamp in year, month,
        // day, hour, minute, second order, followed by .json. It is fixed when the view model is
        // built.
        this.backupName = new ObservableField<>(String.format("lawdroid-backup-%s.json", new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date())));
    }

    public final String getCustomDirectory() {
        return customDirectory.a;
    }

    /**
     * Keep both arguments consistent: exportBackup reads only location, while selectedDirectory
     * just records the view id.
     */
    public final void setLocation(final DirectoryLocation location, final int viewId) {
        this.location = location;
        this.selectedDirectory.b(viewId);
    }

    public final void cancel() {
        if(listener != null) {
            listener.cancel();
        }
    }

    public final void onCustomDirectorySelected(final Uri uri) {
        logger.info(BackupExportConfigurationDialogFragmentViewModel.class.getSimpleName(), "Custom directory selected: %s", uri);
        // Stored as the full Uri string; exportBackup parses this same string back into a Uri.
        customDirectory.a(uri.toString());
    }

    public final void exportBackup() {
        // All five flags off gives the options error; turning on any single one is enough to pass.
        if(!includeDownloadedLaws.a && !includeFavorites.a && !includeLabels.a && !includeHistory.a && !includeQuickList.a) {
            if(listener != null) {
                listener.showError(context.getString(R.string.fragment_dialog_backup_export_configuration_options_error));
            }
            return;
        }
        // Only null or empty names are rejected, so a name of spaces passes on to startExport.
        // Both checks run and return even when no listener is attached.
        if(backupName.a == null || backupName.a.isEmpty()) {
            if(listener != null) {
                listener.showError(context.getString(R.string.fragment_dialog_backup_export_configuration_name_error));
            }
            return;
        }
        if(listener != null) {
            final PreferenceBackupConfiguration c = new PreferenceBackupConfiguration();
            c.setIncludeDownloadedLaws(includeDownloadedLaws.a);
            c.setIncludeFavorites(includeFavorites.a);
            c.setIncludeLabels(includeLabels.a);
            c.setIncludeHistory(includeHistory.a);
            c.setIncludeQuickList(includeQuickList.a);

            final DocumentFile folder;
            // A null location, which restoreState can set, is not DEFAULT, so it takes the custom
            // branch.
            if(this.location == DirectoryLocation.DEFAULT) {
                final File f = new File(defaultDirectory.a);
                // The default path is wrapped as a file-backed DocumentFile with no parent.
                folder = new RawDocumentFile(null, f);
            } else {
                // If no folder has been picked yet, the method returns without an error message
                // and without calling startExport.
                if(customDirectory.a == null) {
                    return;
                }
                // The Uri string saved by onCustomDirectorySelected is parsed back here and turned
                // into a DocumentFile using the context.
                folder = DocumentFile.a(context, Uri.parse(customDirectory.a));
            }
            listener.startExport(backupName.a, folder, c);
        }
    }

    public final void restoreState(final Parcelable parcelable) {
        // Any exception, including a failed unwrap or cast, is logged and swallowed. Fields
        // assigned before the failure keep their new values and the rest keep their old ones.
        try {
            final BackupConfigurationDialogFragmentState state = Parcels.unwrap(parcelable);
            backupName.a(state.backupName);
            location = state.location;
            customDirectory.a(state.customDirectory);
            selectedDirectory.b(state.selectedDirectory);
            includeDownloadedLaws.a(state.includeDownloadedLaws);
            includeFavorites.a(state.includeFavorites);
            includeLabels.a(state.includeLabels);
            includeHistory.a(state.includeHistory);
            includeQuickList.a(state.includeQuickList);
        } catch (final Exception e) {
            logger.error(BackupExportConfigurationDialogFragmentViewModel.class.getSimpleName(), e, "Could not restore from saved instance: %s", e.getCause());
        }
    }

    /**
     * exportBackup compares the constants directly and the state parcels them by name, so the
     * constant names are what persists.
     */
    public enum DirectoryLocation {
        DEFAULT(0), CUSTOM(1);

        private final int code;

        DirectoryLocation(int code) {
            this.code = code;
        }
    }

    /**
     * startExport is called only after validation passes, showError carries a message from the
     * app's string resources, and cancel() forwards cancel.
     */
    public interface ExportListener {
        void startExport(final String filename, final DocumentFile folder, final PreferenceBackupConfiguration configuration);
        void cancel();
        void showError(final String message);
    }

    @Parcel
    public static final class BackupConfigurationDialogFragmentState {
        String backupName;
        DirectoryLocation location;
        String customDirectory;
        int selectedDirectory;
        boolean includeDownloadedLaws;
        boolean includeFavorites;
        boolean includeLabels;
        boolean includeHistory;
        boolean includeQuickList;

        BackupConfigurationDialogFragmentState() {
            // Parcel
        }

        private BackupConfigurationDialogFragmentState(final String backupName,
                                                       final DirectoryLocation location,
                                                       final String customDirectory,
                                                       final int selectedDirectory,
                                                       final boolean includeDownloadedLaws,
                                                       final boolean includeFavorites,
                                                       final boolean includeLabels,
                                                       final boolean includeHistory,
                                                       final boolean includeQuickList) {
            this.backupName = backupName;
            this.location = location;
            this.customDirectory = customDirectory;
            this.selectedDirectory = selectedDirectory;
            this.includeDownloadedLaws = includeDownloadedLaws;
            this.includeFavorites = includeFavorites;
            this.includeLabels = includeLabels;
            this.includeHistory = includeHistory;
            this.includeQuickList = includeQuickList;
        }
    }
}
