// Stand-in for Play Billing (com.android.billingclient:billing), which no repository here serves.
package com.android.billingclient.api;

/** Told whether the rewarded video of a product was loaded. */
public interface RewardResponseListener {
    void onRewardResponse(BillingResult billingResult);
}
