package de.drasatia.lawdroid.activities;

import static de.drasatia.lawdroid.AppDriver.idle;
import static de.drasatia.lawdroid.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.settings.AppearanceSettingsFragment;
import de.drasatia.lawdroid.fragments.settings.DataSettingsFragment;
import de.drasatia.lawdroid.fragments.settings.GeneralSettingsFragment;
import de.drasatia.lawdroid.fragments.settings.HistorySettingsFragment;
import de.drasatia.lawdroid.fragments.settings.MiscSettingsFragment;
import app.law.provider.SelveRa;
import download.SelveRaService;
import lawserver.LawServer;
import lawserver.TestLawServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The settings screen as the app opens it: the overview lists the five sections, and each opens
 * its preference screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private LawServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLawServer.start(TestLawServer.newDataCopy());
    }

    @After
    public void tearDown() {
        if (server != null)
            server.stop();
        io.shutdownNow();
    }

    private <T> T io(Callable<T> call) throws Exception {
        return io.submit(call).get();
    }

    private boolean bgbDownloaded(SelveRaService providers) {
        try {
            return io(() -> providers.getSelveRa("gii").isLawDownloadedByAbbreviation("bgb"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(SettingsActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_settings_root_menu);
    }

    private static void choose(SettingsActivity activity, int position) {
        RecyclerView overview = activity.findViewById(R.id.fragments_settings_overview_recycler_view);
        overview.measure(0, 0);
        overview.layout(0, 0, 480, 1600);
        overview.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void eachSectionOpensFromTheOverviewAndBackLeadsToTheOverview() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Class<?>> sections = Arrays.asList(GeneralSettingsFragment.class, AppearanceSettingsFragment.class,
                DataSettingsFragment.class, HistorySettingsFragment.class, MiscSettingsFragment.class);

        for (int position = 0; position < sections.size(); position++) {
            choose(activity, position);
            Fragment section = shown(activity);
            assertEquals(sections.get(position), section.getClass());
            assertTrue(((PreferenceFragmentCompat) section).getPreferenceScreen().getPreferenceCount() > 0);

            activity.onBackPressed();
            idle();
            assertFalse(shown(activity) instanceof PreferenceFragmentCompat);
        }
    }

    @Test
    public void theHistoryLengthIsChosenFromItsList() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(activity, 3);
        HistorySettingsFragment history = (HistorySettingsFragment) shown(activity);
        ListPreference length = history.findPreference(activity.getString(R.string.pref_history_max_entries_key));

        length.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        idle();

        assertEquals("25", length.getValue());
        assertEquals("Keeps the last 25 entries", length.getSummary().toString());
    }

    @Test
    public void deletingLawDataLeavesNoLawDownloaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the start sets up each provider's storage
        AppDriver.startThroughIntro();
        SelveRaService providers = ((Lawdroid) context).component.selveRaServiceProvider.get();
        AppDriver.downloadGiiLaw("bgb");
        assertTrue(bgbDownloaded(providers));

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(activity, 2);
        DataSettingsFragment data = (DataSettingsFragment) shown(activity);
        data.findPreference(context.getString(R.string.pref_data_delete_all_key)).performClick();

        waitFor(() -> !bgbDownloaded(providers));
        assertTrue(io(() -> providers.getSelveRa("gii").getDownloadedLaws()).isEmpty());
    }
}
