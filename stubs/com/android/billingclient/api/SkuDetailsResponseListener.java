// Stand-in for Play Billing (com.android.billingclient:billing), which no repository here serves.
package com.android.billingclient.api;

import java.util.List;

/** Gets the answer of a product details query. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
