/*
 * Clears the bottom sheet's law selection when the view is tapped, by emitting null on the sheet's
 * lawClicks event.
 */
package app.factory

import android.view.View
import app.databinding.bindings.LawBottomSheetBinding
import app.recyclerview.selection.BindingViewHolder

class ClearSelectionListener(
    val sheet: LawBottomSheetAdapter,
    holder: BindingViewHolder<*>,
    binding: LawBottomSheetBinding
) : View.OnClickListener {
    override fun onClick(view: View?) {
        sheet.lawClicks.setValue(null)
    }
}
