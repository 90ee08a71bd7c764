/*
 * Second step of loadSkuDetails: queries the in-app ad-removal id, appends the results to the list
 * from the subscription query and emits the combined list. It repeats the build timestamp check
 * before querying, and sends both billing errors and thrown exceptions to onError.
 */
package app.billing

import com.android.billingclient.api.SkuDetails
import common.app.base.core.billing.IBillingService
import io.reactivex.Single
import io.reactivex.SingleObserver

class SkuDetailsSingle(
    private val viewModel: BillingFragmentViewModel,
    private val skus:MutableList<SkuDetails>
) : Single<List<SkuDetails>>() {

    override fun subscribeActual(observer: SingleObserver<in List<SkuDetails>>) {

        try {

            // Past buildTimestamp, no in-app query is sent, and the catch below fails the
            // observer.
            if (System.currentTimeMillis() > viewModel.lawdroidConfiguration.buildTimestamp) {

                viewModel.logger.warn("BillingFragmentViewModel", "No subscriptions/in-app purchases available (DL)")
                throw IllegalStateException("No subscriptions/in-app purchases available (DL)")
            }

            viewModel.billingService.queryInAppSkuDetails(
                listOf("lawdroid_r_no_ads"),
                object : IBillingService.SkuDetailsCallback {
                    override fun onSkuDetailsReceived(skuDetails: List<SkuDetails>) {
                        // skus is the list handed in by the flatMap and is changed in place; one
                        // sub entry plus one in-app entry emits a list of two.
                        skus.addAll(skuDetails)
                        observer.onSuccess(skus)
                    }

                    override fun onConnectionError(responseCode: Int, debugMessage: String?) {

                        observer.onError(BillingFragmentViewModel.BillingException("Error while connecting to billing client.", responseCode, debugMessage))
                    }

                    override fun onQueryError(responseCode: Int, debugMessage: String?) {

                        observer.onError(BillingFragmentViewModel.BillingException("Error while receiving billing details.", responseCode, debugMessage))
                    }

                }
            )
        } catch (e: Exception) {
            observer.onError(e)
        }
    }
}
