/*
 * Gives the overview tab's code direct access to its recycler view, found once when the binding is
 * built; it observes no data, so executeBindings has nothing to do and the code that holds the
 * binding fills the list.
 */
package de.drasatia.lawdroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_dashboard_overview.xml: the overview tab
 */
public class OverviewFragmentBinding extends ViewDataBinding {
    public final RecyclerView fragmentDashboardOverviewRecyclerView;

    public OverviewFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        fragmentDashboardOverviewRecyclerView = root.findViewById(R.id.fragment_dashboard_overview_recycler_view);
    }

    @Override
    protected void executeBindings() {
    }

    /**
     * Inflates through DataBindingUtil, which looks up this binding class for the layout.
     */
    public static OverviewFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_overview, root, attachToRoot);
    }
}
