/*
 * Binds law assets to RecyclerView rows, giving every row a generic attachment icon and, for image
 * and PDF mime types, swapping in a thumbnail rendered off the main thread. Each thumbnail is a
 * PdfThumbnailTask run as a Single on the io scheduler, with its result delivered on the main
 * thread. Errors go to a shared no-op consumer, so a failed render keeps the default icon. A row
 * only takes the thumbnail if its holder still sits at the position that started the request.
 */
package app.factory

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import app.databinding.bindings.LawFragmentLawAssetListItemBinding
import app.recyclerview.selection.BindingExtendedRecyclerViewAdapter1
import app.recyclerview.selection.BindingViewHolder
import app.media.PdfThumbnailTask
import de.drasatia.lawdroid.R
import identifiers.LawAsset
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * maxImageLength is passed as both the width and the height limit of every thumbnail.
 */
class LawAssetListAdapter(val maxImageLength: Int, lawAssetList: List<LawAsset>) :
    BindingExtendedRecyclerViewAdapter1<LawFragmentLawAssetListItemBinding, LawAsset>(R.layout.item_list_fragment_law_law_asset) {

    companion object {
        /**
         * Lookup is exact string equality, so a mime type such as "image/PNG" or one carrying
         * parameters keeps the default icon.
         */
        val SUPPORTED_MIME_TYPES = listOf<String>("image/jpg", "image/jpeg", "image/png", "image/gif", "image/tif", "image/tiff", "application/pdf")
    }

    init {
        this.items = lawAssetList
    }

    override fun updateBinding(binding: LawFragmentLawAssetListItemBinding, position: Int, holder: BindingViewHolder<LawFragmentLawAssetListItemBinding>) {
        val asset = getItem(position)

        val context = holder.itemView.context

        // first set default icon
        binding.image = ContextCompat.getDrawable(context, R.drawable.ic_attach_file_grey600_32dp)

        // if there is a mime-type and it is a supported one -> show thumbnail of the asset
        if (asset.mimeType != null && SUPPORTED_MIME_TYPES.contains(asset.mimeType)) {

            // The lock covers only building and subscribing the request; the thumbnail result is
            // applied later, outside this block.
            synchronized(binding) {
                val assetFile = File(asset.path)
                val thumbnailWorker = PdfThumbnailTask(assetFile, maxImageLength, maxImageLength)
                // subscribeOn runs the callable on the io scheduler wherever it sits in the chain,
                // while observeOn moves the result to the main thread before the binding is
                // touched.
                Single.fromCallable(thumbnailWorker)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ resultImage ->
                        resultImage?.let {
                            // A null result leaves the default icon in place; a holder rebound to another row keeps its own image.
                            if (holder.adapterPosition == position) {
                                binding.image = BitmapDrawable(context.resources, resultImage as Bitmap)
                            }
                        }
                    }, IgnoreErrorConsumer)
            }
        }
        // Flushes the default icon into the views now, so a recycled row does not wait for the
        // next frame to drop its previous image.
        binding.executePendingBindings()
    }

    /**
     * Every thumbnail request shares this consumer, and any error it receives is dropped.
     */
    object IgnoreErrorConsumer : Consumer<Any> {
        override fun accept(error: Any?) {
            // this is a no-op...ignore the error!
        }

    }
}
