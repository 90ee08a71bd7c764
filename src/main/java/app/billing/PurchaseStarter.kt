package app.billing

import androidx.lifecycle.Observer
import s.a.a.a.h0

class PurchaseStarter  constructor(val billingFragment: BillingFragment) : Observer<h0> {
    override fun onChanged(sku: h0?) {
        // With no attached activity the selection is dropped and no purchase starts.
        billingFragment.activity?.let {
            billingFragment.billingService.purchase(it, sku!!, PurchaseErrorLogger(this, sku))
        }
    }
}
