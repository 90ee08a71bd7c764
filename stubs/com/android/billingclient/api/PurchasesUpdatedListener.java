// Stand-in for Play Billing (com.android.billingclient:billing), which no repository here serves.
package com.android.billingclient.api;

import java.util.List;

/** Told of the end of each purchase flow; purchases is null unless it ended OK. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
