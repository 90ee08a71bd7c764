/*
 * Base for selectable adapters whose list mixes section headers and items in two data-binding
 * layouts, with one binding type B serving both. For each position, getLayoutIndex decides the
 * view type, and so which layout is inflated, and also which update method fills the row. Click
 * and long-click wiring comes from SelectableAdapter.
 */
package app.recyclerview.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Selectable adapter whose rows are bindings of two layouts: getLayoutIndex gives 0 for the item
 * layout and 1 for the section layout of a position. Selected rows are shown activated.
 */
abstract class SectionedBindingRecyclerViewAdapter<B : ViewDataBinding, T>(private val itemLayoutId: Int,
                                                                           private val sectionLayoutId: Int) :
        SelectableAdapter<BindingViewHolder<B>, T>() {

    override fun getItemViewType(position: Int): Int = getLayoutIndex(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<B> {
        // Any index other than 1 inflates the item layout, and both layouts are cast to the same
        // B.
        val layoutId = if (viewType == 1) sectionLayoutId else itemLayoutId
        val binding: B = DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)
        return BindingViewHolder(binding).also {
            attachOnItemClickListener(binding.root, it)
            attachOnItemLongClickListener(binding.root, it)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<B>, position: Int) {
        if (getLayoutIndex(position) == 1) {
            updateSectionBinding(holder.binding, position, holder)
        } else {
            updateItemBinding(holder.binding, position, holder)
        }
        // Sections are positions too, so a selected section row is shown activated just like an
        // item; setting the flag on every bind clears the state a recycled row carried over.
        holder.binding.root.isActivated = selectedItems.get(position)
        holder.binding.executePendingBindings()
    }

    abstract fun getLayoutIndex(itemPosition: Int): Int

    abstract fun updateItemBinding(binding: B, itemPosition: Int, holder: BindingViewHolder<B>)

    abstract fun updateSectionBinding(binding: B, itemPosition: Int, holder: BindingViewHolder<B>)
}
