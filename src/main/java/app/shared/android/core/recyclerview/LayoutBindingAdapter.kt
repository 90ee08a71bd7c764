/*
 * Base for adapters that inflate each row from a list of layouts as a data binding and leave
 * filling it to bind.
 */
package app.shared.android.core.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose view type n is inflated from the n-th layout as a binding; subclasses fill the
 * binding of each position.
 */
abstract class LayoutBindingAdapter(private vararg val layoutIds: Int) : RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * viewType indexes layoutIds directly, so getItemViewType must return a value from 0 until
     * layoutIds.size; without an override every row uses the first layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutIds[viewType], parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bind(holder.binding, position, holder)
        // Applies the binding immediately, so the row is measured with its new data.
        holder.binding.executePendingBindings()
    }

    abstract fun bind(binding: ViewDataBinding, position: Int, holder: BindingViewHolder)
}
