/*
 * Exposes the banner container and the bottom navigation of the list overview screen. There are no
 * variables, so executeBindings writes nothing and callers work with the two views directly.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.drasatia.lawdroid.R;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * Binding of layout fragment_law_list_overview: the tab container above a banner and the bottom
 * navigation.
 */
public class LawListOverviewFragmentBinding extends ViewDataBinding {
    public final AMobSmartBannerContainer fragmentLawListOverviewAd;
    public final BottomNavigationView fragmentLawListOverviewBottomNavigationView;

    public LawListOverviewFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        fragmentLawListOverviewAd = root.findViewById(R.id.fragment_law_list_overview_ad);
        fragmentLawListOverviewBottomNavigationView = root.findViewById(R.id.fragment_law_list_overview_bottom_navigation_view);
    }

    @Override
    protected void executeBindings() {
    }

    /**
     * DataBindingUtil creates the binding for the layout and the result is cast to this class.
     * root and attachToRoot follow the usual LayoutInflater rules, so with a null root the layout
     * params of the layout's root are not applied.
     */
    public static LawListOverviewFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_law_list_overview, root, attachToRoot);
    }
}
