/*
 * Shows the laws of one category in a filterable list, with a banner ad above it. onCreateView
 * inflates the binding. onActivityCreated then gets services from the application component,
 * checks the arguments, creates the CategoryViewModel with this fragment as currentItem, and asks
 * it to load the laws. The result comes back through either onCategoryLoaded overload, which calls
 * setupList to build the adapter and layout manager. Scroll position and filter text survive
 * recreation through the saved-state bundle. Three flags decide when the search box may drive the
 * filter and ensure the saved scroll state is applied at most once per fragment instance.
 */
package de.drasatia.lawdroid.fragments.law.category;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.LawActivity;
import de.drasatia.lawdroid.core.api.ILawdroidApiService;
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper;

import app.category.CategoryViewModel;
import app.category.LawItemAdapter;
import app.search.filter.NormFilter;
import app.common.core.databinding.FragmentLawCategoryBinding;
import app.common.core.databinding.LawCategoryStubBinding;
import app.analytics.AnalyticsTracker;
import app.settings.AppSettings;
import app.di.AppComponent;
import common.app.base.core.law.LawProviderInfo;
import app.law.provider.SelveRa;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import identifiers.entities.LawEntity;
import app.adapter.BaseAdapter;
import common.lib.android.util.logging.Logger;

import java.lang.ref.WeakReference;

import androidx.databinding.DataBindingUtil;

/**
 * Acts both as the view model's load listener and as the adapter's filter listener; the adapter
 * reaches it only through the weak reference set in setupList.
 */
public final class LawCategoryFragment extends Fragment implements CategoryViewModel.CategoryListener, BaseAdapter.FilterListener {
    private static final String ARG_CATEGORY_NAME = "categoryName";
    private static final String ARG_CATEGORY_UNIQUE_NAME = "categoryUniqueName";
    private static final String ARG_LAW_PROVIDER_ID = "selveRaId";

    /**
     * Keys under which onSaveInstanceState stores scroll state and filter text and
     * onActivityCreated reads them back.
     */
    private static final String BUNDLE_STATE_LAYOUT_MANAGER_STATE = "layoutManagerState";
    private static final String BUNDLE_STATE_RESTORED_FILTER = "restoredFilterString";

    public SelveRaService lawRepository;
    public ILawdroidApiService apiService;
    public AppSettings preferences;
    public AnalyticsTracker analytics;
    public WindowManager windowManager;
    public Logger imageLoader;

    public LawItemAdapter adapter;
    public LinearLayoutManager layoutManager;
    public FragmentLawCategoryBinding binding;
    public CategoryViewModel presenter;

    /**
     * Scroll state read from the saved bundle; it stays null on a fresh start and is applied to
     * layoutManager at most once, guarded by stateRestored.
     */
    public Parcelable layoutManagerState;
    /**
     * Filter text read from the saved bundle; when non-null, setupList filters with it and the
     * search box is expanded with it, and the scroll state waits until that filter has finished.
     */
    public String restoredFilterString;

    /**
     * Gate for the search box: query changes reach the adapter only while this is true, and
     * restoreFilter sets it only after writing its own query.
     */
    public boolean awaitingLayout;
    public boolean stateRestored;
    /**
     * Makes restoreFilter act once, although both onCreateOptionsMenu and setupList call it.
     */
    public boolean filterExpanded;

    public String selveRaId;

    public MenuItem filterMenuItem;
    public SearchView searchView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application object must be a Lawdroid instance, or this cast throws
        // ClassCastException.
        final AppComponent appComponent = ((Lawdroid)getActivity().getApplication()).component;
        this.lawRepository = appComponent.selveRaServiceProvider.get();
        this.apiService = appComponent.lawdroidApiServiceProvider.get();
        this.preferences = appComponent.appSettingsProvider.get();
        this.analytics = appComponent.analyticsTrackerProvider.get();
        this.windowManager = appComponent.windowManagerProvider.get();
        this.imageLoader = appComponent.logger;

        // The ad container comes from the binding, so onCreateView must already have run; the
        // helper follows the view lifecycle, not the fragment's.
        final AMobBannerAdHelper.Builder adHelperBuilder = new AMobBannerAdHelper.Builder(binding.adContainer);
        adHelperBuilder.adsDisabled = preferences.isAdsDisabled();
        // Personalized ads are off here whatever the settings say; only the general on/off switch
        // comes from preferences.
        adHelperBuilder.personalizedAdsDisabled = true;
        adHelperBuilder.withWindowManager(windowManager);
        adHelperBuilder.withLifecycle(getViewLifecycleOwner());
        adHelperBuilder.buildAndInitalize();

        // Both category arguments are required, and a missing key throws IllegalStateException;
        // the provider id is optional and leaves selveRaId null when absent.
        if(!getArguments().containsKey(ARG_CATEGORY_UNIQUE_NAME)) {
            throw new IllegalStateException("Parameter " + ARG_CATEGORY_UNIQUE_NAME + " must be provided");
        }
        if(!getArguments().containsKey(ARG_CATEGORY_NAME)) {
            throw new IllegalStateException("Parameter " + ARG_CATEGORY_NAME +" must be provided.");
        }

        final String lawCategoryUniqueName = getArguments().getString(ARG_CATEGORY_UNIQUE_NAME);
        final String lawCategoryName = getArguments().getString(ARG_CATEGORY_NAME);
        if(getArguments().containsKey(ARG_LAW_PROVIDER_ID)) {
            this.selveRaId = getArguments().getString(ARG_LAW_PROVIDER_ID);
        }

        // create view model
        presenter = new CategoryViewModel(getContext(), lawRepository, apiService, preferences, imageLoader);
        // The fragment is set as currentItem and the model is bound to the layout before any
        // loading starts below.
        presenter.currentItem = this;
        binding.setModel(presenter);

        // Saved state is read before loadLaws is called, so the fields are set even if the result
        // comes back straight away.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(BUNDLE_STATE_LAYOUT_MANAGER_STATE)) {
                this.layoutManagerState = savedInstanceState.getParcelable(BUNDLE_STATE_LAYOUT_MANAGER_STATE);
            }
            if(savedInstanceState.containsKey(BUNDLE_STATE_RESTORED_FILTER)) {
                this.restoredFilterString = savedInstanceState.getString(BUNDLE_STATE_RESTORED_FILTER);
            }
        }

        // load laws of the given category
        if(selveRaId != null) {
            // Without a provider argument, the load is requested with a null provider id.
            presenter.loadLaws(selveRaId, lawCategoryUniqueName, lawCategoryName);
        } else {
            presenter.loadLaws(null, lawCategoryUniqueName, lawCategoryName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the filter search box is
        // created.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_law_category, menu);
        filterMenuItem = menu.findItem(R.id.fragment_law_category_action_filter);
        // The filter menu item's action view is the SearchView that drives the adapter's filter.
        searchView = (SearchView)filterMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Typing is dropped while the list is missing or the gate is closed; an empty or
                // null query clears the filter instead of filtering by an empty string.
                if(awaitingLayout && adapter != null) {
                    if(s != null && s.length() > 0) {
                        adapter.applyFilter(s);
                    } else {
                        adapter.clearFilter();
                    }
                }
                // True marks the change as handled; submit returns false so the SearchView keeps
                // its default submit handling.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        // have we restored the filter? then expand the searchView
        if(this.restoredFilterString != null) {
            // Expands the search box with the saved text as soon as the menu exists; if the list
            // arrives later, setupList filters it directly and its own restoreFilter call does
            // nothing because filterExpanded is already set.
            restoreFilter();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Only the outer layout is inflated here; the list lives in a ViewStub whose content is
        // bound to the view model when it inflates.
        binding = FragmentLawCategoryBinding.inflate(inflater, container, false);
        binding.contentStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(final ViewStub stub, final View inflated) {
                // presenter is read when the stub inflates, not when the listener is set; it is
                // created later, in onActivityCreated.
                final LawCategoryStubBinding binding = (LawCategoryStubBinding) DataBindingUtil.bind(inflated);
                binding.setModel(presenter);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            // presenter is null if the fragment is destroyed before onActivityCreated ran.
            presenter.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(searchView != null) {
            // Dropping the listener and the view-bound objects frees the old view, while the saved
            // scroll and filter fields keep their values.
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }
        this.layoutManager = null;
        this.adapter = null;
        this.binding = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored once the view is gone, because onDestroyView clears both layoutManager
        // and adapter.
        if(layoutManager != null) {
            outState.putParcelable(BUNDLE_STATE_LAYOUT_MANAGER_STATE, layoutManager.onSaveInstanceState());
        }
        if(adapter != null) {
            // Only a non-null filter text is stored, so an unfiltered list comes back unfiltered.
            final String restoredFilter = adapter.filterString;
            if(restoredFilter != null) {
                outState.putString(BUNDLE_STATE_RESTORED_FILTER, restoredFilter);
            }
        }
    }

    @Override
    public void onCategoryLoaded(final CategoryViewModel.CategoryResult result) {
        // Used when a result carries no provider details; the action bar title is left as it is.
        setupList(result);
    }

    /**
     * Builds the list for a load result and chooses how saved state returns. With saved filter
     * text, the list is filtered first and the scroll state waits for onFilterApplied. Without it,
     * the search gate opens and the scroll state is applied at once.
     */
    public final void setupList(final CategoryViewModel.CategoryResult result) {
        adapter = new LawItemAdapter(result.items,
                lawRepository,
                R.layout.fragment_law_category_list_item_law,
                R.layout.fragment_law_category_list_item_category);
        // The adapter reports filter start and end through a weak reference, so that reference
        // does not keep this fragment reachable.
        adapter.listenerReference = new WeakReference<>(this);
        adapter.filter = new NormFilter();
        adapter.onItemClickListener = (v, position) -> {
            final Object data = adapter.getItem(position);
            // Only LawEntity items open a law; clicks on any other item type do nothing here.
            if(data instanceof LawEntity) {
                final LawEntity clickedLaw = (LawEntity)data;
                analytics.logContentSelected(clickedLaw, AnalyticsTracker.OriginScreen.LAW_CATEGORY);

                // look up the provider of the clicked law
                SelveRa provider = presenter.getSelveRa(clickedLaw.providerId);

                // The identifier names a whole law, not a single norm, by its abbreviation and the
                // id of the provider looked up above.
                final LawNormIdentifier lawIdentifier = new LawNormIdentifier();
                lawIdentifier.setMachineReadableAbbreviation(clickedLaw.machineReadableAbbreviation);
                lawIdentifier.setProviderId(provider.getProviderId());
                lawIdentifier.setNorm(false);

                // The activity is started from the view model's context, not from the fragment's.
                final Context context = presenter.context;
                context.startActivity(LawActivity.createIntent(context, lawIdentifier, clickedLaw.getName()));
            }
        };

        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.scheduleLayoutAnimation();

        // restore filter string if one was saved
        if(this.restoredFilterString != null) {
            // Filtering here covers the case where the menu came first: the search box was then
            // expanded while adapter was null, so its query change did nothing.
            adapter.applyFilter(this.restoredFilterString);
            restoreFilter();
        } else {
            // With no saved filter, the search gate opens now and any saved scroll position is
            // applied once.
            awaitingLayout = true;
            // only restore state if there was no filter restored
            if (layoutManagerState != null && layoutManager != null && !stateRestored) {
                stateRestored = true;
                layoutManager.onRestoreInstanceState(layoutManagerState);
            }
        }
    }

    @Override
    public void onFilterStarted(String filterText) {
        // no op
    }

    @Override
    public void onFilterApplied(String filterText) {
        // Each finished filter scrolls back to the top if anything matched; an empty result has
        // nothing to scroll to.
        if(adapter != null && adapter.getItemCount() > 0 && binding != null) {
            binding.recyclerView.smoothScrollToPosition(0);
        }

        // restore layout state when necessary
        if (layoutManagerState != null && layoutManager != null && !stateRestored) {
            // With a saved filter, the saved scroll position is applied here after the first
            // filter pass; later passes only scroll to the top.
            stateRestored = true;
            layoutManager.onRestoreInstanceState(layoutManagerState);
        }
    }

    public final void restoreFilter() {
        // Acts only once the menu exists, and only once per fragment; both onCreateOptionsMenu and
        // setupList call it when restoredFilterString is set.
        if(this.filterMenuItem != null && this.searchView != null && !filterExpanded) {
            this.filterExpanded = true;
            filterMenuItem.expandActionView();
            // Passing false shows the text without submitting it, and the gate opens only after
            // this line, so a change reported while writing the text does not refilter the list.
            searchView.setQuery(this.restoredFilterString, false);
            awaitingLayout = true;
        }
    }

    @Override
    public void onCategoryLoaded(CategoryViewModel.CategoryResult result, LawProviderInfo details) {
        setupList(result);

        // update title
        {
            // The host must be an AppCompatActivity; the title comes from the provider details of
            // this result.
            final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(details.getTitle());
            }
        }
    }
}
