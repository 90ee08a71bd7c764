package androidcore.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are one binding layout; subclasses fill a row in updateBinding. With
 * diffing enabled (diffCallback set first) new items are diffed against the shown ones.
 */
abstract class BindingExtendedRecyclerViewAdapter<B : ViewDataBinding, T>(private val layoutResourceId: Int)
    : RecyclerView.Adapter<BindingViewHolder>() {

    var diffCallback: DiffUtil.ItemCallback<T>? = null

    var itemClickListener: ((View, Int) -> Unit)? = null

    private var differ: AsyncListDiffer<T>? = null

    private var items: List<T> = emptyList()

    fun setDiffingEnabled(enabled: Boolean) {
        differ = if (enabled) AsyncListDiffer(this, checkNotNull(diffCallback) { "diffCallback must be set first." }) else null
    }

    fun setItems(newItems: List<T>) {
        val listDiffer = differ
        if (listDiffer != null) {
            listDiffer.submitList(newItems)
        } else {
            items = newItems
            notifyDataSetChanged()
        }
    }

    fun getItem(position: Int): T = differ?.currentList?.get(position) ?: items[position]

    override fun getItemCount(): Int = differ?.currentList?.size ?: items.size

    abstract fun updateBinding(itemBinding: B, position: Int, viewHolder: BindingViewHolder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<B>(LayoutInflater.from(parent.context), layoutResourceId, parent, false)
        val holder = BindingViewHolder(binding)
        binding.root.setOnClickListener { view ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener?.invoke(view, position)
            }
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        updateBinding(holder.binding as B, position, holder)
        holder.binding.executePendingBindings()
    }
}
