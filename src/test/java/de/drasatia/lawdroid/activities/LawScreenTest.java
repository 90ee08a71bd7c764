package de.drasatia.lawdroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import identifiers.LawNormIdentifier;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * The law screen as the app opens it: LawActivity with a law's identifier, after the app has
 * started through its intro; the stand-in server serves the law list and the law.
 */
@RunWith(RobolectricTestRunner.class)
public class LawScreenTest {
    private LawServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestLawServer.start(TestLawServer.newDataCopy());
        main = AppDriver.startThroughIntro();
        // The user wants to be asked before a download.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(main.getString(R.string.pref_download_ask_before_key), true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsTheLawOnConsentListsItsNormsAndRecordsItInTheHistory() {
        LawActivity activity = openLaw("bgb", "BGB");

        answerDownloadQuestion(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> normCount(activity) > 0);

        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("§ 1"));
        assertTrue(texts.toString(), texts.contains("Legal capacity"));
        assertTrue(texts.toString(), texts.contains("§ 90"));
        Lawdroid app = (Lawdroid) RuntimeEnvironment.getApplication();
        AppDriver.waitFor(() -> !history(app).isEmpty());
        assertEquals("bgb", history(app).get(0).item.machineReadableAbbreviation);
    }

    @Test
    public void aDeniedDownloadShowsWhyNothingIsShown() {
        LawActivity activity = openLaw("bgb", "BGB");

        answerDownloadQuestion(DialogInterface.BUTTON_NEGATIVE);

        AppDriver.waitFor(() -> texts(activity).contains(activity.getString(R.string.fragment_law_error_message_user_abort, "BGB")));
        assertEquals(0, normCount(activity));
    }

    @Test
    public void theInLawSearchFindsANormByAWordOfItsText() {
        LawActivity activity = openLaw("bgb", "BGB");
        answerDownloadQuestion(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> normCount(activity) > 0);

        Toolbar toolbar = activity.findViewById(R.id.fragment_law_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.fragment_law_menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("birth", false);

        AppDriver.waitFor(() -> normCount(activity) == 1);
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("§ 1 Legal capacity"));
        assertFalse(texts.toString(), texts.contains("§ 2"));

        // the hit opens its norm
        RecyclerView list = activity.findViewById(R.id.fragment_law_recycler_view);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrateVikActivity.class.getName(), opened.getComponent().getClassName());
        LawNormIdentifier norm = new Gson().fromJson(opened.getStringExtra("BrateVikActivity.LAW_NORM_IDENTIFIER"), LawNormIdentifier.class);
        assertEquals("bgb", norm.getMachineReadableAbbreviation());
        assertEquals("§ 1", norm.getSection());
    }

    private LawActivity openLaw(String abbreviation, String displayName) {
        LawNormIdentifier law = new LawNormIdentifier();
        law.setProviderId("gii");
        law.setMachineReadableAbbreviation(abbreviation);
        return Robolectric.buildActivity(LawActivity.class, LawActivity.createIntent(main, law, displayName)).setup().get();
    }

    private static void answerDownloadQuestion(int button) {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
    }

    private static int normCount(LawActivity activity) {
        RecyclerView list = activity.findViewById(R.id.fragment_law_recycler_view);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The history, read off the main thread as the app reads it. */
    private static List<HistoryEntity> history(Lawdroid app) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> app.component.historyDaoProvider.get().getAll()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts on the screen, after a layout pass at a phone's size. */
    static List<String> texts(android.app.Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(screen, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
