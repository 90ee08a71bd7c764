/*
 * Binds a label's title into the name view and only exposes the items RecyclerView for the caller
 * to give an adapter and fill. setLabel stores the label and calls invalidateAll; executeBindings
 * then writes the title on the next binding pass.
 */
package app.lawdroid.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_dashboard_overview_item_label_container.xml: a label with its items
 */
public class FragmentDashboardOverviewItemLabelContainerBinding extends ViewDataBinding {
    public final TextView name;
    /**
     * No adapter or items are set here; the list's contents come from whoever holds this binding.
     */
    public final RecyclerView items;
    private LawLabelModel mLabel;

    public FragmentDashboardOverviewItemLabelContainerBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        name = root.findViewById(R.id.fragment_dashboard_overview_item_label_container_name);
        items = root.findViewById(R.id.fragment_dashboard_overview_item_label_container_items);
    }

    public void setLabel(LawLabelModel label) {
        mLabel = label;
        invalidateAll();
    }

    public LawLabelModel getLabel() {
        return mLabel;
    }

    @Override
    protected void executeBindings() {
        // A null label clears the name instead of throwing.
        name.setText(mLabel != null ? mLabel.title : null);
    }

    public static FragmentDashboardOverviewItemLabelContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_overview_item_label_container, root, attachToRoot);
    }
}
