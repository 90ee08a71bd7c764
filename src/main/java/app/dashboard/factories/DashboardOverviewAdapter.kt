/*
 * Drives a two-row dashboard list. The first row is a favorites card and the second a labels card,
 * and each card hosts its own nested RecyclerView. Callers set the favorites, labels and
 * visibility fields, then call updateSection so the row rebinds and copies that state into the
 * card binding and into one long-lived child adapter per card. Each nested list gets its own
 * recycled view pool and a spacing decoration that is added once. Its child adapter is attached,
 * and its layout animation scheduled, only on the first bind.
 */
package app.dashboard.factories

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import app.lawdroid.main.databinding.FragmentDashboardOverviewItemCardFavoritesBinding
import app.lawdroid.main.databinding.FragmentDashboardOverviewItemCardLabelsBinding
import app.ui.decor.SpacingItemDecoration
import app.shared.android.core.recyclerview.BindingViewHolder
import app.shared.android.core.recyclerview.LayoutBindingAdapter
import de.drasatia.lawdroid.R
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

internal class DashboardOverviewAdapter : LayoutBindingAdapter(
    R.layout.fragment_dashboard_overview_item_card_favorites,
    R.layout.fragment_dashboard_overview_item_card_labels
) {
    var itemClickListener: ((item: UserLawNormEntity, position: Int) -> Unit)? = null
    /**
     * Handed to labelsAdapter on every labels bind, so a listener set later reaches the child only
     * after row 1 rebinds.
     */
    var labelItemClickListener: ((label: LawLabelModel, item: UserLawNormEntity, position: Int) -> Unit)? = null

    var favoritesVisible = true
    /**
     * Read only inside bindFavorites, so replacing it changes nothing on screen until row 0 is
     * rebound, for example through updateSection(0).
     */
    var favorites: List<FavoriteEntity> = mutableListOf()
    var labelsVisible = true
    /**
     * Read only inside bindLabels, so it takes effect after row 1 is rebound.
     */
    var labels: List<DashboardOverviewViewModel.LabelData> = mutableListOf()

    /**
     * One pool per card keeps that card's child views for reuse across its rebinds.
     */
    private val favoritesPool = RecyclerView.RecycledViewPool()
    private val labelsPool = RecyclerView.RecycledViewPool()

    /**
     * Created once and reused; its items are overwritten on every favorites bind.
     */
    internal val favoritesAdapter = FavoritesAdapter()
    private val labelsAdapter = LabelsAdapter()

    /**
     * Always exactly two rows: favorites at position 0 and labels at position 1.
     */
    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 maps to the labels type 1.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> 0
        else -> 1
    }

    /**
     * Pass 0 to refresh the favorites card or 1 to refresh the labels card.
     */
    fun updateSection(position: Int) = notifyItemChanged(position)

    override fun bind(binding: ViewDataBinding, position: Int, holder: BindingViewHolder) =
        if (getItemViewType(position) == 0) bindFavorites(binding, position, holder) else bindLabels(binding, position, holder)

    fun bindFavorites(binding: ViewDataBinding, position: Int, holder: BindingViewHolder) {
        (binding as FragmentDashboardOverviewItemCardFavoritesBinding).apply {
            hasFavorites = !favorites.isEmpty()
            areFavoritesVisible = favoritesVisible
            fragmentDashboardOverviewItemFavorites.apply {
                // one span per optimal row share of the favorites, at least 1 and at most the maximum
                val maxSpans = holder.itemView.context.resources.getInteger(R.integer.fragment_dashboard_overview_favorites_max_spans)
                // With 7 favorites and an optimal row share of 3, ceil(7 / 3.0) = 3 spans, then
                // capped at maxSpans. With no favorites, ceil gives 0, which max raises to 1.
                val optimalItemsPerRow = holder.itemView.context.resources.getInteger(R.integer.fragment_dashboard_overview_favorites_optimal_items_per_row)
                (layoutManager as GridLayoutManager).spanCount = min(
                    max(ceil(favorites.size / optimalItemsPerRow.toDouble()).toInt(), 1), maxSpans)

                setRecycledViewPool(favoritesPool)

                // The guard stops each rebind from stacking another decoration. With densityDpi
                // 480 the spacing is 480 / 160 * 2 = 6 px.
                if (itemDecorationCount == 0) {
                    // dp to px
                    addItemDecoration(SpacingItemDecoration((holder.itemView.context.resources.displayMetrics.densityDpi / 160f * uniformSpacingPixelAmount).toInt()))
                }

                // Only the norm entities reach the child adapter, in the same order as favorites.
                favoritesAdapter.items = favorites.map { it.normEntity }
                // A new listener is built on each bind so it refers to the current holder.
                favoritesAdapter.onItemClickListener = FavoritesItemClickListener(this@DashboardOverviewAdapter, holder)

                // Later binds only swap the items, so the layout animation runs only on the first
                // attach.
                if (adapter == null) {
                    // set this adapter on the recyclerview and schedule the layout animation
                    adapter = favoritesAdapter
                    this.scheduleLayoutAnimation()
                }
            }
        }
    }

    fun bindLabels(binding: ViewDataBinding, position: Int, holder: BindingViewHolder) {
        (binding as FragmentDashboardOverviewItemCardLabelsBinding).apply {
            hasLabels = !labels.isEmpty()
            areLabelsVisible = labelsVisible
            fragmentDashboardOverviewItemLabels.apply {
                setRecycledViewPool(labelsPool)

                // The spacing goes into the first two decoration values only; the last two stay 0.
                if (itemDecorationCount == 0) {
                    // dp to px
                    addItemDecoration(
                        SpacingItemDecoration(
                            (holder.itemView.context.resources.displayMetrics.densityDpi / 160f * uniformSpacingPixelAmount).toInt(),
                            (holder.itemView.context.resources.displayMetrics.densityDpi / 160f * uniformSpacingPixelAmount).toInt(),
                            0,
                            0
                        )
                    )
                }

                // The child adapter receives the LabelData list itself, not a mapped copy.
                labelsAdapter.items = labels
                labelsAdapter.labelItemClickListener = labelItemClickListener

                if (adapter == null) {
                    adapter = labelsAdapter
                    this.scheduleLayoutAnimation()
                }
            }
        }
    }

    companion object {
        /**
         * A value in dp, scaled by densityDpi / 160 before use.
         */
        private const val uniformSpacingPixelAmount = 2f
    }
}
