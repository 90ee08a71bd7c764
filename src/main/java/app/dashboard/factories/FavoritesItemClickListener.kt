/*
 * Forwards a tap on a favorites tile to the overview adapter's item click listener, with the
 * entity found by position in that adapter's favorites adapter; the tap is dropped while no
 * listener is set.
 */
package app.dashboard.factories

import android.view.View
import app.shared.android.core.recyclerview.BindingViewHolder

/**
 * Hands a tapped favorite of the favorites card to the overview's item click listener.
 */
internal class FavoritesItemClickListener(private val adapter: DashboardOverviewAdapter,
                                          private val holder: BindingViewHolder) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {
        adapter.itemClickListener?.invoke(adapter.favoritesAdapter.getItem(position), position)
    }
}
