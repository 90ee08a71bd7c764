/*
 * Tells DiffUtil how to compare label rows: two rows are the same item when their label ids match,
 * and have the same contents when label, offline flag and item count all match.
 */
package app.labels

import androidx.recyclerview.widget.DiffUtil

class LabelListDiffCallback: DiffUtil.ItemCallback<LawLabelListFragmentViewModel.LawLabelListFragmentListItem>(){
    override fun areContentsTheSame(oldItem: LawLabelListFragmentViewModel.LawLabelListFragmentListItem,
                   newItem: LawLabelListFragmentViewModel.LawLabelListFragmentListItem): Boolean {
        return (oldItem.item == newItem.item) &&
                (oldItem.isOfflineAvailable == newItem.isOfflineAvailable) &&
                (oldItem.itemCount == newItem.itemCount)
    }

    override fun areItemsTheSame(oldItem: LawLabelListFragmentViewModel.LawLabelListFragmentListItem,
                   newItem: LawLabelListFragmentViewModel.LawLabelListFragmentListItem): Boolean {
        // A label whose count changed keeps its id, so DiffUtil treats it as a changed row and
        // rebinds it instead of removing and re-adding it.
        return oldItem.item.id == newItem.item.id
    }
}
