/*
 * Turns a purchases query result into the ad status that loadAdStatus maps further, and fails the
 * observer with a BillingException holding the response code on connection or query errors.
 */
package app.billing

import com.android.billingclient.api.Purchase
import common.app.base.core.billing.IBillingService
import io.reactivex.SingleObserver

class PurchaseListener(private val observer:SingleObserver<in BillingFragmentViewModel.BillingFragmentViewModelAdStatus>)
    : IBillingService.PurchasesListener {

    override fun onConnectionError(responseCode: Int, debugMessage: String?) {

        observer.onError(BillingFragmentViewModel.BillingException("Error while connecting to billing client.", responseCode, debugMessage))
    }

    override fun onQueryError(responseCode: Int, debugMessage: String?) {

        observer.onError(BillingFragmentViewModel.BillingException("Error while receiving billing details.", responseCode, debugMessage))
    }

    override fun onPurchasesLoaded(purchases: List<Purchase>) {

        // Only the subscription id counts. An empty list, or a purchase of only the one-time id,
        // still gives ENABLED, which loadAdStatus may turn into DISABLED_REWARDED from the
        // settings flag.
        var hasAdyetPurchase = false

        if (!purchases.isEmpty()) {
            for (purchase in purchases) {
                if (purchase.sku == "lawdroid_sub_no_ads") {
                    hasAdyetPurchase = true
                    break
                }
            }
        }

        if (hasAdyetPurchase){
            observer.onSuccess(BillingFragmentViewModel.BillingFragmentViewModelAdStatus.DISABLED_SUB)
        }else{
            observer.onSuccess(BillingFragmentViewModel.BillingFragmentViewModelAdStatus.ENABLED)
        }
    }
}
