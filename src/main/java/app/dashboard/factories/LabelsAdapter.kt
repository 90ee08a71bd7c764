/*
 * Lays out the labels card. Each row shows one label over a horizontal strip of its laws and
 * norms, and each bind draws that strip with a fresh FavoritesAdapter. A tap on a strip tile
 * becomes a call of labelItemClickListener with the row's label, the tapped entity and its
 * position within that strip.
 */
package app.dashboard.factories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import app.lawdroid.main.databinding.FragmentDashboardOverviewItemLabelContainerBinding
import app.recyclerview.selection.SelectableAdapter
import app.shared.android.core.recyclerview.BindingViewHolder

/**
 * The labels card: each label's name over its items; a tapped item goes to labelItemClickListener.
 */
internal class LabelsAdapter : SelectableAdapter<BindingViewHolder, DashboardOverviewViewModel.LabelData>() {
    /**
     * Set by the owner; while null, taps on label items are ignored. The position passed is the
     * tile's index within its label's strip, not the index of the label row.
     */
    var labelItemClickListener: ((label: LawLabelModel, item: UserLawNormEntity, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = FragmentDashboardOverviewItemLabelContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Every row scrolls its items sideways. This is set once per holder, because the layout
        // manager stays with the recycled holder.
        binding.items.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val labelData = getItem(position)
        val binding = holder.binding as FragmentDashboardOverviewItemLabelContainerBinding
        binding.label = labelData.userLabelEntity
        val itemsAdapter = FavoritesAdapter()
        // Only the norm of each label entry is handed to the tiles; the entry objects themselves
        // are not kept by the strip adapter.
        itemsAdapter.items = labelData.labelItems.map { it.norm }
        // The lambda captures this bind's labelData and itemsAdapter, so a recycled row reports
        // the label and item it currently shows.
        itemsAdapter.onItemClickListener = { _, itemPosition ->
            labelItemClickListener?.invoke(labelData.userLabelEntity, itemsAdapter.getItem(itemPosition), itemPosition)
        }
        binding.items.adapter = itemsAdapter
        binding.executePendingBindings()
    }
}
