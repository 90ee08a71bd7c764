/*
 * Shows the history list as two row kinds chosen by isGroupHeader. View type 0 inflates a header
 * whose title is the toString() of item.item, and type 1 inflates a history row bound to the whole
 * list item.
 */
package app.history

import android.view.LayoutInflater
import android.view.ViewGroup
import app.lawdroid.ui.databinding.FragmentHistoryListItemBinding
import app.lawdroid.ui.databinding.ItemGeneralListLawNormItemGroupHeaderBinding
import app.recyclerview.selection.SelectableAdapter
import app.shared.android.core.recyclerview.BindingViewHolder

/**
 * The history rows: group headers and viewed laws and norms.
 */
class HistoryAdapter(initialItems: List<HistoryListViewModel.HistoryListFragmentListItem>) :
        SelectableAdapter<BindingViewHolder, HistoryListViewModel.HistoryListFragmentListItem>() {

    init {
        items = initialItems
    }

    /**
     * Type 0 is a header and type 1 a viewed law or norm; onCreateViewHolder branches on the same
     * numbers.
     */
    override fun getItemViewType(position: Int) = if (getItem(position).isGroupHeader) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            BindingViewHolder(ItemGeneralListLawNormItemGroupHeaderBinding.inflate(inflater, parent, false))
        } else {
            val binding = FragmentHistoryListItemBinding.inflate(inflater, parent, false)
            // Only rows are handed to attachOnItemClickListener; headers get no click handling
            // here.
            BindingViewHolder(binding).also { attachOnItemClickListener(binding.root, it) }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        if (binding is ItemGeneralListLawNormItemGroupHeaderBinding) {
            binding.title = item.item.toString()
        } else if (binding is FragmentHistoryListItemBinding) {
            binding.item = item
        }
        // Runs the pending bindings now, so a recycled row shows its new item before it is
        // measured and drawn rather than a frame later.
        binding.executePendingBindings()
    }
}
