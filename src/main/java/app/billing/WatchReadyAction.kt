/*
 * Sets the fragment's rewarded-video flag, so the next watch selection starts a purchase.
 */
package app.billing

import de.drasatia.lawdroid.fragments.billing.BillingFragment

class WatchReadyAction constructor(val billingFragment: BillingFragment) : () -> Unit {
    override fun invoke() {
        billingFragment.isRewardedVideoLoaded = true
    }
}
