/*
 * Bridges the subscription details callback to the Single in loadSkuDetails. It copies the results
 * into a mutable list so that SkuDetailsSingle can append in-app details, and it turns both error
 * callbacks into BillingException with the response code.
 */
package app.billing

import com.android.billingclient.api.SkuDetails
import common.app.base.core.billing.IBillingService
import io.reactivex.SingleObserver

class SkuDetailsListener(private val observer:SingleObserver<in MutableList<SkuDetails>>) : IBillingService.SkuDetailsCallback {

    override fun onSkuDetailsReceived(skuDetails: List<SkuDetails>) {

        observer.onSuccess(skuDetails.toMutableList())
    }

    override fun onConnectionError(responseCode: Int, debugMessage: String?) {

        observer.onError(BillingFragmentViewModel.BillingException("Error while connecting to billing client.", responseCode, debugMessage))
    }

    override fun onQueryError(responseCode: Int, debugMessage: String?) {

        observer.onError(BillingFragmentViewModel.BillingException("Error while receiving billing details.", responseCode, debugMessage))
    }
}
