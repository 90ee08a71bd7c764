package app.billing

import androidx.databinding.ViewDataBinding
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.databinding.FragmentBillingItemBinding
import de.drasatia.lawdroid.databinding.FragmentBillingItemStatusBinding
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import de.jalravan.android.core.recyclerview.DataBindingAdapter
import de.jalravan.android.core.recyclerview.DataBindingViewHolder
import s.a.a.a.h0

/**
 * The SkuListAdapter is a [DataBindingAdapter] which holds the billing items in a given SKU list
 */
class SkuListAdapter(skuDetails: List<Any>) : DataBindingAdapter(
    R.layout.fragment_billing_item,
    R.layout.fragment_billing_item,
    R.layout.fragment_billing_item_status
) {

    /**
     * SKU value shown in the status item
     */
    var currentSku: String ?= null

    /*
     * The following code binds the items of the data binding structure.
     */
    override fun bindBuyItem(binding: ViewDataBinding, position: Int, holder: DataBindingViewHolder) {
        val itemBinding: FragmentBillingItemBinding = binding as FragmentBillingItemBinding
        // The cast holds because view type 0 is returned only for h0 items.
        val item: h0 = getItem(position) as h0

        itemBinding.title = item.b.optString("title")
        itemBinding.description = item.b.optString("description")

        //build the price string containing the actual price and the subscription period
        val subscriptionPeriodString: String = when(item.b.optString("subscriptionPeriod")) { // ISO 8601 durations
            "P1W" -> holder.itemView.context.getString(R.string.fragment_billing_period_1w)
            "P1M" -> holder.itemView.context.getString(R.string.fragment_billing_period_1m)
            "P3M" -> holder.itemView.context.getString(R.string.fragment_billing_period_3m)
            "P6M" -> holder.itemView.context.getString(R.string.fragment_billing_period_6m)
            "P1Y" -> holder.itemView.context.getString(R.string.fragment_billing_period_1y)
            else -> ""
        }
        // A price and "P1M" produce the price, one space, then the monthly period text.
        itemBinding.price = "${item.b.optString("price")} ${subscriptionPeriodString}"

        itemBinding.buttonText = holder.itemView.context.getString(R.string.fragment_billing_buy)
        itemBinding.hint = holder.itemView.context.getString(R.string.fragment_billing_buy_hint)

        //register the click listener for the buy button
        itemBinding.buyButton.setOnClickListener(BuyClickListener(this, item))
    }

    override fun bindWatchItem(binding: ViewDataBinding, position: Int, holder: DataBindingViewHolder) {
        val itemBinding: FragmentBillingItemBinding = binding as FragmentBillingItemBinding
        // The cast holds because view type 1 is returned only for h0 items.
        val item: h0 = getItem(position) as h0

        itemBinding.title = item.b.optString("title")
        itemBinding.description = item.b.optString("description")
        // Buy and watch rows share one layout, so price and hint are cleared to keep a recycled
        // buy row's values from showing.
        itemBinding.price = null
        itemBinding.buttonText = holder.itemView.context.getString(R.string.fragment_billing_watch)
        itemBinding.hint = null

        //register the click listener for the watch button
        itemBinding.buyButton.setOnClickListener(WatchClickListener(this, item))
    }

    override fun bindStatusItem(binding: ViewDataBinding, position: Int, holder: DataBindingViewHolder) {
        val itemBinding: FragmentBillingItemStatusBinding = binding as FragmentBillingItemStatusBinding
        // currentSku may be null, in which case the status row binds null.
        itemBinding.sku = currentSku
    }

    /**
     * Returns 0, 1 or 2 in the order of the three layouts passed to the constructor; items that
     * are not h0 get the status layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item: Any? = getItem(position)

        return when(item) {
            is h0 -> when(item.a()) {
                "lawdroid_sub_no_ads" -> 0
                else -> 1 }
            else -> 2
        }
    }

    /*
     * Event LiveData for the buy and watch actions
     */
    val buyEvents: MutableSingleLiveEvent<h0> = MutableSingleLiveEvent<h0>()
    val watchEvents: MutableSingleLiveEvent<h0> = MutableSingleLiveEvent<h0>()

    init {
        // The list holds Any so non-h0 entries can appear and be shown as status rows.
        setItems(skuDetails)
    }
}
