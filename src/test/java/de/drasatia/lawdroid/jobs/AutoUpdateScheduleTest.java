package de.drasatia.lawdroid.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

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

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));

        AppDriver.waitFor(() -> jobState() == WorkInfo.State.ENQUEUED);
    }

    private WorkInfo.State jobState() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("LawDataUpdateJob").get();
            return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
