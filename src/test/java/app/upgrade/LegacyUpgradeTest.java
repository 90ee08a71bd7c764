/*
 * Seeds the old JSON list stores with two favorites, one history entry and one labelled law, marks
 * the data scheme as 3, then starts the app through its intro and reads the user database through
 * the app's component. The checks show that each old entry arrived with its abbreviation or title,
 * and that the stored scheme version ends at 6. A second test seeds nothing and expects the same
 * final version and a non-empty reloadable state. The law server runs for each test, and database
 * reads go through a worker thread.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.di.AppComponent;
import common.lib.android.util.logging.DefaultLogger;
import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.upgrade.legacy.LawLabelGeneric;
import lawserver.LawServer;
import lawserver.TestLawServer;
import upgrade.legacy.storage.JsonListStore;
import upgrade.legacy.storage.NormEntryLaw;

/**
 * An install that still keeps its favorites, history and labels in the JSON stores of scheme 3:
 * the app's start runs the upgrade chain, which moves them into the user database.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyUpgradeTest {
    /**
     * The test application is the app's own class, so its component and string resources are the
     * ones the upgrade uses.
     */
    private final Lawdroid app = (Lawdroid) RuntimeEnvironment.getApplication();
    /**
     * Database reads run on this single worker; shutdownNow in stopServer ends it after each test.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private LawServer server;

    @Before
    public void startServer() throws Exception {
        server = TestLawServer.start(TestLawServer.newDataCopy());
    }

    @After
    public void stopServer() {
        server.stop();
        executor.shutdownNow();
    }

    @Test
    public void theAppStartMovesOldFavoritesHistoryAndLabelsIntoTheUserDatabase() throws Exception {
        CacheContext holder = new CacheContext(new DefaultLogger(), app);
        // Each store gets its preference key and file name from the string resources and the list
        // type from the holder; entries are added in memory and written by save.
        JsonListStore<NormEntryLaw> favorites = new JsonListStore<>(app, holder.logger, app.getString(R.string.pref_favorites_key_2),
                app.getString(R.string.pref_favorites_file_2), "favorites", new ReferenceListType(holder).getType());
        favorites.add(law("bgb", "BGB"));
        favorites.add(law("stgb", "StGB"));
        favorites.save();
        JsonListStore<NormEntryLaw> history = new JsonListStore<>(app, holder.logger, app.getString(R.string.pref_history_key),
                app.getString(R.string.pref_history_file), "history entries", new ReferenceListTypeWithHolder(holder).getType());
        history.add(law("gg", "GG"));
        history.save();
        JsonListStore<LawLabelGeneric<NormEntryLaw>> labels = new JsonListStore<>(app, holder.logger, app.getString(R.string.pref_law_labels_key_2),
                app.getString(R.string.pref_law_labels_file_2), "labels", new LawLabelGenericListType(holder).getType());
        LawLabelGeneric<NormEntryLaw> label = new LawLabelGeneric<>();
        label.title = "Exam";
        label.addItem(law("bgb", "BGB"));
        labels.add(label);
        labels.save();
        // Storing scheme version 3 makes the app treat this as an old install, so its start runs
        // the upgrade chain from there.
        app.getSharedPreferences(app.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE).edit()
                .putInt(app.getString(R.string.pref_data_scheme_version), 3).commit();

        // Starting through the intro runs the app's startup, including the upgrade, before the
        // component is read.
        AppDriver.startThroughIntro();

        AppComponent component = app.component;
        List<String> favoriteLaws = new ArrayList<>();
        for (FavoriteEntity favorite : run(() -> component.lawRepositoryProvider.get().getFavorites())) {
            favoriteLaws.add(favorite.normEntity.machineReadableAbbreviation);
        }
        // The favorites are sorted before comparing, so the test does not depend on the order the
        // upgrade inserts them.
        favoriteLaws.sort(null);
        assertEquals(List.of("bgb", "stgb"), favoriteLaws);
        List<HistoryEntity> historyEntries = run(() -> component.historyDaoProvider.get().getAll());
        assertEquals(1, historyEntries.size());
        assertEquals("gg", historyEntries.get(0).item.machineReadableAbbreviation);
        List<LawLabelModel> labelRows = run(() -> component.labelDaoProvider.get().getLabels());
        assertEquals(1, labelRows.size());
        assertEquals("Exam", labelRows.get(0).title);
        List<LabelNormEntity> labelItems = run(() -> component.labelDaoProvider.get().getLabelItems(labelRows.get(0)));
        assertEquals(1, labelItems.size());
        // The label item keeps the display abbreviation BGB, while favorites and history are
        // checked by the machine form.
        assertEquals("BGB", labelItems.get(0).norm.abbreviation);
        // The version is read with -1 as default, so a missing value fails rather than passing; 6
        // is the scheme after the last step.
        assertEquals(6, app.getSharedPreferences(app.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE)
                .getInt(app.getString(R.string.pref_data_scheme_version), -1));
    }

    @Test
    public void aNewInstallRunsOnlyTheLastStepAndStoresTheLatestScheme() {
        // A fresh install has no stored scheme version, yet its start must still finish at 6 and
        // leave the reloadable state non-empty.
        AppDriver.startThroughIntro();

        assertEquals(6, app.getSharedPreferences(app.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE)
                .getInt(app.getString(R.string.pref_data_scheme_version), -1));
        assertFalse(app.component.reloadableStateProvider.get().isEmpty());
    }

    private static NormEntryLaw law(String machineAbbreviation, String abbreviation) {
        NormEntryLaw law = new NormEntryLaw();
        law.abbreviationMachine = machineAbbreviation;
        law.abbreviation = abbreviation;
        law.title = abbreviation + " title";
        // The download URL is built as abbreviation/abbreviation.zip, e.g. bgb/bgb.zip.
        law.downloadUrl = machineAbbreviation + "/" + machineAbbreviation + ".zip";
        return law;
    }

    private <T> T run(Callable<T> callable) throws Exception {
        // get waits for the read and rethrows its failure, so the assertions only see complete
        // results.
        return executor.submit(callable).get();
    }
}
