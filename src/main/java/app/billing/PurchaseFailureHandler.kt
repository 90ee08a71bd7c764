/*
 * Billing listener that only clears the fragment's rewarded-video flag when a purchase cannot
 * start, without logging anything.
 */
package app.billing

import common.app.base.core.billing.IBillingService
import de.drasatia.lawdroid.fragments.billing.BillingFragment

class PurchaseFailureHandler constructor(val billingFragment: BillingFragment) : IBillingService.Listener {
    override fun onPurchaseFailed(code: Int, message: String?) {
        billingFragment.isRewardedVideoLoaded = false
    }
}
