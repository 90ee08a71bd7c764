/*
 * Shows law and norm entities as tiles. Each created holder inflates the law norm item layout and
 * gets the selectable adapter's click handling on its root. Each bind hands the entity at that
 * position to the layout's item variable. LabelsAdapter builds one of these for the items under
 * each label.
 */
package app.dashboard.factories

import android.view.LayoutInflater
import android.view.ViewGroup
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import app.lawdroid.main.databinding.FragmentDashboardOverviewItemLawNormItemBinding
import app.recyclerview.selection.SelectableAdapter
import app.shared.android.core.recyclerview.BindingViewHolder

/**
 * The items of a card of the overview, one tile each.
 */
internal class FavoritesAdapter : SelectableAdapter<BindingViewHolder, UserLawNormEntity>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = FragmentDashboardOverviewItemLawNormItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The click listener is attached once, when the holder is created, so a holder keeps one
        // listener however often it is rebound.
        return BindingViewHolder(binding).also { attachOnItemClickListener(binding.root, it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        (holder.binding as FragmentDashboardOverviewItemLawNormItemBinding).item = getItem(position)
        // Applies the new item at once instead of on the next frame, so a recycled tile does not
        // briefly show the entity it held before.
        holder.binding.executePendingBindings()
    }
}
