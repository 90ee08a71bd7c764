/*
 * Base for adapters that show one list of mixed items in three data-binding row layouts. setItems
 * replaces the list and either diffs it against the old one or refreshes everything. Subclasses
 * read items through getItem and fill rows in the three updateBinding methods. Row taps are
 * reported with the holder's current adapter position.
 */
package app.recyclerview.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter with three row layouts for view types 0, 1 and 2 over one item list; with a diff
 * callback, new item lists are diffed against the shown one. Taps go to onItemClickListener.
 */
abstract class BindingExtendedRecyclerViewAdapter3<B1 : ViewDataBinding, B2 : ViewDataBinding, B3 : ViewDataBinding, T1, T2, T3>(
        private val layoutId1: Int, private val layoutId2: Int, private val layoutId3: Int) : RecyclerView.Adapter<BindingViewHolder<*>>() {

    var onItemClickListener: ((view: View, position: Int) -> Unit)? = null
    /**
     * Typed on Any so that one callback can compare items of all three kinds; whether it is set
     * decides, in setItems, if the list is diffed.
     */
    var diffCallback: DiffUtil.ItemCallback<Any>? = null
    /**
     * Only setItems replaces this list.
     */
    private var items: List<Any?> = emptyList()

    fun setItems(newItems: List<Any?>) {
        val callback = diffCallback
        // The old list is kept in a local, so the diff compares against what was shown while items
        // already holds the new list, which the dispatched notifications rebind from.
        val oldItems = items
        items = newItems
        if (callback == null) {
            // Without a callback every row is rebound.
            notifyDataSetChanged()
            return
        }
        // The diff runs on the calling thread. With a callback, every element of both lists must
        // be non-null, because both comparisons assert it.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                    callback.areItemsTheSame(oldItems[oldPosition]!!, newItems[newPosition]!!)
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                    callback.areContentsTheSame(oldItems[oldPosition]!!, newItems[newPosition]!!)
        }).dispatchUpdatesTo(this)
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getItemCount().
     */
    fun getItem(position: Int): Any? = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        // Every view type other than 0 and 1 falls to layoutId3, not only 2. Without a
        // getItemViewType override, all rows are type 0.
        val layoutId = when (viewType) {
            0 -> layoutId1
            1 -> layoutId2
            else -> layoutId3
        }
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)
        val holder = BindingViewHolder(binding)
        // The position is read at tap time rather than captured here, because the holder is reused
        // for other positions.
        binding.root.setOnClickListener { view ->
            val position = holder.adapterPosition
            // NO_POSITION occurs while the row is being removed or before an adapter change is
            // laid out; taps at such moments are dropped.
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.invoke(view, position)
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        when (getItemViewType(position)) {
            // As in onCreateViewHolder, types other than 0 and 1 bind through updateBinding3,
            // which matches the layout chosen there.
            0 -> updateBinding1(holder.binding as B1, position, holder)
            1 -> updateBinding2(holder.binding as B2, position, holder)
            else -> updateBinding3(holder.binding as B3, position, holder)
        }
        holder.binding.executePendingBindings()
    }

    abstract fun updateBinding1(binding: B1, position: Int, holder: BindingViewHolder<*>)

    abstract fun updateBinding2(binding: B2, position: Int, holder: BindingViewHolder<*>)

    abstract fun updateBinding3(binding: B3, position: Int, holder: BindingViewHolder<*>)
}
