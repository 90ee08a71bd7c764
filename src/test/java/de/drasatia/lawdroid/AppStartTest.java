/*
 * Checks a first start from end to end: with the test law server running, the app is driven
 * through the intro to the dashboard, and the registered providers are read back in registry
 * order.
 */
package de.drasatia.lawdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.law.provider.SelveRa;
import de.drasatia.lawdroid.activities.MainActivity;
import lawserver.LawServer;
import lawserver.TestLawServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private LawServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh data copy is served for each test, and the server is stopped after it.
        server = TestLawServer.start(TestLawServer.newDataCopy());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void appStartsThroughTheIntroToTheDashboardWithTheFourProviders() {
        // Blocks until the dashboard fragment is resumed, so its visibility can be asserted at
        // once.
        MainActivity main = AppDriver.startThroughIntro();

        assertTrue(main.dashboardFragment.isVisible());
        Lawdroid app = (Lawdroid) RuntimeEnvironment.getApplication();
        List<String> ids = new ArrayList<>();
        for (SelveRa provider : app.providerRegistry.getProviders()) {
            ids.add(provider.getProviderId());
        }
        // The order is checked as well: gii first, then eu_pl, eu_sl and de_by.
        assertEquals(List.of("gii", "eu_pl", "eu_sl", "de_by"), ids);
    }
}
