/*
 * Robolectric tests of JsonBackupService, built from JSON schema files in the app's assets. A
 * backup written at schema version 1 reads back field for field, and a directory listing keeps
 * only valid backups. Unknown versions and non-JSON input are refused. Each test gets a new
 * service whose version map holds only version 1, which is why version 2 fails for both writing
 * and reading.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import common.lib.android.util.logging.DefaultLogger;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackup;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackupHistoryItem;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackupLabel;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackupLawItem;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonBackupServiceTest {
    /**
     * Gives each test an empty directory that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JsonBackupService service;

    private static byte[] asset(Context context, String name) throws Exception {
        // Reads from the assets folder, and try-with-resources closes the stream even when the
        // read fails.
        try (InputStream stream = context.getAssets().open("lawdroid-backup/" + name)) {
            return stream.readAllBytes();
        }
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Maps each schema version to its schema bytes.
        Map<Integer, byte[]> schemas = new HashMap<>();
        schemas.put(1, asset(context, "lawdroid-backup-1.json"));
        service = new JsonBackupService(context, context.getContentResolver(),
                asset(context, "lawdroid-backup-base.json"), schemas, new DefaultLogger());
    }

    /**
     * The fixture has one entry in each list, so the round trip covers downloaded laws, favorites,
     * history and labels.
     */
    private static PreferenceBackup backup() {
        PreferenceBackup backup = new PreferenceBackup("gii");
        backup.getDownloadedLaws().add(new PreferenceBackupLawItem("bgb"));
        backup.getFavorites().add(new PreferenceBackupLawNormItem("bgb", "§ 1"));
        // A fixed time in milliseconds, compared exactly after reading back.
        backup.getHistory().add(new PreferenceBackupHistoryItem(new Date(1600000000000L), "stgb"));
        List<PreferenceBackupLawNormItem> items = new ArrayList<>();
        items.add(new PreferenceBackupLawNormItem("gg", "Art 1"));
        backup.getLabels().add(new PreferenceBackupLabel("Basics", items));
        return backup;
    }

    @Test
    public void readsBackWhatItWrote() {
        String json = service.createJsonBackup(Collections.singletonList(backup()), 1);

        List<PreferenceBackup> read = service.parseBackups(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));

        assertEquals(1, read.size());
        PreferenceBackup backup = read.get(0);
        // The provider id given to the constructor comes back through getSelveRaId.
        assertEquals("gii", backup.getSelveRaId());
        assertEquals("bgb", backup.getDownloadedLaws().get(0).getAbbreviation());
        assertEquals("§ 1", backup.getFavorites().get(0).getNormKey());
        assertEquals(new Date(1600000000000L), backup.getHistory().get(0).getDate());
        // This history item was built from a date and a law abbreviation only, and it reads back
        // as no norm.
        assertFalse(backup.getHistory().get(0).isLawNorm());
        assertEquals("Basics", backup.getLabels().get(0).getName());
        assertEquals("Art 1", backup.getLabels().get(0).getItems().get(0).getNormKey());
    }

    @Test
    public void listsOnlyTheValidBackupsOfADirectory() throws Exception {
        File dir = folder.newFolder("backups");
        Files.write(new File(dir, "backup.json").toPath(),
                service.createJsonBackup(Collections.singletonList(backup()), 1).getBytes(StandardCharsets.UTF_8));
        // has a version, but is no backup of that version
        Files.write(new File(dir, "other.json").toPath(), "{\"schemaVersion\": 1, \"items\": []}".getBytes(StandardCharsets.UTF_8));
        // This file is not JSON.
        Files.write(new File(dir, "notes.txt").toPath(), "some notes".getBytes(StandardCharsets.UTF_8));
        // A subdirectory, which must not be listed either.
        assertTrue(new File(dir, "older").mkdir());

        // true marks the path as a file-system path, which the result reports through isPhysical.
        List<BackupFormat.AvailableBackup> backups = service.listBackups(dir.getAbsolutePath(), true);

        // Of the four entries, only backup.json passes.
        assertEquals(1, backups.size());
        assertEquals("backup.json", backups.get(0).getName());
        assertTrue(backups.get(0).isPhysical());
    }

    @Test
    public void refusesToReadAFileThatIsNoBackup() {
        // An unknown schemaVersion and text that is not JSON fail in the same way.
        assertThrows(IllegalStateException.class, () -> service.parseBackups(
                new ByteArrayInputStream("{\"schemaVersion\": 2}".getBytes(StandardCharsets.UTF_8))));
        assertThrows(IllegalStateException.class, () -> service.parseBackups(
                new ByteArrayInputStream("no json".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void refusesToWriteAnUnknownVersion() {
        // Writing an unknown version throws IllegalArgumentException, whereas reading one throws
        // IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> service.createJsonBackup(Collections.singletonList(backup()), 2));
    }
}
