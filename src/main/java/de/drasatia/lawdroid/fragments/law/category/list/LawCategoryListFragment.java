/*
 * Shows all law categories as a filterable staggered grid and lends its own toolbar to a
 * drawer-style host. onCreateView inflates the binding and sets the toolbar title.
 * onActivityCreated attaches that toolbar to the host, gets services from the application
 * component, creates the LawCategoryListViewModel with this fragment as currentItem, and starts
 * loading. The categories arrive in showLawCategories, which builds the adapter and grid. Filter
 * text and grid scroll state are saved and restored under the flags awaitingLayout, filterExpanded
 * and stateRestored.
 */
package de.drasatia.lawdroid.fragments.law.category.list;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.api.ILawdroidApiService;
import de.drasatia.lawdroid.core.data.entities.LawCategory;

import app.ui.lawcategory.list.LawCategoryAdapter;
import app.ui.lawcategory.list.LawCategoryClickHandler;
import app.ui.lawcategory.list.LawCategoryListViewModel;
import app.search.filter.LawCategoryTitleFilter;
import app.common.core.databinding.FragmentLawCategoryListBinding;
import app.common.core.databinding.LawCategoryListStubBinding;
import ui.base.BaseDrawerActivity;
import download.SelveRaService;
import common.lib.android.util.logging.Logger;
import app.adapter.BaseAdapter;
import app.di.AppComponent;

import java.lang.ref.WeakReference;
import java.util.List;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;

/**
 * Acts both as the listener for loaded categories and as the adapter's filter listener.
 */
public final class LawCategoryListFragment extends Fragment implements LawCategoryListViewModel.LawCategoriesListener, BaseAdapter.FilterListener {
    private static final String BUNDLE_STATE_LAYOUT_MANAGER_STATE = "layoutManagerState";
    private static final String BUNDLE_STATE_RESTORED_FILTER = "restoredFilterString";

    /**
     * Holds the SelveRaService from the component, which is passed to the view model as its second
     * argument.
     */
    public SelveRaService preferences;
    public ILawdroidApiService apiService;
    public Logger imageLoader;

    public FragmentLawCategoryListBinding binding;
    public LawCategoryListViewModel presenter;
    public LawCategoryAdapter adapter;

    public MenuItem filterMenuItem;
    public SearchView searchView;

    public StaggeredGridLayoutManager gridLayoutManager;
    public Parcelable layoutManagerState;
    public String restoredFilterString;

    /**
     * awaitingLayout gates the search box, filterExpanded makes restoreFilter act once, and
     * stateRestored makes the saved grid position apply at most once.
     */
    public boolean awaitingLayout;
    public boolean filterExpanded;
    public boolean stateRestored;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // hand the toolbar to the hosting activity
        if(getActivity() instanceof BaseDrawerActivity) {
            ((BaseDrawerActivity) getActivity()).attachToolbar(binding.toolbar);
        }

        // load components
        final AppComponent appComponent = ((Lawdroid)getActivity().getApplication()).component;
        // The application object must be a Lawdroid instance for this cast to succeed; these
        // services feed the view model created next.
        this.imageLoader = appComponent.logger;
        this.preferences = appComponent.selveRaServiceProvider.get();
        this.apiService = appComponent.lawdroidApiServiceProvider.get();

        // create view model
        presenter = new LawCategoryListViewModel(getContext(), preferences, apiService, imageLoader);
        // The fragment is set as currentItem and the model is bound before loading is requested.
        presenter.currentItem = this;
        binding.setModel(presenter);

        presenter.loadLawCategories();

        // Scroll state and filter text are read back only when the fragment is recreated; on a
        // fresh start both stay null.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(BUNDLE_STATE_LAYOUT_MANAGER_STATE)) {
                layoutManagerState = savedInstanceState.getParcelable(BUNDLE_STATE_LAYOUT_MANAGER_STATE);
            }
            if(savedInstanceState.containsKey(BUNDLE_STATE_RESTORED_FILTER)) {
                this.restoredFilterString = savedInstanceState.getString(BUNDLE_STATE_RESTORED_FILTER);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which creates the filter search box.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_law_category_list, menu);
        filterMenuItem = menu.findItem(R.id.fragment_law_category_list_action_filter);
        // The action view of the filter item is the SearchView whose text drives the adapter's
        // filter.
        searchView = (SearchView)filterMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Changes are dropped until the grid exists and the gate is open; an empty or null
                // query clears the filter.
                if(awaitingLayout && adapter != null) {
                    if(s != null && s.length() > 0) {
                        adapter.applyFilter(s);
                    } else {
                        adapter.clearFilter();
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });

        // have we restored the filter? then expand the searchView
        if(this.restoredFilterString != null) {
            // Expands the search box with the saved text once the menu exists; if the grid is
            // built later, showLawCategories applies the filter itself.
            restoreFilter();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentLawCategoryListBinding.inflate(inflater, container, false);

        // The toolbar is titled here and handed to the host only in onActivityCreated.
        binding.toolbar.setTitle(R.string.fragment_law_category_list_title);
        final ViewStubProxy contentStub = binding.contentStub;
        final ViewStub.OnInflateListener inflateListener = new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(final ViewStub stub, final View inflated) {
                // presenter may still be null when the stub inflates; in that case the stub stays
                // without a model.
                final LawCategoryListStubBinding binding = (LawCategoryListStubBinding) DataBindingUtil.bind(inflated);
                if(presenter != null) {
                    binding.setModel(presenter);
                }
            }
        };
        // the listener can only be set while the stub has not been inflated yet
        if(!contentStub.isInflated()) {
            contentStub.setOnInflateListener(inflateListener);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears currentItem and disposes the view model's subscriptions unless they are already
        // disposed; presenter is null if onActivityCreated never ran.
        if(presenter != null) {
            presenter.currentItem = null;
            if(!presenter.disposables.isDisposed()) {
                presenter.disposables.dispose();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is still set here, so the host's setupToolbar gets this fragment's toolbar
        // before the reference is cleared below.
        if(binding != null && getActivity() instanceof BaseDrawerActivity) {
            ((BaseDrawerActivity)getActivity()).setupToolbar(binding.toolbar);
        }

        if(searchView != null) {
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }
        this.gridLayoutManager = null;
        this.adapter = null;
        this.binding = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored once onDestroyView has cleared the grid manager and adapter.
        if(this.gridLayoutManager != null) {
            outState.putParcelable(BUNDLE_STATE_LAYOUT_MANAGER_STATE, this.gridLayoutManager.onSaveInstanceState());
        }
        if(this.adapter != null) {
            // Only a non-null filter text is stored, so an unfiltered grid comes back unfiltered.
            final String restoredFilter = adapter.filterString;
            if(restoredFilter != null) {
                outState.putString(BUNDLE_STATE_RESTORED_FILTER, restoredFilter);
            }
        }
    }

    @Override
    public void onFilterStarted(String filterText) {
        // no op
    }

    @Override
    public void onFilterApplied(String filterText) {
        // After each filter pass the grid scrolls to the top if any category matched.
        if(adapter != null && adapter.getItemCount() > 0 && binding != null) {
            binding.recyclerView.smoothScrollToPosition(0);
        }

        // restore layout state when necessary
        if (layoutManagerState != null && gridLayoutManager != null && !stateRestored) {
            // With a saved filter, the saved grid position is applied after the first filter pass,
            // and only once.
            stateRestored = true;
            gridLayoutManager.onRestoreInstanceState(layoutManagerState);
        }
    }

    public final void restoreFilter() {
        // Acts once, and only after the menu exists; both onCreateOptionsMenu and
        // showLawCategories call it.
        if(this.filterMenuItem != null && this.searchView != null && !filterExpanded) {
            this.filterExpanded = true;
            filterMenuItem.expandActionView();
            // The text is shown without being submitted, and the gate opens only afterwards, so
            // writing it does not refilter the grid.
            searchView.setQuery(this.restoredFilterString, false);
            awaitingLayout = true;
        }
    }

    @Override
    public void showLawCategories(List<LawCategory> categories) {
        // Each delivered list gets a new adapter and grid manager, replacing the ones attached to
        // the recycler view.
        adapter = new LawCategoryAdapter(categories, R.layout.item_list_grid_law_category);
        adapter.listenerReference = new WeakReference<>(this);
        adapter.filter = new LawCategoryTitleFilter();
        // The click handler receives this fragment.
        adapter.onItemClickListener = new LawCategoryClickHandler(this);

        // setup layout manager and recycler view now
        int columnCount = getResources().getInteger(R.integer.fragment_law_category_list_column_count);
        gridLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.scheduleLayoutAnimation();

        // restore filter string if one was saved
        if(this.restoredFilterString != null) {
            // The grid is filtered directly, because a search box expanded before the grid existed
            // had no adapter to filter.
            adapter.applyFilter(this.restoredFilterString);
            restoreFilter();
        } else {
            // With no saved filter, the search gate opens now and any saved grid position is
            // applied once.
            awaitingLayout = true;
            // only restore state if there was no filter restored
            if (layoutManagerState != null && gridLayoutManager != null && !stateRestored) {
                stateRestored = true;
                gridLayoutManager.onRestoreInstanceState(layoutManagerState);
            }
        }
    }
}
