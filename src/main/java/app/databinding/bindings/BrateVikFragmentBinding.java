/*
 * Binds the screen of opened norms, layout fragment_law_view, to BrateVikViewModel. It registers
 * the loading and has-items live data inside executeBindings on every run, not in setViewModel.
 * inflate builds the binding directly from a plainly inflated view and the default binding
 * component. The progress bar shows while loading; the no-items hint shows only once loading is
 * over and hasItems is explicitly false.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.bratevik.BrateVikViewModel;
import de.drasatia.lawdroid.R;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * Binding of layout fragment_law_view: the tabs of the opened norms, with a progress indicator
 * while the view model loads and a hint when no norm is open.
 */
public class BrateVikFragmentBinding extends ViewDataBinding {
    public final AMobSmartBannerContainer adContainer;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final TextView noItems;
    public final ProgressBar progress;

    private BrateVikViewModel mViewModel;

    public BrateVikFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        this.adContainer = root.findViewById(R.id.fragment_law_view_ad);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tabLayout = root.findViewById(R.id.fragment_law_view_tab_layout);
        this.viewPager = root.findViewById(R.id.fragment_law_view_view_pager);
        this.noItems = root.findViewById(R.id.fragment_law_view_no_items);
        this.progress = root.findViewById(R.id.fragment_law_view_progress);
    }

    public static BrateVikFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the root take the parent's layout params. The root is
        // added to the parent only when the caller asks for it.
        final View root = inflater.inflate(R.layout.fragment_law_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BrateVikFragmentBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public BrateVikViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(BrateVikViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        final BrateVikViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // The slots are registered here on every run, so after setViewModel they move to the new
        // view model's live data at the next execution.
        updateLiveDataRegistration(0, viewModel.isLoading);
        updateLiveDataRegistration(1, viewModel.hasItems);
        final boolean loading = Boolean.TRUE.equals(viewModel.isLoading.getValue());
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        // For example, while loading is true the progress shows and the hint stays hidden whatever
        // hasItems holds. When loading is false and hasItems is null, both stay hidden.
        noItems.setVisibility(!loading && Boolean.FALSE.equals(viewModel.hasItems.getValue()) ? View.VISIBLE : View.GONE);
    }
}
