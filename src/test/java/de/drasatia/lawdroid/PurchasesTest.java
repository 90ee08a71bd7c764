/*
 * Each test puts a purchase into BillingClient before the app reads it, then checks the ads flag
 * in the settings, the stored preference and the dashboard banner that follow. The rewarded case
 * needs no activity: idling the main looper lets the query finish, and a second inapp query then
 * shows the product gone. tearDown clears the purchases so that one test's purchase never reaches
 * the next.
 */
package de.drasatia.lawdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import common.app.base.core.billing.IBillingService;
import de.drasatia.lawdroid.activities.MainActivity;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * What the app makes of the user's purchases, which it queries on its start (Lawdroid.initBilling,
 * handlePurchases): the subscription switches ads off for good, the rewarded product is used up and
 * switches them off for a while, and with nothing bought the dashboard builds its banner.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * Robolectric gives each test a new application, so this field holds the one the test drives.
     */
    private final Lawdroid app = (Lawdroid) RuntimeEnvironment.getApplication();
    private LawServer server;

    @Before
    public void startServer() throws Exception {
        server = TestLawServer.start(TestLawServer.newDataCopy());
    }

    @After
    public void tearDown() {
        server.stop();
        // Purchases added in a test would otherwise still be there for the next one.
        BillingClient.clearPurchases();
    }

    @Test
    public void withNoPurchaseTheDashboardBuildsItsBanner() {
        AdView banner = dashboardBanner(AppDriver.startThroughIntro());

        // With nothing bought, ads stay on.
        assertFalse(app.settings.isAdsDisabled());
        // the banner was sized and asked for an ad (which the stand-in answers with no fill)
        assertNotNull(banner.getAdSize());
    }

    @Test
    public void aSubscriptionForcesAdsOff() throws Exception {
        // Registered under "subs" before the activity starts, so the subscription query finds it;
        // the JSON holds only a product id and a token.
        BillingClient.addPurchase("subs", new Purchase("{\"productId\":\"lawdroid_sub_no_ads\",\"purchaseToken\":\"s1\"}", ""));

        AdView banner = dashboardBanner(AppDriver.startThroughIntro());

        assertTrue(app.settings.isAdsDisabled());
        // A banner that was never sized shows that no ad request was built, and its view is
        // hidden.
        assertNull(banner.getAdSize());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theRewardedProductIsConsumedAndTurnsAdsOffForTheTimedWindow() throws Exception {
        // Registered as "inapp", the purchase type that is consumed.
        BillingClient.addPurchase("inapp", new Purchase("{\"productId\":\"lawdroid_r_no_ads\",\"purchaseToken\":\"r1\"}", ""));

        // Only the main looper is run: the pending billing answer is handled without any activity.
        AppDriver.idle();

        assertTrue(app.settings.isAdsDisabled());
        // The flag is also stored in default shared preferences under pref_ads_disabled_key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.pref_ads_disabled_key), false));
        List<String> left = new ArrayList<>();
        // Queries again to show that the purchase was consumed, not only read.
        app.billingClient.query("inapp", new IBillingService.PurchasesListener() {
            @Override
            public void onPurchasesLoaded(List<? extends Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    left.add(purchase.getSku());
                }
                // Marks that the success callback ran, so an empty list can be told apart from no
                // answer at all.
                left.add("answered");
            }

            @Override
            public void onQueryError(int responseCode, String debugMessage) {
                left.add("query error");
            }

            @Override
            public void onConnectionError(int responseCode, String debugMessage) {
                left.add("connection error");
            }
        });
        AppDriver.idle();
        // Exactly one entry means the query succeeded and returned no purchase; a leftover product
        // or an error callback would add another entry.
        assertEquals(List.of("answered"), left);
    }

    private static AdView dashboardBanner(MainActivity main) {
        // The banner sits in the dashboard's holder view; startThroughIntro guarantees that the
        // fragment and its view exist here.
        return ((AMobSmartBannerContainer) main.dashboardFragment.getView().findViewById(R.id.fragment_dashboard_ad_view_holder)).getAdView();
    }
}
