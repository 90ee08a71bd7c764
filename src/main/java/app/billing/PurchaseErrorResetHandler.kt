package app.billing

import de.drasatia.lawdroid.services.billing.IBillingService
import s.a.a.a.h0

class PurchaseErrorResetHandler constructor(val handler: SkuSelectionHandler, sku: h0) : IBillingService.Listener {
    override fun onPurchaseFailed(code: Int, message: String?) {
        handler.billingFragment.logger.info("BillingFragment", "Could not start purchase process: $code, $message")
        // Clearing the flag here too means a failed purchase needs a fresh video before retrying.
        handler.billingFragment.isRewardedVideoLoaded = false
    }
}
