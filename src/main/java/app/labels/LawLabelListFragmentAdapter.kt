/*
 * RecyclerView adapter for label rows that inflates fragment_law_label_list_item, binds each row's
 * title and item count, and diffs rows with LabelListDiffCallback.
 */
package app.labels

import app.databinding.bindings.LawLabelListItemBinding
import app.recyclerview.selection.BindingExtendedRecyclerViewAdapter1
import app.recyclerview.selection.BindingViewHolder
import de.drasatia.lawdroid.R

/**
 * List adapter for the label list fragment
 */
class LawLabelListFragmentAdapter(initialItems: List<LawLabelListFragmentViewModel.LawLabelListFragmentListItem>):
        BindingExtendedRecyclerViewAdapter1<LawLabelListItemBinding, LawLabelListFragmentViewModel.LawLabelListFragmentListItem>
        (R.layout.fragment_law_label_list_item){
    init {
        diffCallback = LabelListDiffCallback()
        // Stable ids come from getItemId below, which returns the label id, so label ids must be
        // unique within the list.
        setHasStableIds(true)
        items = initialItems
    }

    override fun updateBinding(binding: LawLabelListItemBinding, position: Int, holder: BindingViewHolder<LawLabelListItemBinding>) {
        val item = getItem(position)
        binding.name = item.item.title
        binding.itemCount = item.itemCount
        binding.offlineAvailable = false
    }

    override fun getItemId(position: Int) = getItem(position).item.id


}
