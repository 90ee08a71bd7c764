/*
 * Robolectric tests of MainActivity's navigation drawer, each against a fresh law server. Setup
 * starts the server and the app, then empties the started-activity queue with an empty loop, so
 * getNextStartedActivity in a test sees only what that test's drawer action started. Each test
 * fires a menu item through performIdentifierAction and calls AppDriver.idle. It then checks
 * either the intent that was started or the dashboard pager's current page.
 */
package ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.MainActivity;
import de.drasatia.lawdroid.activities.SettingsActivity;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * The drawer of MainActivity: an item of another screen starts that screen; an item of one of the
 * dashboard's own tabs stays in MainActivity and switches the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest {
    private LawServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = TestLawServer.start(TestLawServer.newDataCopy());
        main = AppDriver.startThroughIntro();
        // forget the intro, which MainActivity started on its way up
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    @After
    public void stopServer() {
        // The server is stopped after each test because the next @Before starts a new one on the
        // same fixed port.
        server.stop();
    }

    @Test
    public void aDrawerItemOpensItsScreen() {
        main.navigationView.getMenu().performIdentifierAction(R.id.navigation_bottom_settings, 0);
        AppDriver.idle();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // The captured intent is replayed into a real SettingsActivity to check that its
        // selectedNavItemId comes out as the item that was tapped.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        assertEquals(R.id.navigation_bottom_settings, settings.selectedNavItemId);
    }

    @Test
    public void aTabItemSwitchesTheDashboardTabInsteadOfStartingMainActivityAgain() {
        main.navigationView.getMenu().performIdentifierAction(R.id.navigation_top_history, 0);
        AppDriver.idle();

        // Null means no activity was started at all, not even MainActivity again. Index 3 is the
        // pager page this test expects for navigation_top_history.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(3, ((ViewPager) main.dashboardFragment.getView().findViewById(R.id.fragment_dashboard_pager)).getCurrentItem());
    }
}
