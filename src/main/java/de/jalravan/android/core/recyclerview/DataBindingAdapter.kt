package de.jalravan.android.core.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter with one binding layout a view type: view type i is inflated from layoutIds[i]
 * and filled by bindBuyItem (0), bindWatchItem (1) or bindStatusItem (2).
 */
abstract class DataBindingAdapter(private vararg val layoutIds: Int) : RecyclerView.Adapter<DataBindingViewHolder>() {

    private var items: List<Any> = emptyList()

    fun setItems(newItems: List<Any>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any? = items[position]

    override fun getItemCount(): Int = items.size

    abstract fun bindBuyItem(binding: ViewDataBinding, position: Int, holder: DataBindingViewHolder)

    abstract fun bindWatchItem(binding: ViewDataBinding, position: Int, holder: DataBindingViewHolder)

    abstract fun bindStatusItem(binding: ViewDataBinding, position: Int, holder: DataBindingViewHolder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder =
        DataBindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutIds[viewType], parent, false))

    override fun onBindViewHolder(holder: DataBindingViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> bindBuyItem(holder.binding, position, holder)
            1 -> bindWatchItem(holder.binding, position, holder)
            else -> bindStatusItem(holder.binding, position, holder)
        }
        holder.binding.executePendingBindings()
    }
}
