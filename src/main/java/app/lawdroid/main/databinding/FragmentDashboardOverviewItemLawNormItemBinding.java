/*
 * Shows one UserLawNormEntity as a title and a description: setItem stores the entity and calls
 * invalidateAll, so the next binding pass reruns executeBindings with it.
 */
package app.lawdroid.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_dashboard_overview_item_law_norm_item.xml: one law or norm tile
 */
public class FragmentDashboardOverviewItemLawNormItemBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView description;
    private UserLawNormEntity mItem;

    public FragmentDashboardOverviewItemLawNormItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        title = root.findViewById(R.id.fragment_dashboard_overview_item_law_norm_item_title);
        description = root.findViewById(R.id.fragment_dashboard_overview_item_law_norm_item_description);
    }

    public void setItem(UserLawNormEntity item) {
        mItem = item;
        invalidateAll();
    }

    public UserLawNormEntity getItem() {
        return mItem;
    }

    @Override
    protected void executeBindings() {
        // With no item the views keep their earlier text, so a reused view is not cleared by a
        // null item.
        if (mItem != null) {
            // A norm is titled by abbreviation plus section, for example "ABC" and "12" give "ABC
            // 12"; a law shows only its abbreviation.
            title.setText(mItem.isNorm ? mItem.abbreviation + " " + mItem.section : mItem.abbreviation);
            // A norm puts its own title in the description slot; a law uses its description field.
            description.setText(mItem.isNorm ? mItem.title : mItem.description);
        }
    }

    public static FragmentDashboardOverviewItemLawNormItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_overview_item_law_norm_item, root, attachToRoot);
    }
}
