/*
 * Forwards a buy-button click by posting its SKU to the adapter's buy event.
 */
package app.billing

import android.view.View
import com.android.billingclient.api.SkuDetails

class BuyClickListener constructor(val adapter: SkuListAdapter, val sku: SkuDetails) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.buyEvents.value = sku
    }
}
