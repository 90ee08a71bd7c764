/*
 * Binds law assets to attachment rows. Each row first shows a generic attachment icon; for image
 * or PDF mime types, a thumbnail is loaded off the main thread to replace it. A PdfThumbnailTask
 * runs on the io scheduler, and its bitmap is applied on the main thread only if the row still
 * shows the same asset.
 */
package app.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;

import de.drasatia.lawdroid.R;

import androidx.core.content.ContextCompat;

import app.adapter.BaseAdapter;
import app.databinding.bindings.ItemAttachmentBinding;
import app.media.PdfThumbnailTask;
import identifiers.LawAsset;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Adapter to be used to display attachments of a law
 */

public final class LawAttachmentAdapter extends BaseAdapter<ItemAttachmentBinding, LawAsset> {
    public final Context context;
    /**
     * Matching is exact and case-sensitive, so a type such as image/webp or an upper-case variant
     * gets no preview.
     */
    public final List<String> allowedMimeTypes;

    public LawAttachmentAdapter(Context context, List<LawAsset> items, int itemLayout) {
        super(items, itemLayout);
        this.context = context;

        allowedMimeTypes = new ArrayList<>();
        allowedMimeTypes.add("image/jpg");
        allowedMimeTypes.add("image/jpeg");
        allowedMimeTypes.add("image/png");
        allowedMimeTypes.add("image/gif");
        allowedMimeTypes.add("image/tif");
        allowedMimeTypes.add("image/tiff");

        allowedMimeTypes.add("application/pdf");
    }

    @Override
    public void bindItem(final ItemAttachmentBinding binding, final int position) {
        final LawAsset item = items.get(position);
        binding.setAsset(item);
        // load the default icon
        binding.setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_attach_file_grey600_32dp));

        // if the file has a valid mime type, try to find a thumbnail preview
        if(item.getMimeType() != null && allowedMimeTypes.contains(item.getMimeType())) {
            // The lock covers only setting up the request; the result callback runs later, outside
            // it.
            synchronized (binding) {
                // preview size: 40dp converted to pixels
                final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, this.context.getResources().getDisplayMetrics());
                // The asset's path is handed to the thumbnail task as a file, together with the
                // 40dp size in pixels for both width and height.
                final File imgFile = new File(item.getPath());
                // asynchronously load the preview image
                Single.fromCallable(new PdfThumbnailTask(imgFile, pixels, pixels))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe((result) -> {
                            // Rows are recycled, so the binding may show another asset by the time
                            // the thumbnail arrives; the identity check drops such stale results
                            // and null ones.
                            if(result != null && binding.getAsset() == item) {
                                binding.setIcon(new BitmapDrawable(this.context.getResources(), (Bitmap) result));
                            }
                        },
                                IgnoreErrorConsumer.instance);
            }

        }
        // Flushes the asset and default icon to the views immediately; a thumbnail that arrives
        // later is applied separately through setIcon.
        binding.executePendingBindings();
    }
}
