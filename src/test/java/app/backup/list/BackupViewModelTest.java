/*
 * Robolectric tests of BackupViewModel over a real JsonBackupService. One lists a directory of
 * backups newest first; the other reports a loading error for a missing directory. RxJava's io and
 * main-thread schedulers are replaced by the trampoline before each test, so loadAvailableBackups
 * finishes before it returns and the LiveData values can be read at once.
 */
package app.backup.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.backup.BackupFormat;
import app.backup.JsonBackupService;
import common.lib.android.util.logging.DefaultLogger;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackup;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackupViewModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JsonBackupService service;
    private BackupViewModel viewModel;

    private static byte[] asset(Context context, String name) throws Exception {
        try (InputStream stream = context.getAssets().open("lawdroid-backup/" + name)) {
            return stream.readAllBytes();
        }
    }

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        Context context = RuntimeEnvironment.getApplication();
        Map<Integer, byte[]> schemas = new HashMap<>();
        schemas.put(1, asset(context, "lawdroid-backup-1.json"));
        service = new JsonBackupService(context, context.getContentResolver(),
                asset(context, "lawdroid-backup-base.json"), schemas, new DefaultLogger());
        viewModel = new BackupViewModel(service, new DefaultLogger());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers for the tests that follow.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Writes a minimal version 1 backup holding only a provider id, then sets its modification
     * time, which decides the listing order.
     */
    private void writeBackup(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), service.createJsonBackup(Collections.singletonList(new PreferenceBackup("gii")), 1)
                .getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modified);
    }

    @Test
    public void listsTheBackupsOfTheDirectoryNewestFirst() throws Exception {
        File dir = folder.newFolder("backups");
        writeBackup(dir, "old.json", 1_600_000_000_000L);
        // new.json is later by 100,000,000,000 ms, so it must be listed first.
        writeBackup(dir, "new.json", 1_700_000_000_000L);
        // Both directory settings are made before loading.
        viewModel.setBackupDirectoryPathOrUri(dir.getAbsolutePath());
        viewModel.setBackupDirectoryAPhysicalPath(true);

        viewModel.loadAvailableBackups();

        List<BackupFormat.AvailableBackup> backups = viewModel.getAvailableBackups().getValue();
        assertEquals(2, backups.size());
        assertEquals("new.json", backups.get(0).getName());
        // With two backups present, the no-backups flag is false.
        assertFalse(viewModel.getNoBackupsAvailable().getValue());
    }

    @Test
    public void aMissingDirectoryReportsALoadingError() {
        viewModel.setBackupDirectoryPathOrUri(new File(folder.getRoot(), "missing").getAbsolutePath());
        viewModel.setBackupDirectoryAPhysicalPath(true);

        viewModel.loadAvailableBackups();

        // A missing directory sets Error.LOADING and leaves an empty list rather than null.
        assertEquals(BackupViewModel.Error.LOADING, viewModel.getError().getValue());
        assertEquals(0, viewModel.getAvailableBackups().getValue().size());
    }
}
