package de.drasatia.lawdroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.SettingsActivity;
import de.drasatia.lawdroid.fragments.settings.GeneralSettingsFragment;

/**
 * The periodic update job follows the auto-update setting: switched on in the settings screen it is
 * enqueued, switched off (or overruled by "ask before download") it is cancelled; the receiver of
 * the boot and app-start broadcasts schedules it from the stored setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateScheduleTest {
    private final Lawdroid app = (Lawdroid) RuntimeEnvironment.getApplication();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * WorkManager keeps its instance in a static field, which would outlive the application of an
     * earlier test: each test gets one made from its own application's configuration. The same
     * holds for LocalBroadcastManager, which still hands the app-start broadcast to the receivers
     * that earlier tests' applications registered, and those schedule from their own (old)
     * settings; their lookups run in turn on this thread, so they end before the boot broadcast's.
     */
    @Before
    public void startWorkManager() {
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, app.getWorkManagerConfiguration(), new WorkManagerTaskExecutor(executor), true));
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void stopWorkManager() {
        RxJavaPlugins.reset();
        WorkManagerImpl.setDelegate(null);
        executor.shutdownNow();
    }

    @Test
    public void theAutoUpdateSettingEnqueuesOrCancelsTheJob() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.onPositionSelected(0);
        AppDriver.idle();
        GeneralSettingsFragment general = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GeneralSettingsFragment) {
                general = (GeneralSettingsFragment) fragment;
            }
        }

        general.autoUpdateEnabled.performClick();
        assertEquals(WorkInfo.State.ENQUEUED, jobState());

        general.autoUpdateEnabled.performClick();
        assertEquals(WorkInfo.State.CANCELLED, jobState());

        general.autoUpdateEnabled.performClick();
        general.askBeforeDownload.performClick();
        assertEquals(WorkInfo.State.CANCELLED, jobState());
    }

    @Test
    public void theBootBroadcastSchedulesTheJobWhenAutoUpdateIsOn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_autoupdate_enabled_key), true).commit();

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(boot).get(0);
        app.sendBroadcast(boot);

        AppDriver.waitFor(() -> jobState() == WorkInfo.State.ENQUEUED);
        // the broadcast was held open until the job was scheduled, so the process lived that long
        assertTrue(shadowOf(receiver).wentAsync());
        ShadowBroadcastPendingResult pending = Shadow.extract(shadowOf(receiver).getOriginalPendingResult());
        assertTrue(pending.getFuture().isDone());
    }

    private WorkInfo.State jobState() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("LawDataUpdateJob").get();
            // The app-start broadcast schedules too; its replaced run stays beside the new one, cancelled.
            for (WorkInfo info : infos) {
                if (info.getState() == WorkInfo.State.ENQUEUED) return WorkInfo.State.ENQUEUED;
            }
            return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
