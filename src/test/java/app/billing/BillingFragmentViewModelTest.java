/*
 * Checks which ad status the billing view model reports as the stored ad setting and the
 * subscription purchases change. Each reading builds a fresh model, loads its status, and pumps
 * the main looper until a value appears, so every assertion sees the state at that moment.
 */
package app.billing;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import app.billing.BillingFragmentViewModel.BillingFragmentViewModelAdStatus;
import app.settings.PrefsAppSettings;
import common.app.base.core.billing.BillingService;
import common.lib.android.util.logging.DefaultLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingFragmentViewModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsAppSettings settings = new PrefsAppSettings(context);

    @After
    public void tearDown() {
        // clearPurchases is static, so the purchases it clears are shared across tests; without it
        // the subscription added below would turn the next test's first expected status from
        // ENABLED into DISABLED_SUB.
        BillingClient.clearPurchases();
    }

    private BillingFragmentViewModelAdStatus adStatus() throws InterruptedException {
        final BillingFragmentViewModel viewModel =
                new BillingFragmentViewModel(settings, new DefaultLogger(), new BillingService(context, new DefaultLogger()));
        viewModel.loadAdStatus();
        // Loading finishes asynchronously; this polls up to 500 times with 10 ms sleeps, about
        // five seconds, then returns whatever value there is, possibly null, so a timeout shows up
        // as a failed assertEquals rather than an exception.
        for (int i = 0; i < 500 && viewModel.getAdStatus().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return viewModel.getAdStatus().getValue();
    }

    @Test
    public void adStatusComesFromTheSubscriptionThenFromTheRewardedTime() throws Exception {
        assertEquals(BillingFragmentViewModelAdStatus.ENABLED, adStatus());

        settings.setAdsDisabled(true);
        assertEquals(BillingFragmentViewModelAdStatus.DISABLED_REWARDED, adStatus());

        BillingClient.addPurchase("subs", new Purchase("{\"productId\":\"lawdroid_sub_no_ads\",\"purchaseToken\":\"t\"}", ""));
        // The rewarded disable set above is still stored here, so DISABLED_SUB shows that a
        // subscription takes precedence over it.
        assertEquals(BillingFragmentViewModelAdStatus.DISABLED_SUB, adStatus());
    }
}
