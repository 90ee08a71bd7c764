/*
 * Opens the asset list screen for the bottom sheet's selected law whenever the observed law
 * changes, but only while the fragment has a norm identifier.
 */
package app.factory

import android.content.Context
import androidx.lifecycle.Observer
import de.drasatia.lawdroid.activities.LawAssetsListActivity
import de.drasatia.lawdroid.fragments.law.LawFragment
import identifiers.entities.LawEntity

class AssetListOpener(
    val sheet: LawBottomSheetAdapter,
    val context: Context,
    val fragment: LawFragment
) : Observer<LawEntity?> {
    /**
     * The emitted value is ignored; the sheet's selectedLaw, possibly null, is what gets passed
     * on.
     */
    override fun onChanged(law: LawEntity?) {
        fragment.lawNormItemIdentifier?.let {
            LawAssetsListActivity.start(context, sheet.selectedLaw)
        }
    }
}
