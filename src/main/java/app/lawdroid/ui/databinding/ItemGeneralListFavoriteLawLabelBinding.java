/*
 * Shows one law or norm together with its provider name and a selected look. Each of the three
 * setters stores a value and invalidates the binding. executeBindings rebuilds the title,
 * description, provider text and the root's activated state from all stored values together.
 * LabelAdapter sets all three and then calls executePendingBindings.
 */
package app.lawdroid.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

/**
 * Binding of layout item_general_list_favorite_law_label.xml: a favorite or labelled law or norm; a selected row is shown activated
 */
public class ItemGeneralListFavoriteLawLabelBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView description;
    public final TextView provider;
    private UserLawNormEntity mItem;
    private String mProviderName;
    private boolean mSelected;

    public ItemGeneralListFavoriteLawLabelBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        title = root.findViewById(R.id.item_general_list_favorite_law_label_title);
        description = root.findViewById(R.id.item_general_list_favorite_law_label_description);
        provider = root.findViewById(R.id.item_general_list_favorite_law_label_provider);
    }

    public void setItem(UserLawNormEntity item) {
        mItem = item;
        invalidateAll();
    }

    public UserLawNormEntity getItem() {
        return mItem;
    }

    public void setProviderName(String providerName) {
        mProviderName = providerName;
        invalidateAll();
    }

    public String getProviderName() {
        return mProviderName;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        invalidateAll();
    }

    public boolean getSelected() {
        return mSelected;
    }

    @Override
    protected void executeBindings() {
        // A null item keeps the earlier title and description, while the provider text and
        // activation are still applied.
        if (mItem != null) {
            // Example: abbreviation "ABC" with section "12" gives "ABC 12" for a norm, and "ABC"
            // alone for a law.
            title.setText(mItem.isNorm ? mItem.abbreviation + " " + mItem.section : mItem.abbreviation);
            description.setText(mItem.isNorm ? mItem.title : mItem.description);
        }
        provider.setText(mProviderName);
        // Selection shows through the root's activated state, so a rebind with false returns a
        // recycled row to the unselected look.
        getRoot().setActivated(mSelected);
    }

    public static ItemGeneralListFavoriteLawLabelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_general_list_favorite_law_label, root, attachToRoot);
    }
}
