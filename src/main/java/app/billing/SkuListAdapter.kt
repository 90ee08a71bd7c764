package app.billing

import androidx.databinding.ViewDataBinding
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.databinding.FragmentBillingItemBinding
import de.drasatia.lawdroid.databinding.FragmentBillingItemStatusBinding
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import de.jalravan.android.core.recyclerview.DataBindingAdapter
import de.jalravan.android.core.recyclerview.DataBindingViewHolder
import com.android.billingclient.api.SkuDetails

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
        // The cast holds because view type 0 is returned only for SkuDetails items.
        val item: SkuDetails = getItem(position) as SkuDetails

        itemBinding.title = item.title
        itemBinding.description = item.description

        //build the price string containing the actual price and the subscription period
        val subscriptionPeriodString: String = when(item.subscriptionPeriod) { // ISO 8601 durations
            "P1W" -> holder.itemView.context.getString(R.string.fragment_billing_period_1w)
            "P1M" -> holder.itemView.context.getString(R.string.fragment_billing_period_1m)
            "P3M" -> holder.itemView.context.getString(R.string.fragment_billing_period_3m)
            "P6M" -> holder.itemView.context.getString(R.string.fragment_billing_period_6m)
            "P1Y" -> holder.itemView.context.getString(R.string.fragment_billing_period_1y)
            else -> ""
        }
        // A price and "P1M" produce the price, one space, then the monthly period text.
        itemBinding.price = "${item.price} ${subscriptionPeriodString}"

        itemBinding.buttonText = holder.itemView.context.getString(R.string.fragment_billing_buy)
        itemBinding.hint = holder.itemView.context.getString(R.string.fragment_billing_buy_hint)

        //register the click listener for the buy button
        itemBinding.buyButton.setOnClickListener(BuyClickListener(this, item))
    }

    override fun bindWatchItem(binding: ViewDataBinding, position: Int, holder: DataBindingViewHolder) {
        val itemBinding: FragmentBillingItemBinding = binding as FragmentBillingItemBinding
        // The cast holds because view type 1 is returned only for SkuDetails items.
        val item: SkuDetails = getItem(position) as SkuDetails

        itemBinding.title = item.title
        itemBinding.description = item.description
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
     * are not SkuDetails get the status layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item: Any? = getItem(position)

        return when(item) {
            is SkuDetails -> when(item.sku) {
                "lawdroid_sub_no_ads" -> 0
                else -> 1 }
            else -> 2
        }
    }

    /*
     * Event LiveData for the buy and watch actions
     */
    val buyEvents: MutableSingleLiveEvent<SkuDetails> = MutableSingleLiveEvent<SkuDetails>()
    val watchEvents: MutableSingleLiveEvent<SkuDetails> = MutableSingleLiveEvent<SkuDetails>()

    init {
        // The list holds Any so non-SkuDetails entries can appear and be shown as status rows.
        setItems(skuDetails)
    }
}
