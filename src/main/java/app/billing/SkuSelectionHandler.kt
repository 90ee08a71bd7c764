package app.billing

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import de.drasatia.lawdroid.R
import com.android.billingclient.api.SkuDetails
import de.drasatia.lawdroid.fragments.billing.BillingFragment

class SkuSelectionHandler constructor(val billingFragment: BillingFragment) : Observer<SkuDetails> {
    override fun onChanged(sku: SkuDetails?) {
        if(billingFragment.isRewardedVideoLoaded) { //if an rewarded video is ready, start the purchase process with the selected sku
            billingFragment.activity?.let {
                // The flag is cleared right after this call whatever the outcome, so each loaded
                // video allows one purchase attempt.
                billingFragment.billingService.purchase(it, sku!!, PurchaseErrorResetHandler(this, sku))
            }

            //change the (selected) state of the rewarded video to buy
            billingFragment.isRewardedVideoLoaded = false
        } else {
            //show an info that no video is loaded and load a video
            billingFragment.view?.let {
                Snackbar.make(it, R.string.fragment_billing_watch_not_loaded, Snackbar.LENGTH_LONG).show()
            }
            // No purchase starts on this path; the user must select again once the video has
            // loaded.
            billingFragment.loadRewardedVideo(sku!!)

        }
    }
}
