/*
 * Looks up the search screen's banner, search bar, clear button, progress indicator and result
 * list, and holds a view model. The binding writes nothing to these views, so the fragment must
 * set their state itself. The view model is kept here only for getViewModel.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchFragmentViewModel;
import de.drasatia.lawdroid.R;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * Binding of layout fragment_search: the search bar with its clear button, the progress
 * indicator and the list of hits.
 */
public class SearchFragmentBinding extends ViewDataBinding {
    public final AMobSmartBannerContainer fragmentSearchAd;
    public final EditText searchBar;
    public final ImageButton searchClearButton;
    public final ContentLoadingProgressBar progressIndicator;
    public final RecyclerView fragmentSearchRecyclerView;

    private SearchFragmentViewModel mViewModel;

    public SearchFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 reserves no registration slots, so this binding observes nothing.
        super(bindingComponent, root, 0);
        this.fragmentSearchAd = root.findViewById(R.id.fragment_search_ad);
        this.searchBar = root.findViewById(R.id.fragment_search_search_bar);
        this.searchClearButton = root.findViewById(R.id.fragment_search_clear_button);
        this.progressIndicator = root.findViewById(R.id.fragment_search_progress_indicator);
        this.fragmentSearchRecyclerView = root.findViewById(R.id.fragment_search_recycler_view);
    }

    public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added, so the returned root is the search
        // layout itself. parent must be non-null when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SearchFragmentBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    /**
     * Returns null until setViewModel has been called.
     */
    public SearchFragmentViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(SearchFragmentViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // the view model's state reaches the views through the fragment's observers
    }
}
