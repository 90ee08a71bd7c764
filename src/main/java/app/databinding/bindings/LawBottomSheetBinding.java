/*
 * Looks up the header, count, show-all button and list of an attachments strip, and lets the
 * caller hide the whole strip and set its count. The setters write straight to the views, so their
 * effect is immediate, nothing is stored, and executeBindings has nothing left to apply.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_bottom_sheet_item_assets: a strip of the law's attachments with
 * their count and a button to show all.
 */
public class LawBottomSheetBinding extends ViewDataBinding {
    public final View assetsHeader;
    public final TextView assetCountView;
    public final View showAllButton;
    public final RecyclerView assetList;

    public LawBottomSheetBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        assetsHeader = root.findViewById(R.id.fragment_law_bottom_sheet_item_assets_header);
        assetCountView = root.findViewById(R.id.fragment_law_bottom_sheet_item_assets_count);
        showAllButton = root.findViewById(R.id.fragment_law_bottom_sheet_item_assets_show_all);
        assetList = root.findViewById(R.id.fragment_law_bottom_sheet_item_assets_list);
    }

    public void setHasAssets(boolean hasAssets) {
        // GONE rather than INVISIBLE, so a strip without attachments takes no room in the layout
        // around it.
        getRoot().setVisibility(hasAssets ? View.VISIBLE : View.GONE);
    }

    public void setAssetCount(Integer assetCount) {
        // A null count leaves the text as it was, so a reused view keeps its previous count until
        // a non-null value arrives.
        if (assetCount != null) {
            assetCountView.setText(getRoot().getContext().getString(R.string.fragment_law_assets_count, assetCount));
        }
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
