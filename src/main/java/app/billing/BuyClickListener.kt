package app.billing

import android.view.View
import s.a.a.a.h0

class BuyClickListener constructor(val adapter: SkuListAdapter, val sku: h0) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each click posts the bound item again, so every click raises one buy event.
        adapter.buyEvents.value = sku
    }
}
