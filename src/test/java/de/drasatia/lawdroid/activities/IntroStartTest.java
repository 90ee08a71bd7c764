/*
 * Drives the intro by hand and through AppDriver. The first test starts MainActivity and checks
 * the intro request and its slide order. It then steps through the slides, showing that next stays
 * put on the privacy and licence slides until their box is ticked, feeds the result back and
 * checks that a second start opens no intro. The second test switches auto-update on in the
 * settings slide and expects the update job enqueued. setUp gives WorkManager and the RxJava io
 * scheduler test versions, and tearDown resets both.
 */
package de.drasatia.lawdroid.activities;

import static de.drasatia.lawdroid.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.intro.ChangelogIntroFragment;
import de.drasatia.lawdroid.fragments.intro.GeneralSettingsIntroFragment;
import de.drasatia.lawdroid.fragments.intro.IntroIntroFragment;
import de.drasatia.lawdroid.fragments.intro.LicenseIntroFragment;
import de.drasatia.lawdroid.fragments.intro.PrivacyIntroFragment;
import lawserver.LawServer;
import lawserver.TestLawServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The intro as the app's start runs it: the main activity starts it while a slide is due, the
 * licence and the privacy notice must be accepted to get past them, and once finished it does not
 * come again.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroStartTest {
    /**
     * Robolectric gives each test a new application; WorkManager is bound to it in setUp.
     */
    private final Lawdroid app = (Lawdroid) RuntimeEnvironment.getApplication();
    /**
     * Runs WorkManager's tasks; it is shut down in tearDown.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private LawServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh data copy is served for each test.
        server = TestLawServer.start(TestLawServer.newDataCopy());
        // WorkManager keeps its instance in a static field: this test's application gets its own.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, app.getWorkManagerConfiguration(), new WorkManagerTaskExecutor(executor), true));
        // The static LocalBroadcastManager also hands the app-start broadcast to earlier tests'
        // receivers, which schedule from their old settings: run them in turn, before the intro.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Removes the trampoline io scheduler so other tests get the normal one.
        RxJavaPlugins.reset();
        // Clears the static WorkManager instance so the next test does not reach this test's
        // application.
        WorkManagerImpl.setDelegate(null);
        executor.shutdownNow();
        if (server != null)
            server.stop();
    }

    /**
     * The slide fragment currently shown in the pager.
     */
    private static Fragment slide(IntroActivity intro) {
        return intro.getSupportFragmentManager().findFragmentById(R.id.view_pager);
    }

    /**
     * Clicks next whether or not the slide lets the intro move on.
     */
    private static void next(IntroActivity intro) {
        intro.findViewById(R.id.next).performClick();
    }

    @Test
    public void theStartShowsTheIntroOnceAndNotAgainAfterItIsFinished() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // A first start always asks for the intro for a result.
        assertNotNull(started);
        Intent introIntent = started.intent;
        assertEquals(IntroActivity.class.getName(), introIntent.getComponent().getClassName());
        // Five slides in this order; the steps below depend on it.
        assertEquals(Arrays.asList(IntroIntroFragment.class.getName(), PrivacyIntroFragment.class.getName(),
                        LicenseIntroFragment.class.getName(), GeneralSettingsIntroFragment.class.getName(),
                        ChangelogIntroFragment.class.getName()),
                introIntent.getStringArrayListExtra("IntroActivity_fragment_types"));

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        // Moves from the intro slide to privacy.
        next(intro);
        // the privacy notice and the licence each hold the intro until they are accepted
        next(intro);
        assertTrue(slide(intro) instanceof PrivacyIntroFragment);
        ((CheckBox) intro.findViewById(R.id.fragment_intro_privacy_accept)).setChecked(true);
        next(intro);
        // Refused on the licence slide as well, until its box is ticked.
        next(intro);
        assertTrue(slide(intro) instanceof LicenseIntroFragment);
        ((CheckBox) intro.findViewById(R.id.fragment_intro_license_agree)).setChecked(true);
        // From licence to general settings, then to the changelog.
        next(intro);
        next(intro);
        assertTrue(slide(intro) instanceof ChangelogIntroFragment);
        // On the last slide only done is pressed.
        intro.findViewById(R.id.done).performClick();
        assertTrue(intro.isFinishing());
        // Done finishes the intro with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

        // Hands the result back as the system would, with no data.
        shadowOf(main.get()).receiveResult(introIntent, Activity.RESULT_OK, null);
        idle();
        Context context = RuntimeEnvironment.getApplication();
        // MainActivity records the accepted licence in the additional-settings preferences.
        assertTrue(context.getSharedPreferences(context.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.pref_license_accepted), false));

        // the next start goes straight to the app
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Intent next;
        // Drains every activity this start asked for, since any of them could be the intro.
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertNotEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void autoUpdateSwitchedOnInTheIntroHasTheUpdateJobEnqueuedWhenTheDashboardShows() throws Exception {
        // Only this slide is acted on; the consent slides are ticked by AppDriver.
        AppDriver.startThroughIntro(slide -> {
            if (slide instanceof GeneralSettingsIntroFragment) {
                ((GeneralSettingsIntroFragment) slide).getAutoRefresh().performClick();
            }
        });

        // The job is looked up by its unique work name.
        List<WorkInfo> jobs = WorkManager.getInstance(app).getWorkInfosForUniqueWork("LawDataUpdateJob").get();
        // An empty list gives null, so the failure shows that no job was enqueued.
        assertEquals(WorkInfo.State.ENQUEUED, jobs.isEmpty() ? null : jobs.get(0).getState());
    }
}
