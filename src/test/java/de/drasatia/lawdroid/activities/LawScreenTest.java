/*
 * Robolectric tests that open LawActivity through an intent from lawIntent, answer the download
 * dialog with answerDownloadQuestion and poll with AppDriver.waitFor until the screen shows the
 * expected state. They then check the visible texts, the history table, the pinned shortcuts or
 * the intent that was started. setUp gives each test its own copy of the server data, a running
 * server and an app started through its intro, so a test can rewrite a law file without affecting
 * the next. The tests rely on each first download of a law stopping at a dialog they can answer.
 */
package de.drasatia.lawdroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import de.drasatia.lawdroid.fragments.law.LawFragment;
import de.drasatia.lawdroid.fragments.labels.select.LawLabelSelectDialogFragment;
import identifiers.LawNormIdentifier;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * The law screen as the app opens it: LawActivity with a law's identifier, after the app has
 * started through its intro; the stand-in server serves the law list and the law.
 */
@RunWith(RobolectricTestRunner.class)
public class LawScreenTest {
    /**
     * Started over this test's data copy in setUp and stopped in tearDown.
     */
    private LawServer server;
    /**
     * Root of the data copy; law files sit under provider and abbreviation folders such as
     * gii/bgb.
     */
    private File data;
    /**
     * Reached through the intro; it serves as the Context for preferences and for
     * LawActivity.createIntent.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A fresh copy per test keeps one test's edits to a law file from reaching the next.
        data = TestLawServer.newDataCopy();
        server = TestLawServer.start(data);
        // The server is already running when the app is started here.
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
        // The norms appear only after the answer has been acted on, so the test waits until the
        // list has at least one row.
        AppDriver.waitFor(() -> normCount(activity) > 0);

        List<String> texts = texts(activity);
        // The whole list of screen texts is the failure message, so a failing check shows what was
        // on screen.
        assertTrue(texts.toString(), texts.contains("§ 1"));
        assertTrue(texts.toString(), texts.contains("Legal capacity"));
        assertTrue(texts.toString(), texts.contains("§ 90"));
        Lawdroid app = (Lawdroid) RuntimeEnvironment.getApplication();
        // The history entry is written later than the norms appear, so the test waits until the
        // history table is not empty.
        AppDriver.waitFor(() -> !history(app).isEmpty());
        assertEquals("bgb", history(app).get(0).item.machineReadableAbbreviation);
    }

    @Test
    public void theUpdateButtonFetchesTheLawAgain() throws Exception {
        LawActivity activity = openLaw("bgb", "BGB");
        answerDownloadQuestion(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> normCount(activity) > 0);
        // the server now has a new version of the law
        File law = new File(data, "gii/bgb/bgb.min.json");
        Files.write(law.toPath(), new String(Files.readAllBytes(law.toPath()), StandardCharsets.UTF_8)
                .replace("\"Majority\"", "\"Coming of age\"").getBytes(StandardCharsets.UTF_8));

        // The update button starts another download, which again stops at the dialog answered
        // next.
        activity.findViewById(R.id.fragment_law_fab_update).performClick();
        answerDownloadQuestion(DialogInterface.BUTTON_POSITIVE);

        AppDriver.waitFor(() -> texts(activity).contains("Coming of age"));
        List<String> texts = texts(activity);
        assertFalse(texts.toString(), texts.contains("Majority"));
        // The update event names the law by its display name, here "BGB".
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.fragment_law_event_law_updated, "BGB")));
    }

    @Test
    public void thePinButtonPinsAShortcutThatOpensTheLaw() {
        LawActivity activity = openLaw("bgb", "BGB");
        answerDownloadQuestion(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> normCount(activity) > 0);

        activity.findViewById(R.id.fragment_law_fab_pin).performClick();
        // Lets the work queued by the click run before the shortcut manager is read.
        AppDriver.idle();

        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("BGB", pinned.get(0).getShortLabel().toString());
        assertEquals("Civil Code", pinned.get(0).getLongLabel().toString());
        Intent[] intents = pinned.get(0).getIntents();
        // Only the last intent of the shortcut is checked; it must open LawActivity.
        assertEquals(LawActivity.class.getName(), intents[intents.length - 1].getComponent().getClassName());
        // The law travels as JSON in the EXTRA_LAW_DATA extra and is read back with Gson.
        LawNormIdentifier law = new Gson().fromJson(intents[intents.length - 1].getStringExtra(LawActivity.EXTRA_LAW_DATA), LawNormIdentifier.class);
        assertEquals("bgb", law.getMachineReadableAbbreviation());
    }

    @Test
    public void theLabelButtonOpensTheLabelChoiceForTheLaw() {
        LawActivity activity = openLaw("bgb", "BGB");
        answerDownloadQuestion(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> normCount(activity) > 0);

        activity.findViewById(R.id.fragment_law_fab_label).performClick();

        // The label dialog lives in the law fragment's child fragment manager; the test waits
        // until it is resumed, not just added.
        AppDriver.waitFor(() -> activity.lawFragment.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LawLabelSelectDialogFragment && f.isResumed()));
    }

    @Test
    public void aDeniedDownloadShowsWhyNothingIsShown() {
        LawActivity activity = openLaw("bgb", "BGB");

        // Declining the download must lead to the abort message and an empty list.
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
        // The search view exists only once its menu item is expanded.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("birth", false);

        // Only § 1 contains "birth", so the list must shrink to exactly one row.
        AppDriver.waitFor(() -> normCount(activity) == 1);
        List<String> texts = texts(activity);
        // The hit row shows section and title joined in one text.
        assertTrue(texts.toString(), texts.contains("§ 1 Legal capacity"));
        assertFalse(texts.toString(), texts.contains("§ 2"));

        // the hit opens its norm
        RecyclerView list = activity.findViewById(R.id.fragment_law_recycler_view);
        // The first row is the only hit.
        list.getChildAt(0).performClick();
        // Robolectric records the intent the click started instead of launching the activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrateVikActivity.class.getName(), opened.getComponent().getClassName());
        LawNormIdentifier norm = new Gson().fromJson(opened.getStringExtra("BrateVikActivity.LAW_NORM_IDENTIFIER"), LawNormIdentifier.class);
        assertEquals("bgb", norm.getMachineReadableAbbreviation());
        assertEquals("§ 1", norm.getSection());
    }

    @Test
    public void aNewIntentWithAnotherLawReplacesTheShownLawAndIsTheOneLaterIntentsAreComparedWith() {
        // The controller is kept so that later intents reach this same activity through newIntent.
        ActivityController<LawActivity> controller = Robolectric.buildActivity(LawActivity.class, lawIntent("bgb", "BGB")).setup();
        LawActivity activity = controller.get();
        answerDownloadQuestion(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> texts(activity).contains("§ 1"));

        // A law not yet downloaded, so another dialog follows.
        controller.newIntent(lawIntent("gg", "GG"));
        answerDownloadQuestion(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> texts(activity).contains("Art 1"));
        // The new law replaces the old fragment instead of adding a second one.
        assertEquals(1, lawFragments(activity));
        assertFalse(texts(activity).contains("§ 1"));

        // back to the first law, which the activity was started with
        controller.newIntent(lawIntent("bgb", "BGB"));
        AppDriver.waitFor(() -> texts(activity).contains("§ 1"));
        assertEquals(1, lawFragments(activity));
    }

    private static long lawFragments(LawActivity activity) {
        // Counts only LawFragments in the activity's own fragment manager, not child fragments.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LawFragment).count();
    }

    private Intent lawIntent(String abbreviation, String displayName) {
        LawNormIdentifier law = new LawNormIdentifier();
        // Every law in these tests comes from provider gii.
        law.setProviderId("gii");
        law.setMachineReadableAbbreviation(abbreviation);
        return LawActivity.createIntent(main, law, displayName);
    }

    private LawActivity openLaw(String abbreviation, String displayName) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(LawActivity.class, lawIntent(abbreviation, displayName)).setup().get();
    }

    private static void answerDownloadQuestion(int button) {
        // An answered AlertDialog is dismissed, so requiring isShowing makes a second call wait
        // for a new dialog instead of clicking the old one.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
    }

    private static int normCount(LawActivity activity) {
        RecyclerView list = activity.findViewById(R.id.fragment_law_recycler_view);
        // 0 while the list is not yet inflated or has no adapter, so waits can poll before the law
        // is loaded.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The history, read off the main thread as the app reads it. */
    private static List<HistoryEntity> history(Lawdroid app) {
        try {
            // A new single-thread executor runs the DAO read. Any failure, including an
            // interrupted wait, becomes an AssertionError that carries the cause.
            return Executors.newSingleThreadExecutor().submit(() -> app.component.historyDaoProvider.get().getAll()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts on the screen, after a layout pass at a phone's size. */
    static List<String> texts(android.app.Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // RecyclerView adds its row views only during layout, so without this exact 1080 by 1920
        // measure and layout pass a list just filled would contribute no texts.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(screen, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, so only shown text is compared.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Walks depth-first in child order, so texts come in the order the views are nested.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
