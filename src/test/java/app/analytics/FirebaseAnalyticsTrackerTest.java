/*
 * Robolectric tests of FirebaseAnalyticsTracker. The first checks that its enabled flag follows
 * the analytics preference as it changes. The second runs the app against a local test law server
 * and checks the event logged when a norm is opened.
 */
package app.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.settings.PrefsAppSettings;
import common.lib.android.util.logging.DefaultLogger;
import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.LawActivity;
import identifiers.LawNormIdentifier;
import lawserver.LawServer;
import lawserver.TestLawServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsTrackerTest {

    @Test
    public void trackingFollowsTheAnalyticsSetting() {
        final Context context = RuntimeEnvironment.getApplication();
        final PrefsAppSettings settings = new PrefsAppSettings(context);
        final FirebaseAnalyticsTracker tracker = new FirebaseAnalyticsTracker(FirebaseAnalytics.getInstance(context),
                new DefaultLogger(), settings, settings.preferences);
        // A fresh preferences file has statistics turned off.
        assertFalse(tracker.enabled);

        settings.preferences.edit().putBoolean(context.getString(R.string.pref_fa_enable_key), true).apply();
        // enabled is read right after apply, so the tracker must follow the preference without
        // being rebuilt.
        assertTrue(tracker.enabled);

        settings.preferences.edit().putBoolean(context.getString(R.string.pref_fa_enable_key), false).apply();
        assertFalse(tracker.enabled);
    }

    @Test
    public void aNormOpenedWithStatisticsOnIsLoggedUnderItsSectionAndTitle() throws Exception {
        // The server uses a fresh copy of the test data and is stopped in finally, even when an
        // assertion fails.
        LawServer server = TestLawServer.start(TestLawServer.newDataCopy());
        try {
            // the intro's privacy slide is accepted with statistics on
            AppDriver.startThroughIntro();
            AppDriver.downloadGiiLaw("bgb");
            LawNormIdentifier law = new LawNormIdentifier();
            law.setProviderId("gii");
            law.setMachineReadableAbbreviation("bgb");
            LawActivity activity = Robolectric.buildActivity(LawActivity.class,
                    LawActivity.createIntent(RuntimeEnvironment.getApplication(), law, "BGB")).setup().get();
            // Polls until the law list has bound its row at adapter position 1, which is the row
            // clicked below.
            AppDriver.waitFor(() -> activity.findViewById(R.id.fragment_law_recycler_view) != null && ((RecyclerView)
                    activity.findViewById(R.id.fragment_law_recycler_view)).findViewHolderForAdapterPosition(1) != null);

            ((RecyclerView) activity.findViewById(R.id.fragment_law_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();

            // ShadowLog keeps what was logged under this tag, and the last entry is taken as the
            // event of the click.
            List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
            String event = events.get(events.size() - 1).msg;
            // The event text doubles as the failure message, so a failure shows what was actually
            // logged.
            assertTrue(event, event.contains("item_name=§ 1 Legal capacity"));
        } finally {
            server.stop();
        }
    }
}
