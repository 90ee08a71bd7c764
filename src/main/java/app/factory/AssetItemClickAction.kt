/*
 * Forwards a tap in the nested asset list to the bottom sheet by looking up the row's asset by
 * position and emitting it on the sheet's assetClicks event.
 */
package app.factory

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.bindings.LawBottomSheetBinding
import app.recyclerview.selection.BindingViewHolder
import identifiers.LawAsset

class AssetItemClickAction(
    val adapter: LawAssetListAdapter,
    manager: LinearLayoutManager,
    assets: List<LawAsset>,
    val sheet: LawBottomSheetAdapter,
    holder: BindingViewHolder<*>,
    binding: LawBottomSheetBinding
) : (View, Int) -> Unit {
    override operator fun invoke(view: View, position: Int) {
        val clickedAsset = adapter.getItem(position)
        // The cast throws ClassCastException if that row holds anything but a LawAsset.
        sheet.assetClicks.setValue(clickedAsset as LawAsset)
    }
}
