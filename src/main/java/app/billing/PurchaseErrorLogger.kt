package app.billing

import de.drasatia.lawdroid.services.billing.IBillingService
import s.a.a.a.h0

class PurchaseErrorLogger constructor(val starter: PurchaseStarter, sku: h0) : IBillingService.Listener {
    override fun onPurchaseFailed(code: Int, message: String?) {
        // This handler only logs; unlike PurchaseErrorResetHandler it leaves the ready flag
        // unchanged.
        starter.billingFragment.logger.info("BillingFragment", "Could not start purchase process: $code, $message")
    }
}
