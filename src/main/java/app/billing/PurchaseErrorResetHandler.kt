/*
 * Handles a purchase that could not start by logging its code and message, then clearing the
 * fragment's rewarded-video flag.
 */
package app.billing

import common.app.base.core.billing.IBillingService
import com.android.billingclient.api.SkuDetails

class PurchaseErrorResetHandler constructor(val handler: SkuSelectionHandler, sku: SkuDetails) : IBillingService.Listener {
    override fun onPurchaseFailed(code: Int, message: String?) {
        handler.billingFragment.logger.info("BillingFragment", "Could not start purchase process: $code, $message")
        handler.billingFragment.isRewardedVideoLoaded = false
    }
}
