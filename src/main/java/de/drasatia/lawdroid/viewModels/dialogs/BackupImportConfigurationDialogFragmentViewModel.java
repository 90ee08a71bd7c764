/*
 * Backs the backup import dialog: it keeps the backup's Uri string, shows a decoded form of it,
 * and exposes five bindable include flags that all start true. importBackup copies the flags into
 * a PreferenceBackupConfiguration. It passes that, with the original undecoded Uri string, to
 * ImportListener.startImport. The nested State class lists the same values for Parceler.
 */
package de.drasatia.lawdroid.viewModels.dialogs;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;

import de.drasatia.lawdroid.core.logging.AppLogger;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackupConfiguration;
import de.drasatia.lawdroid.viewModels.BaseViewModel2;

import org.parceler.Parcel;

public final class BackupImportConfigurationDialogFragmentViewModel extends BaseViewModel2<BackupImportConfigurationDialogFragmentViewModel.ImportListener> {
    /**
     * Kept undecoded because it is what startImport receives; backupFileName only displays a
     * decoded copy.
     */
    private final String backupUri;

    // observable fields
    public final ObservableField<String> backupFileName;
    public final ObservableBoolean includeDownloadedLaws;
    public final ObservableBoolean includeFavorites;
    public final ObservableBoolean includeLabels;
    public final ObservableBoolean includeHistory;
    public final ObservableBoolean includeQuickList;

    public BackupImportConfigurationDialogFragmentViewModel(final Context context, final AppLogger logger, final String backupUri) {
        super(context, logger);
        this.backupUri = backupUri;
        // Uri.decode turns percent escapes into characters, so a%20b.json is shown as a b.json.
        this.backupFileName = new ObservableField<>(Uri.decode(backupUri));
        this.includeDownloadedLaws = new ObservableBoolean(true);
        this.includeFavorites = new ObservableBoolean(true);
        this.includeLabels = new ObservableBoolean(true);
        // Unlike the export dialog, history starts included here.
        this.includeHistory = new ObservableBoolean(true);
        this.includeQuickList = new ObservableBoolean(true);
    }

    /**
     * No flag is required here, so with all five off startImport still runs with nothing selected.
     * With no listener attached the call does nothing.
     */
    public final void importBackup() {
        if(listener != null) {
            final PreferenceBackupConfiguration c = new PreferenceBackupConfiguration();
            c.setIncludeDownloadedLaws(includeDownloadedLaws.a);
            c.setIncludeFavorites(includeFavorites.a);
            c.setIncludeHistory(includeHistory.a);
            c.setIncludeLabels(includeLabels.a);
            c.setIncludeQuickList(includeQuickList.a);

            listener.startImport(backupUri, c);
        }
    }

    public interface ImportListener {
        void startImport(final String backupUri, final PreferenceBackupConfiguration configuration);
    }

    @Parcel
    public static final class State {
        /**
         * Public fields and the implicit no-argument constructor let the wrapper read and write
         * them directly.
         */
        public String backupFileName;
        public boolean includeDownloadedLaws;
        public boolean includeFavorites;
        public boolean includeLabels;
        public boolean includeHistory;
        public boolean includeQuickList;
    }
}
