// Stand-in for Play Billing (com.android.billingclient:billing), which no repository here serves.
// There is no Play Store here, so it answers unpaid: it knows no products, holds no purchases, and a
// purchase or a rewarded video never completes. Only a test's own call to addPurchase puts a
// purchase in it. Answers come on the main thread, as from the Play Store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    /** The purchases of the user, by SKU type; filled only by tests. */
    private static final List<String> purchaseTypes = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // This stub ignores the context; the library uses it to reach the Play Store service.
        return new Builder();
    }

    /** For tests only: the user now owns this purchase of the given SKU type. */
    public static void addPurchase(String skuType, Purchase purchase) {
        synchronized (purchases) {
            purchaseTypes.add(skuType);
            purchases.add(purchase);
        }
    }

    /** For tests only: the user owns nothing again. */
    public static void clearPurchases() {
        synchronized (purchases) {
            purchaseTypes.clear();
            purchases.clear();
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        answer(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        final List<Purchase> owned = new ArrayList<>();
        synchronized (purchases) {
            for (int i = 0; i < purchases.size(); i++) {
                if (purchaseTypes.get(i).equals(skuType)) {
                    owned.add(purchases.get(i));
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), owned);
    }

    /** No products are on sale here, so the answer is always an empty list. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "") : disconnected();
        answer(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result, Collections.<SkuDetails>emptyList());
            }
        });
    }

    /** The flow starts, but ends as cancelled: nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                        "No Play Store here; the purchase did not complete."), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Removes the purchase with this token; ITEM_NOT_OWNED when the user has none. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        boolean consumed = false;
        synchronized (purchases) {
            for (int i = 0; ready && i < purchases.size() && !consumed; i++) {
                if (purchases.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchases.remove(i);
                    purchaseTypes.remove(i);
                    consumed = true;
                }
            }
        }
        final BillingResult result = !ready ? disconnected()
                : new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, "");
        answer(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, params.getPurchaseToken());
            }
        });
    }

    /** No rewarded video can be had here. */
    public void loadRewardedSku(RewardLoadParams params, final RewardResponseListener responseListener) {
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE,
                "No rewarded video here.") : disconnected();
        answer(new Runnable() {
            @Override
            public void run() {
                responseListener.onRewardResponse(result);
            }
        });
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
    }

    private void answer(Runnable answer) {
        mainHandler.post(answer);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // This stub does nothing here, and build never checks for it; the library's build
            // throws unless pending purchases were enabled.
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
