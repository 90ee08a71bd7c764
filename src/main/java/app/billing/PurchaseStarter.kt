/*
 * Starts a purchase of each observed SKU through the fragment's billing service and logs start
 * failures; does nothing while the fragment has no activity.
 */
package app.billing

import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import de.drasatia.lawdroid.fragments.billing.BillingFragment

class PurchaseStarter  constructor(val billingFragment: BillingFragment) : Observer<SkuDetails> {
    override fun onChanged(sku: SkuDetails?) {
        billingFragment.activity?.let {
            billingFragment.billingService.purchase(it, sku!!, PurchaseErrorLogger(this, sku))
        }
    }
}
