// Stand-in for Play Billing (com.android.billingclient:billing), which no repository here serves.
package com.android.billingclient.api;

/** Told when the connection to the Play Store is ready or lost. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * This stub never calls it.
     */
    void onBillingServiceDisconnected();
}
