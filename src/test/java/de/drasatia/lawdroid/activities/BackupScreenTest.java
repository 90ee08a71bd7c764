/*
 * Drives BackupFragment inside BackupActivity, then runs by hand the service the fragment asked to
 * start, because Robolectric only records started services. Data goes in and out through the DAOs
 * from the app's AppComponent on one background thread. Service results come back as local
 * broadcasts, which a single receiver collects into results. The round-trip test exports, wipes,
 * imports and reads back; the others check that a non-backup file fails and that an import with
 * nothing chosen starts nothing.
 */
package de.drasatia.lawdroid.activities;

import static de.drasatia.lawdroid.AppDriver.idle;
import static de.drasatia.lawdroid.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.di.AppComponent;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackupConfiguration;
import de.drasatia.lawdroid.fragments.backup.BackupFragment;
import de.drasatia.lawdroid.fragments.backup.impor.BackupImportConfigurationDialogFragment;
import de.drasatia.lawdroid.systemServices.BackupExportSystemService;
import de.drasatia.lawdroid.systemServices.BackupImportSystemService;
import identifiers.LawIdentifierFull;
import identifiers.entities.LawNorm;
import lawserver.LawServer;
import lawserver.TestLawServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backup screen as the app opens it: its export writes favorites, labels and history to a
 * backup file, and its import dialog brings them back from it, downloading the law they point to.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupScreenTest {
    /**
     * Every norm in these tests belongs to this one law of the "gii" provider, so an import
     * resolves it against the test server's data.
     */
    private static final LawIdentifierFull BGB = new LawIdentifierFull() {
        public String getName() { return "Civil Code"; }
        public String getAbbreviation() { return "BGB"; }
        public String getDescription() { return null; }
        public String getMachineReadableAbbreviation() { return "bgb"; }
        public String getProviderId() { return "gii"; }
    };

    /**
     * The DAO calls run here, off the main thread, one at a time in submission order.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Collects every broadcast of both services; runStartedService clears it before each run.
     */
    private final List<Intent> results = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            results.add(intent);
        }
    };
    private Application app;
    private AppComponent component;
    private LawServer server;
    private BackupFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = TestLawServer.start(TestLawServer.newDataCopy());
        app = RuntimeEnvironment.getApplication();
        component = ((Lawdroid) app).component;
        // Both storage permissions are granted up front, so the screen never stops to ask for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One filter for both services, so the same receiver sees export and import results.
        IntentFilter filter = new IntentFilter(BackupExportSystemService.broadcastIntentServiceIdentifier);
        filter.addAction("broadcast_backupImportService");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // The screen's fragment, whose onExportRequested and child fragment manager the tests use
        // directly.
        fragment = (BackupFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_backup_container);
    }

    @After
    public void tearDown() {
        // The server is null when its start threw in setUp.
        if (server != null)
            server.stop();
        // shutdownNow also interrupts a DAO call that a failed test left running.
        io.shutdownNow();
    }

    /**
     * Blocks until the call is done; an exception inside it reaches the test wrapped in an
     * ExecutionException.
     */
    private <T> T io(Callable<T> call) throws Exception {
        return io.submit(call).get();
    }

    /**
     * The section string goes into the norm's abbreviation, which is read back as
     * normEntity.section and norm.section after the import.
     */
    private static UserLawNormEntity norm(String section) {
        LawNorm norm = new LawNorm();
        norm.abbreviation = section;
        norm.title = "Title " + section;
        return new UserLawNormEntity(BGB, norm);
    }

    /** Runs the service the screen started and waits for the result it broadcasts. */
    private Intent runStartedService(Class<? extends android.app.Service> service, String resultExtra) throws Exception {
        // Takes the intent of the service the screen started and checks that it is the expected
        // service before running it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Older broadcasts are dropped so that only this run's result can match.
        results.clear();
        // Creates the service with the screen's own intent and delivers one start command, as the
        // system would.
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        waitFor(() -> results.stream().anyMatch(result -> result.hasExtra(resultExtra)));
        // Returns the first broadcast that carries the result extra; waitFor has already made sure
        // one exists.
        return results.stream().filter(result -> result.hasExtra(resultExtra)).findFirst().get();
    }

    private BackupImportConfigurationDialogFragment importDialog(File backup) {
        BackupImportConfigurationDialogFragment dialog = BackupImportConfigurationDialogFragment.newInstance(backup.getPath(), true);
        dialog.show(fragment.getChildFragmentManager(), "import");
        // Runs the show transaction now, so getDialog() is not null when the caller reads it.
        fragment.getChildFragmentManager().executePendingTransactions();
        idle();
        return dialog;
    }

    @Test
    public void exportedFavoritesLabelsAndHistoryComeBackByImport() throws Exception {
        LawRepository favorites = component.lawRepositoryProvider.get();
        HistoryDao history = component.historyDaoProvider.get();
        LabelDao labels = component.labelDaoProvider.get();
        LawLabelModel label = new LawLabelModel();
        label.title = "Rent";
        // Seeds one favorite, one history entry and one label with a norm, each with its own
        // section so the import can be checked item by item.
        io(() -> {
            favorites.toggleFavorite(norm("§ 1"));
            history.addEntry(norm("§ 2"));
            labels.insert(label);
            labels.addNorm(label.id, new LabelNormEntity(norm("§ 90")));
            return null;
        });

        File directory = Files.createTempDirectory("backups").toFile();
        PreferenceBackupConfiguration configuration = new PreferenceBackupConfiguration();
        configuration.setIncludeFavorites(true);
        configuration.setIncludeLabels(true);
        configuration.setIncludeHistory(true);
        // what the export dialog hands the screen
        fragment.onExportRequested("mine.json", directory.getPath(), true, configuration);
        // Waits for the export service's broadcast carrying the success extra, which must be true.
        Intent exported = runStartedService(BackupExportSystemService.class, BackupExportSystemService.broadcastIntentNameSuccess);
        assertTrue(exported.getBooleanExtra(BackupExportSystemService.broadcastIntentNameSuccess, false));
        File backup = new File(directory, "mine.json");
        // only valid backups are listed
        Files.write(new File(directory, "notes.json").toPath(), "{\"notes\": []}".getBytes());
        // Two .json files lie in the directory, but only the exported one counts as a backup.
        assertEquals(1, component.backupFormatProvider.get().listBackups(directory.getPath(), true).size());

        // Undoes all three: a second toggle removes the favorite, the history is cleared and the
        // only label is deleted.
        io(() -> {
            favorites.toggleFavorite(norm("§ 1"));
            history.clearHistory();
            labels.deleteLabel(labels.getLabels().get(0).id);
            return null;
        });
        // Proves that the later favorite comes from the import, not from leftover data.
        assertTrue(io(favorites::getFavorites).isEmpty());

        BackupImportConfigurationDialogFragment dialog = importDialog(backup);
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        ((CheckBox) shown.findViewById(R.id.fragment_dialog_backup_configuration_favorites)).setChecked(true);
        ((CheckBox) shown.findViewById(R.id.fragment_dialog_backup_configuration_labels)).setChecked(true);
        ((CheckBox) shown.findViewById(R.id.fragment_dialog_backup_configuration_history)).setChecked(true);
        // With all three parts chosen, the positive button starts the import service.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent imported = runStartedService(BackupImportSystemService.class, "broadcast_backupImportService_import_result");
        // The import result must be 1; the test where the file is not a backup gets
        // IMPORT_EXCEPTION_UNKNOWN_ERROR instead.
        assertEquals(1, imported.getIntExtra("broadcast_backupImportService_import_result", 0));

        // Each restored item is told apart by its section: § 1 favorite, § 2 history entry, § 90
        // in the label.
        assertEquals("§ 1", io(favorites::getFavorites).get(0).normEntity.section);
        List<HistoryEntity> entries = io(history::getAll);
        assertEquals(1, entries.size());
        assertEquals("§ 2", entries.get(0).item.section);
        LawLabelModel back = io(labels::getLabels).get(0);
        assertEquals("Rent", back.title);
        assertEquals("§ 90", io(() -> labels.getLabelItems(back)).get(0).norm.section);
    }

    @Test
    public void aBackupFileThatIsNoBackupEndsTheImportWithAFailure() throws Exception {
        // Valid JSON without backup content.
        File backup = new File(Files.createTempDirectory("backups").toFile(), "notes.json");
        Files.write(backup.toPath(), "{\"notes\": []}".getBytes());
        AlertDialog shown = (AlertDialog) importDialog(backup).getDialog();
        ((CheckBox) shown.findViewById(R.id.fragment_dialog_backup_configuration_favorites)).setChecked(true);

        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent result = runStartedService(BackupImportSystemService.class, "broadcast_backupImportService_import_result");
        // The service still broadcasts a result, carrying the unknown-error code.
        assertEquals(BackupImportSystemService.IMPORT_EXCEPTION_UNKNOWN_ERROR,
                result.getIntExtra("broadcast_backupImportService_import_result", 0));
    }

    @Test
    public void theImportDialogWithNothingChosenStartsNoImport() throws Exception {
        // The file is never created, since with nothing chosen the import does not read it.
        File backup = new File(Files.createTempDirectory("backups").toFile(), "any.json");
        BackupImportConfigurationDialogFragment dialog = importDialog(backup);
        AlertDialog shown = (AlertDialog) dialog.getDialog();

        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The dialog stays open instead of being dismissed.
        assertTrue(shown.isShowing());
        // No import service was started.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
