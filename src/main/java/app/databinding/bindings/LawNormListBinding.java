/*
 * Binds the norm list screen. It looks up the banner, list, fast scroller, progress bar and bottom
 * toolbar. It shows the progress bar and the toolbar from the view model's loading and showFilter
 * flags. Both flags are registered in executeBindings under the two slots reserved in the
 * constructor, so later changes to them are reported to this binding. setViewModel rebinds at once
 * rather than on the next frame.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.lollipop_contacts_recyclerview_fast_scroller.FastScroller;

import app.ui.lawnorm.list.LawNormListViewModel;
import de.drasatia.lawdroid.R;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * Binding of layout fragment_law_norm_list: the entries of a law, a progress indicator while they
 * load, and the bottom toolbar, shown when the extra navigation setting is on.
 */
public class LawNormListBinding extends ViewDataBinding {
    public final AMobSmartBannerContainer adContainer;
    public final RecyclerView recyclerView;
    public final FastScroller fastScroller;
    public final ProgressBar progress;
    public final Toolbar bottomToolbar;

    private LawNormListViewModel mViewModel;

    public LawNormListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        this.adContainer = root.findViewById(R.id.fragment_law_norm_list_ad);
        this.recyclerView = root.findViewById(R.id.fragment_law_norm_list_recycler_view);
        this.fastScroller = root.findViewById(R.id.fragment_law_norm_list_fast_scroller);
        this.progress = root.findViewById(R.id.fragment_law_norm_list_progress);
        this.bottomToolbar = root.findViewById(R.id.fragment_law_norm_list_toolbar_bottom);
    }

    /**
     * Wraps an already inflated view, which must contain views with these ids; otherwise the
     * matching fields are null.
     */
    public static LawNormListBinding bind(View root) {
        return new LawNormListBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public LawNormListViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(LawNormListViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
        // the fragment reads the bottom toolbar's visibility right after the norms are shown
        executePendingBindings();
    }

    @Override
    protected void executeBindings() {
        final LawNormListViewModel viewModel = mViewModel;
        // Without a view model, the progress bar and the toolbar keep the visibility they had
        // last.
        if (viewModel == null) {
            return;
        }
        updateRegistration(0, viewModel.loading);
        updateRegistration(1, viewModel.showFilter);
        // Example: loading true and showFilter false show the progress bar and remove the toolbar
        // from the layout.
        progress.setVisibility(viewModel.loading.get() ? View.VISIBLE : View.GONE);
        bottomToolbar.setVisibility(viewModel.showFilter.get() ? View.VISIBLE : View.GONE);
    }
}
