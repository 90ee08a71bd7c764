/*
 * Base for selectable RecyclerView adapters that inflate every row from one layout as a data
 * binding. Selection state and click wiring come from SelectableAdapter, and subclasses fill each
 * row in updateBinding.
 */
package app.recyclerview.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

/**
 * Selectable adapter whose rows are bindings of one layout; a diff callback, once set, diffs new
 * item lists. Selected rows are shown activated.
 */
abstract class BindingExtendedRecyclerViewAdapter1<B : ViewDataBinding, T>(private val layoutId: Int) :
        SelectableAdapter<BindingViewHolder<B>, T>() {

    /**
     * Hands the callback to the inherited list differ and turns diffing on exactly when the
     * callback is non-null; setting null turns diffing off again.
     */
    var diffCallback: DiffUtil.ItemCallback<T>? = null
        set(value) {
            field = value
            listDifferCallback = value
            listDifferEnabled = value != null
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<B> {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding: B = DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)
        return BindingViewHolder(binding).also {
            attachOnItemClickListener(binding.root, it)
            attachOnItemLongClickListener(binding.root, it)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<B>, position: Int) {
        updateBinding(holder.binding, position, holder)
        // Set on every bind, because a recycled row would otherwise keep the activated state of
        // the position it showed before.
        holder.binding.root.isActivated = selectedItems.get(position)
        // Applies the binding now, so the row is measured with its new values rather than a frame
        // later.
        holder.binding.executePendingBindings()
    }

    abstract fun updateBinding(binding: B, position: Int, holder: BindingViewHolder<B>)
}
