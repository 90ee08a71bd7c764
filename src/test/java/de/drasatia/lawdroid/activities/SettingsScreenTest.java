/*
 * Tests the settings screen: the overview's rows open the five sections in order (0 general, 1
 * appearance, 2 data, 3 history, 4 misc), and each test then changes one setting and checks its
 * effect. choose lays the overview out and clicks a row by position; shown flushes pending
 * fragment transactions and returns the fragment in the settings container. Storage queries go
 * through io, which runs them on the test's one background thread and waits. The data tests
 * download laws or law lists before they delete them, and the appearance tests open a norm screen
 * afterwards to see the stored setting take effect.
 */
package de.drasatia.lawdroid.activities;

import static de.drasatia.lawdroid.AppDriver.idle;
import static de.drasatia.lawdroid.AppDriver.find;
import static de.drasatia.lawdroid.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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
import de.drasatia.lawdroid.ui.preferences.WebViewTextZoomPreferenceDialogFragmentCompat;
import app.law.provider.SelveRa;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
    /**
     * One thread for all of a test's storage calls, shut down in tearDown.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private LawServer server;
    private File lawData;

    @Before
    public void setUp() throws Exception {
        lawData = TestLawServer.newDataCopy();
        server = TestLawServer.start(lawData);
    }

    @After
    public void tearDown() {
        // The null check covers a failure in setUp before the server was assigned.
        if (server != null)
            server.stop();
        // shutdownNow also interrupts a call still running when a test ends.
        io.shutdownNow();
    }

    private <T> T io(Callable<T> call) throws Exception {
        // Blocks until the call ends; its exception comes back wrapped in an ExecutionException.
        return io.submit(call).get();
    }

    private boolean bgbDownloaded(SelveRaService providers) {
        try {
            // Checked exceptions become an AssertionError so the check can be used as a plain
            // boolean.
            return io(() -> providers.getSelveRa("gii").isLawDownloadedByAbbreviation("bgb"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(SettingsActivity activity) {
        // A click commits its transaction asynchronously; without flushing, the container would
        // still report the fragment shown before.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_settings_root_menu);
    }

    private static void choose(SettingsActivity activity, int position) {
        RecyclerView overview = activity.findViewById(R.id.fragments_settings_overview_recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs; the layout at 480 by 1600 then creates the rows
        // so a view holder can be found.
        overview.measure(0, 0);
        overview.layout(0, 0, 480, 1600);
        overview.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void eachSectionOpensFromTheOverviewAndBackLeadsToTheOverview() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Class<?>> sections = Arrays.asList(GeneralSettingsFragment.class, AppearanceSettingsFragment.class,
                DataSettingsFragment.class, HistorySettingsFragment.class, MiscSettingsFragment.class);

        // Position i of the overview must open sections[i]; after each section, back must return
        // to the overview before the next row is chosen.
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
        // Position 3 is the history section.
        choose(activity, 3);
        HistorySettingsFragment history = (HistorySettingsFragment) shown(activity);
        ListPreference length = history.findPreference(activity.getString(R.string.pref_history_max_entries_key));

        length.performClick();
        idle();
        // The list dialog is found by the tag under which the preference fragment adds its dialog
        // fragment.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
        // Picks entry 1 of the list, which must store the value "25" and update the summary to
        // match.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();

        assertEquals("25", length.getValue());
        assertEquals("Keeps the last 25 entries", length.getSummary().toString());
    }

    @Test
    public void deletingLawDataLeavesNoLawDownloadedAndSaysSo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a law ahead of the two downloaded ones in gii's list, itself not downloaded
        new File(lawData, "gii/a").mkdirs();
        Files.write(new File(lawData, "gii/a/a.min.json").toPath(),
                "{\"Law\":{\"JurAbbreviation\":\"A\",\"LawTitle\":\"A law\"},\"Norms\":[]}".getBytes(StandardCharsets.UTF_8));
        // the start sets up each provider's storage
        AppDriver.startThroughIntro();
        SelveRaService providers = ((Lawdroid) context).component.selveRaServiceProvider.get();
        // bgb and gg are downloaded; the added law "a" is not.
        AppDriver.downloadGiiLaw("bgb");
        AppDriver.downloadGiiLaw("gg");
        assertTrue(bgbDownloaded(providers));

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(activity, 2);
        DataSettingsFragment data = (DataSettingsFragment) shown(activity);
        data.findPreference(context.getString(R.string.pref_data_delete_all_key)).performClick();

        waitFor(() -> shows(activity, R.string.message_law_data_deleted));
        // After deletion gii must report no downloaded laws at all.
        assertTrue(io(() -> providers.getSelveRa("gii").getDownloadedLaws()).isEmpty());
    }

    @Test
    public void deletingLawListsDeletesEveryListAndSaysSo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDriver.startThroughIntro();
        SelveRaService providers = ((Lawdroid) context).component.selveRaServiceProvider.get();
        List<String> ids = Arrays.asList("gii", "eu_pl");
        // Both lists are downloaded in one task on the io thread, and the test waits for it before
        // opening settings.
        io(() -> {
            for (String id : ids)
                providers.getSelveRa(id).downloadLawList(SelveRa.DownloadType.MANUAL);
            return null;
        });

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(activity, 2);
        DataSettingsFragment data = (DataSettingsFragment) shown(activity);
        data.findPreference(context.getString(R.string.pref_law_list_delete_key)).performClick();

        waitFor(() -> shows(activity, R.string.message_law_lists_data_deleted));
        // Each provider's list must be gone, not just the first one.
        for (String id : ids)
            assertFalse(io(() -> providers.getSelveRa(id).isLawListDownloaded()));
    }

    @Test
    public void theTextSizeChosenWithOkIsStoredAndANormShowsAtIt() throws Exception {
        Lawdroid app = (Lawdroid) RuntimeEnvironment.getApplication();
        AppDriver.startThroughIntro();
        AppDriver.downloadGiiLaw("gg");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(activity, 1);
        ((AppearanceSettingsFragment) shown(activity)).textZoomPreference.performClick();
        idle();
        WebViewTextZoomPreferenceDialogFragmentCompat zoom = (WebViewTextZoomPreferenceDialogFragmentCompat)
                activity.getSupportFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        // 150 is set on the seek bar and stored only when OK is pressed; the next assertion reads
        // it back from app.settings.
        zoom.seekBar.setProgress(150);
        ((AlertDialog) zoom.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(150, app.settings.getTextZoom());

        LawNormActivity norm = Robolectric.buildActivity(LawNormActivity.class,
                LawNormActivity.createIntent(app, gg("Art 1"))).setup().get();
        // Waits for a WebView that has loaded its content and whose text zoom is 150; find returns
        // null while there is none.
        waitFor(() -> find(norm.getWindow().getDecorView(), view -> view instanceof WebView
                && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                && ((WebView) view).getSettings().getTextZoom() == 150) != null);
    }

    @Test
    public void theNavigationSwitchShowsTheWideNormListsBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDriver.startThroughIntro();
        AppDriver.downloadGiiLaw("gg");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(activity, 1);
        ((AppearanceSettingsFragment) shown(activity)).findPreference(
                context.getString(R.string.pref_norm_list_extra_navigation_key)).performClick();

        // Switches the configuration to a 720dp-wide landscape screen before the norm screen is
        // built, so it is created with that size.
        RuntimeEnvironment.setQualifiers("sw720dp-w1280dp-h800dp-land");
        BrateVikActivity tabs = Robolectric.buildActivity(BrateVikActivity.class,
                BrateVikActivity.createIntent(context, gg("Art 2"))).setup().get();
        // The bar counts only if its view is VISIBLE, not just present in the layout.
        waitFor(() -> find(tabs.getWindow().getDecorView(), view -> view.getId() == R.id.fragment_law_norm_list_toolbar_bottom
                && view.getVisibility() == View.VISIBLE) != null);
    }

    /**
     * Builds the identifier of one norm of gg from gii; section names the norm, e.g. "Art 1".
     */
    private static LawNormIdentifier gg(String section) {
        LawNormIdentifier identifier = new LawNormIdentifier();
        identifier.setProviderId("gii");
        identifier.setMachineReadableAbbreviation("gg");
        identifier.setNorm(true);
        identifier.setSection(section);
        return identifier;
    }

    private static boolean shows(SettingsActivity activity, int message) {
        String text = activity.getString(message);
        // contentEquals compares the characters, so the check also works when getText returns a
        // styled CharSequence rather than a String.
        return find(activity.getWindow().getDecorView(),
                view -> view instanceof TextView && text.contentEquals(((TextView) view).getText())) != null;
    }
}
