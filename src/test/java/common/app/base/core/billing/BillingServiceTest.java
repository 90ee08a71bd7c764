/*
 * Checks how BillingService hands purchase queries and purchase results to their listeners.
 * Purchases are registered on BillingClient before each query, the main looper is idled to let the
 * connection and the answers run, and tearDown clears the purchases so tests stay independent. The
 * Recorder notes every callback it gets as text, so a single list shows both results and errors.
 */
package common.app.base.core.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import common.lib.android.util.logging.DefaultLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {
    private final BillingService billingService = new BillingService(RuntimeEnvironment.getApplication(), new DefaultLogger());

    @After
    public void tearDown() {
        BillingClient.clearPurchases();
    }

    /**
     * Purchases are logged by SKU and errors by their code, so an unexpected error shows up as an
     * extra list entry.
     */
    private static class Recorder implements IBillingService.PurchasesListener {
        final List<String> skus = new ArrayList<>();

        @Override
        public void onPurchasesLoaded(List<? extends Purchase> purchases) {
            for (Purchase purchase : purchases) {
                skus.add(purchase.getSku());
            }
        }

        @Override
        public void onQueryError(int responseCode, String debugMessage) {
            skus.add("query error " + responseCode);
        }

        @Override
        public void onConnectionError(int responseCode, String debugMessage) {
            skus.add("connection error " + responseCode);
        }
    }

    @Test
    public void queriesMadeBeforeTheConnectionGetThePurchasesOfTheirTypeOnceConnected() throws Exception {
        // the app's own startup queries answer first, while there is nothing to buy
        ShadowLooper.idleMainLooper();
        // Purchases are registered under their type, subs or inapp, and each query must receive
        // only those of its own type.
        BillingClient.addPurchase("subs", new Purchase("{\"productId\":\"lawdroid_sub_no_ads\",\"purchaseToken\":\"t1\"}", ""));
        BillingClient.addPurchase("inapp", new Purchase("{\"productId\":\"lawdroid_r_no_ads\",\"purchaseToken\":\"t2\"}", ""));
        final Recorder subs = new Recorder();
        final Recorder inApp = new Recorder();

        billingService.query("subs", subs);
        billingService.query("inapp", inApp);
        // Nothing arrives before the looper runs: queries made before the connection is ready wait
        // for it.
        assertTrue(subs.skus.isEmpty());

        // Running the looper lets the connection complete and the waiting queries answer, each
        // with exactly its one purchase.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("lawdroid_sub_no_ads"), subs.skus);
        assertEquals(List.of("lawdroid_r_no_ads"), inApp.skus);
    }

    @Test
    public void aPurchaseThatDoesNotCompleteGoesToItsListenerAndNotToThePurchaseListeners() throws Exception {
        final List<String> events = new ArrayList<>();
        billingService.addOnPurchasesUpdatedListener(purchases -> events.add("updated"));
        // A set-up activity is passed because purchase takes one to launch the flow.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With no purchase registered for this SKU, the test expects the flow to end with
        // USER_CANCELED, reported only to this failure callback.
        billingService.purchase(activity, new SkuDetails("{\"productId\":\"lawdroid_sub_no_ads\"}"),
                (code, message) -> events.add("failed " + code));
        ShadowLooper.idleMainLooper();

        // The list holds only the failure, so the purchases-updated listener was never called.
        assertEquals(List.of("failed " + BillingClient.BillingResponseCode.USER_CANCELED), events);
    }
}
