/*
 * Checks the two-hour ad-free window kept in PrefsAppSettings: the disable time is written
 * straight into its preferences to place it on either side of the limit, and the forced flag
 * overrides the stored state.
 */
package app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.drasatia.lawdroid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrefsAppSettingsTest {
    private Context context;
    private PrefsAppSettings settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        settings = new PrefsAppSettings(context);
    }

    private void setDisabledAt(long time) {
        // apply updates the in-memory preferences at once, so the next isAdsDisabled call reads
        // the new time.
        settings.preferences.edit().putLong(context.getString(R.string.pref_ads_last_disable_time_key), time).apply();
    }

    @Test
    public void adsStayOffForTwoHoursAfterBeingDisabled() {
        assertFalse(settings.isAdsDisabled());
        settings.setAdsDisabled(true);
        assertTrue(settings.isAdsDisabled());

        // One minute short of two hours ago is still inside the window.
        setDisabledAt(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2) + TimeUnit.MINUTES.toMillis(1));
        assertTrue(settings.isAdsDisabled());

        // Two hours and one millisecond ago is just past the limit, so ads return.
        setDisabledAt(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2) - 1);
        assertFalse(settings.isAdsDisabled());
        // the expiry is stored: ads stay on
        assertFalse(settings.isAdsDisabled());
    }

    @Test
    public void adsComeBackAtOnceWhenTheStoredTimeLiesInTheFuture() {
        settings.setAdsDisabled(true);
        // A disable time five minutes ahead of now is not accepted and ends the ad-free period at
        // once.
        setDisabledAt(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5));
        assertFalse(settings.isAdsDisabled());
    }

    @Test
    public void forcedAdsOffWinsOverTheStoredState() {
        settings.setAdsForced(true);
        assertTrue(settings.isAdsDisabled());
    }
}
