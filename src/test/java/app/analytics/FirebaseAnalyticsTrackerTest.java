package app.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.settings.PrefsAppSettings;
import common.lib.android.util.logging.DefaultLogger;
import de.drasatia.lawdroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsTrackerTest {

    @Test
    public void trackingFollowsTheAnalyticsSetting() {
        final Context context = RuntimeEnvironment.getApplication();
        final PrefsAppSettings settings = new PrefsAppSettings(context);
        final FirebaseAnalyticsTracker tracker = new FirebaseAnalyticsTracker(FirebaseAnalytics.getInstance(context),
                new DefaultLogger(), settings, settings.preferences);
        assertFalse(tracker.enabled);

        settings.preferences.edit().putBoolean(context.getString(R.string.pref_fa_enable_key), true).apply();
        assertTrue(tracker.enabled);

        settings.preferences.edit().putBoolean(context.getString(R.string.pref_fa_enable_key), false).apply();
        assertFalse(tracker.enabled);
    }
}
