/*
 * Shows one attachment thumbnail: setImage stores the drawable and schedules a rebind, and
 * executeBindings copies it into the image view.
 */
package app.databinding.bindings;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_list_fragment_law_law_asset: the thumbnail of one attachment.
 */
public class LawFragmentLawAssetListItemBinding extends ViewDataBinding {
    public final ImageView imageView;
    private Drawable image;

    public LawFragmentLawAssetListItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        imageView = root.findViewById(R.id.item_list_fragment_law_law_asset_image);
    }

    /**
     * Returns the stored drawable, which may not be on screen yet if no rebind has run since
     * setImage.
     */
    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        imageView.setImageDrawable(image);
    }
}
