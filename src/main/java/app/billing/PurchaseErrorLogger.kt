/*
 * Logs the code and message of a purchase that could not start, through the billing fragment
 * reached via the owning PurchaseStarter.
 */
package app.billing

import common.app.base.core.billing.IBillingService
import com.android.billingclient.api.SkuDetails

class PurchaseErrorLogger constructor(val starter: PurchaseStarter, sku: SkuDetails) : IBillingService.Listener {
    override fun onPurchaseFailed(code: Int, message: String?) {
        starter.billingFragment.logger.info("BillingFragment", "Could not start purchase process: $code, $message")
    }
}
