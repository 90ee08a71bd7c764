/*
 * Finds the dashboard's banner container, search view, tabs and pager once by id and exposes them.
 * Nothing is observed and executeBindings is empty, so all behaviour is set up by whoever holds
 * the binding.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.material.tabs.TabLayout;
import de.drasatia.lawdroid.R;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * Binding of layout fragment_dashboard.xml: the dashboard: banner, search bar, tabs and pages
 */
public class FragmentDashboardBinding extends ViewDataBinding {
    public final AMobSmartBannerContainer adViewHolder;
    public final FloatingSearchView searchView;
    public final TabLayout tabs;
    public final ViewPager pager;

    public FragmentDashboardBinding(Object bindingComponent, View root) {
        // There are no observed slots.
        super(bindingComponent, root, 0);
        adViewHolder = root.findViewById(R.id.fragment_dashboard_ad_view_holder);
        searchView = root.findViewById(R.id.fragment_dashboard_search_view);
        tabs = root.findViewById(R.id.fragment_dashboard_tabs);
        pager = root.findViewById(R.id.fragment_dashboard_pager);
    }

    @Override
    protected void executeBindings() {
    }

    public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil looks up the binding class registered for the layout; attachToRoot has
        // the usual inflate meaning.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, root, attachToRoot);
    }
}
