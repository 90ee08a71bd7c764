/*
 * Base for adapters that mix two data-binding row layouts without selection support. The view type
 * picks the layout when a row is created and picks the binding method when it is bound.
 */
package app.recyclerview.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter with two row layouts: view type 0 binds layoutId1, every other type layoutId2. Subclasses
 * give the item count and the view type of each position.
 */
abstract class BindingExtendedRecyclerViewAdapter2<B1 : ViewDataBinding, B2 : ViewDataBinding>(
        private val layoutId1: Int, private val layoutId2: Int) : RecyclerView.Adapter<BindingViewHolder<*>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        // RecyclerView.Adapter returns type 0 unless getItemViewType is overridden, so without an
        // override every row uses layoutId1.
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                if (viewType == 0) layoutId1 else layoutId2, parent, false)
        return BindingViewHolder(binding)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        // The casts hold because RecyclerView only hands a holder to positions of the view type it
        // was created for; both update methods receive the raw adapter position.
        if (getItemViewType(position) == 0) updateBinding1(holder.binding as B1, position, holder)
        else updateBinding2(holder.binding as B2, position, holder)
        holder.binding.executePendingBindings()
    }

    abstract fun updateBinding1(infoBinding: B1, dataIndex: Int, holder: BindingViewHolder<*>)

    abstract fun updateBinding2(bl: B2, dataIndex: Int, holder: BindingViewHolder<*>)
}
