/*
 * Drives a two-row bottom sheet list: the first row shows law details, comment and formatted date,
 * the second hosts a horizontal nested list of the law's assets. The fields are read at bind time,
 * so callers set them before binding. Taps leave through two events: assetClicks carries a tapped
 * asset, and lawClicks carries the selected law from the show-all button or null from the header.
 */
package app.factory

import android.os.Build
import android.text.Html
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.bindings.LawBottomSheetBinding
import app.databinding.bindings.LawBottomSheetInfoBinding
import app.ui.decor.SpacingItemDecoration
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import app.recyclerview.selection.BindingExtendedRecyclerViewAdapter2
import app.recyclerview.selection.BindingViewHolder
import de.drasatia.lawdroid.R
import download.DateTimeFormatService
import identifiers.LawAsset
import identifiers.LawDetails
import identifiers.entities.LawEntity

/**
 * Adapter used in the bottom sheet to show law information and assets
 */
class LawBottomSheetAdapter(val dateTimeFormatService: DateTimeFormatService, val spanCount: Int) : BindingExtendedRecyclerViewAdapter2<LawBottomSheetInfoBinding, LawBottomSheetBinding>(R.layout.fragment_law_bottom_sheet_item_info, R.layout.fragment_law_bottom_sheet_item_assets) {
    /**
     * Read by the show-all button listener; when null, that button emits nothing.
     */
    var selectedLaw: LawEntity? = null
    /**
     * When null, only setLawDetails(null) runs; comment and date are not reset.
     */
    var lawInfo: LawDetails? = null
    /**
     * When null, the assets row is not bound at all.
     */
    var assets: List<LawAsset>? = null
    var assetCount: Int? = null

    val assetClicks = MutableSingleLiveEvent<LawAsset>()
    val lawClicks = MutableSingleLiveEvent<LawEntity>()

    /**
     * The recycler view pool of the asset listing adapter
     */
    val recycledPool = RecyclerView.RecycledViewPool()

    override fun updateBinding1(infoBinding: LawBottomSheetInfoBinding, dataIndex: Int, holder: BindingViewHolder<*>) {
        infoBinding.setLawDetails(lawInfo)

        lawInfo?.let { law ->
            val comment = law.comment

            // Null or empty comments clear the comment instead of rendering an empty Spanned.
            if (comment.isNullOrEmpty()) {
                infoBinding.setComment(null)
            } else {
                // API 24 and up take the flagged overload; older versions only have the deprecated
                // one-argument form.
                val formattedComment = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(comment, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(comment)
                }

                infoBinding.setComment(formattedComment)
            }

            // Any parse or format failure shows no date rather than failing the bind.
            try {
                val localeDateTime = law.lawDate.let { dateTimeFormatService.parse(it) }
                infoBinding.setDate(dateTimeFormatService.format(localeDateTime))
            } catch (ex: Exception) {
                infoBinding.setDate(null)
            }
        }
    }

    override fun updateBinding2(bl: LawBottomSheetBinding, dataIndex: Int, holder: BindingViewHolder<*>) {
        assets?.let { loadedAssets ->
            val layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)

            // An empty list still gets its count set; only hasAssets turns false.
            bl.setHasAssets(!loadedAssets.isEmpty())
            bl.setAssetCount(assetCount)

            val assetListView = bl.assetList
            assetListView.layoutManager = layoutManager
            // A new adapter is built on every bind of this row, wired so taps reach this sheet's
            // assetClicks.
            assetListView.adapter = LawAssetListAdapter(spanCount, loadedAssets).apply {
                onItemClickListener = AssetItemClickAction(
                    adapter = this,
                    holder = holder,
                    binding = bl,
                    sheet = this@LawBottomSheetAdapter,
                    manager = layoutManager,
                    assets = loadedAssets
                )
            }

            // Sharing one pool lets each fresh adapter reuse asset item views instead of inflating
            // new ones.
            assetListView.setRecycledViewPool(recycledPool)

            // add item decoration for spacing between items
            if (assetListView.itemDecorationCount == 0) {
                // The count check keeps rebinds of the same RecyclerView from stacking
                // decorations, which would add the spacing again each time.
                assetListView.addItemDecoration(SpacingItemDecoration(2))
            }

            bl.assetsHeader.setOnClickListener(
                ClearSelectionListener(
                    binding = bl,
                    holder = holder,
                    sheet = this@LawBottomSheetAdapter
                )
            )

            bl.showAllButton.setOnClickListener(
                SelectedAssetListener(
                    binding = bl,
                    holder = holder,
                    sheet = this@LawBottomSheetAdapter
                )
            )
        }
    }

    /**
     * Always two rows, info then assets, whatever data is set.
     */
    override fun getItemCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> 0 // header for law info
            else -> 1 // second element shows the assets of the law
        }
    }
}
