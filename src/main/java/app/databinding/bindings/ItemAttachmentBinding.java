/*
 * Holds the two views of one attachment row and the asset and drawable shown in them. Each setter
 * only stores its value and calls invalidateAll, so nothing reaches the views until
 * executeBindings runs, either on the next rebind or through executePendingBindings. Both views
 * are then rewritten together from the stored values.
 */
package app.databinding.bindings;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;
import identifiers.LawAsset;

/**
 * Binding of layout fragment_dialog_law_assets_list_item: one attachment with its icon or thumbnail.
 */
public class ItemAttachmentBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView nameView;
    private LawAsset asset;
    private Drawable icon;

    public ItemAttachmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        iconView = root.findViewById(R.id.fragment_dialog_law_assets_list_item_icon);
        nameView = root.findViewById(R.id.fragment_dialog_law_assets_list_item_name);
    }

    public void setAsset(LawAsset asset) {
        this.asset = asset;
        invalidateAll();
    }

    public LawAsset getAsset() {
        return asset;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // A null asset clears the name text instead of keeping the text of the asset shown before,
        // which matters when the row view is reused for another asset.
        nameView.setText(asset != null ? asset.getName() : null);
        iconView.setImageDrawable(icon);
    }
}
