package app.labels

import r.w.d.q_2

class LabelListDiffCallback: q_2.d<LawLabelListFragmentViewModel.LawLabelListFragmentListItem>(){
    /**
     * Contents match only if label, offline flag and count are all equal, so a count change alone
     * refreshes the row.
     */
    override fun a(oldItem: LawLabelListFragmentViewModel.LawLabelListFragmentListItem,
                   newItem: LawLabelListFragmentViewModel.LawLabelListFragmentListItem): Boolean {
        return (oldItem.item == newItem.item) &&
                (oldItem.isOfflineAvailable == newItem.isOfflineAvailable) &&
                (oldItem.itemCount == newItem.itemCount)
    }

    /**
     * Rows are matched by label id only, so an edited label keeps its row.
     */
    override fun b(oldItem: LawLabelListFragmentViewModel.LawLabelListFragmentListItem,
                   newItem: LawLabelListFragmentViewModel.LawLabelListFragmentListItem): Boolean {
        return oldItem.item.id == newItem.item.id
    }
}
