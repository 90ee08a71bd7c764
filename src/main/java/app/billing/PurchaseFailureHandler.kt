package app.billing

import de.drasatia.lawdroid.services.billing.IBillingService

class PurchaseFailureHandler constructor(val billingFragment: BillingFragment) : IBillingService.Listener {
    override fun onPurchaseFailed(code: Int, message: String?) {
        // A failed purchase clears the ready flag, so another video must load before the next
        // attempt.
        billingFragment.isRewardedVideoLoaded = false
    }
}
