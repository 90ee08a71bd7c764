/*
 * Emits the bottom sheet's selected law on lawClicks when the view is tapped; with no selected law
 * nothing is emitted.
 */
package app.factory

import android.view.View
import app.databinding.bindings.LawBottomSheetBinding
import app.recyclerview.selection.BindingViewHolder

class SelectedAssetListener(
    val sheet: LawBottomSheetAdapter,
    holder: BindingViewHolder<*>,
    binding: LawBottomSheetBinding
) : View.OnClickListener {
    override fun onClick(view: View?) {
        sheet.selectedLaw?.let { law ->
            sheet.lawClicks.setValue(law)
        }
    }
}
