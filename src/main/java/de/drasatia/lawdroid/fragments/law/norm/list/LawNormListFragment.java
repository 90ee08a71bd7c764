package de.drasatia.lawdroid.fragments.law.norm.list;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import common.lib.android.util.logging.Logger;
import app.adapter.BaseAdapter;
import app.analytics.AnalyticsTracker;
import app.media.EventBus;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import app.settings.AppSettings;
import app.databinding.bindings.LawNormListBinding;
import app.databinding.bindings.LawNormListTwoPaneBinding;
import app.di.AppComponent;
import app.ui.lawnorm.list.LawNormAdapter;
import app.ui.lawnorm.list.LawNormEventConsumer;
import app.ui.lawnorm.list.LawNormFilterErrorHandler;
import app.ui.lawnorm.list.LawNormListViewModel;
import app.ui.lawnorm.list.LawNormLoadErrorHandler;
import app.ui.lawnorm.list.LawNormSelection;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.core.helperClasses.FilterStateDelegate;
import de.drasatia.lawdroid.core.helperClasses.RecyclerViewScrollStateDelegate;
import de.drasatia.lawdroid.fragments.law.norm.LawNormFragment;
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

/**
 * Fragment to list all the law norms of a law.
 */
public final class LawNormListFragment extends Fragment implements LawNormListViewModel.LawNormListView, LawNormFragment.NormActionListener {
    /**
     * Keys for the fragment arguments and the saved-state bundle. Each must match between its put
     * and get call, or the value reads back as missing.
     */
    private static final String DATA_LAW_NORM_IDENTIFIER = "LawNormListFragment_lawNormIdentifier";
    private static final String DATA_FORCE_ONE_PANE_MODE = "LawNormListFragment_forceOnePaneMode";
    private static final String DATA_LAYOUT_MANAGER_STATE = "LawNormListFragment_layoutManagerState";
    private static final String DATA_FILTER_STATE = "LawNormListFragment_filterState";
    private static final String DATA_TWO_PANE_SELECTED_POSITION = "LawNormListFragment_data_two_pane_selected_position";
    private static final String DATA_DIRECT_JUMP_DONE = "LawNormListFragment.directJumpDone";

    /**
     * Law provider for loading.
     */
    public SelveRaService lawRepository;
    /**
     * {@link AnalyticsTracker} to use for event logging.
     */
    public AnalyticsTracker tracker;
    /**
     * {@link AppSettings} to use for user settings.
     */
    public AppSettings settings;
    /**
     * {@link EventBus} to post LawNorm selections to.
     */
    public EventBus eventBus;
    /**
     * For ad functionality.
     */
    public WindowManager windowManager;

    public LawNormListViewModel viewModel;

    public LawNormAdapter adapter;

    public LawEntity lawNormGroup;

    public Logger logger;

    /**
     * Handles the RecyclerView scroll state.
     */
    public RecyclerViewScrollStateDelegate scrollStateDelegate;
    /**
     * Handles the filter's state
     */
    public FilterStateDelegate filterStateDelegate;

    /**
     * Whether this fragment is called in a two pane environment.
     */
    public boolean twoPane;

    /**
     * Whether this fragment is forced to display from a two pane or tablet activity in only one pane.
     */
    public boolean forceOnePaneMode;

    /**
     * Two pane mode selected position.
     */
    public int twoPaneSelectedPosition = -1;

    /**
     * The last selected list item position
     */
    public int lastSelectedPosition = -1;

    /**
     * Whether the direct jump has been done (only used for two pane mode).
     */
    public boolean directJumpDone = false;

    /**
     * Whether a law norm has been selected before.
     */
    public boolean selectionPending = false;

    /**
     * The {@link LinearLayoutManager} for the RecyclerView.
     * Used to restore the scroll state and to scroll to selected items.
     */
    public LinearLayoutManager layoutManager;
    // refer to views
    public Toolbar bottomToolbar;

    // Views
    public LawNormListBinding onePaneBinding;
    public LawNormListTwoPaneBinding twoPaneBinding;

    // Menu/Toolbar elements
    public MenuItem filterMenuItem;
    public SearchView searchView;

    // Subscriptions
    public Disposable loadSubscription;

    /**
     * Factory method for new instances.
     *
     * @param identifier       the {@link LawNormIdentifier} to open.
     * @param forceOnePaneMode whether to display the list in only one pane.
     * @return a new instance of this fragment.
     */
    public static LawNormListFragment newInstance(LawNormIdentifier identifier, boolean forceOnePaneMode) {
        Bundle data = new Bundle();

        Gson gson = new Gson();
        // The identifier is copied into LawNormIdentifier before being written as JSON,
        // because onActivityCreated reads the JSON back as LawNormIdentifier.
        String identifierJson = gson.toJson(LawNormIdentifier.copyOf(identifier));
        data.putString(DATA_LAW_NORM_IDENTIFIER, identifierJson);
        data.putBoolean(DATA_FORCE_ONE_PANE_MODE, forceOnePaneMode);

        LawNormListFragment fragment = new LawNormListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // The delegates are created before onActivityCreated, which fills their state from the
        // saved bundle.
        this.scrollStateDelegate = new RecyclerViewScrollStateDelegate();
        this.filterStateDelegate = new FilterStateDelegate();

        // select the view depending on the screen width
        this.twoPane = getResources().getBoolean(R.bool.two_pane);

        // determine if the fragment is used in any other mode than two pane
        if(getArguments() != null) {
            forceOnePaneMode = getArguments().getBoolean(DATA_FORCE_ONE_PANE_MODE);
            if(forceOnePaneMode) {
                // forceOnePaneMode overrides the resource flag. twoPane is decided only here, so
                // every later layout, ad and selection branch follows this value.
                twoPane = false;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_law_norm_list, menu);
        logger.debug("LawNormListFragment", "onCreateOptionsMenu");

        // find the search menu item
        filterMenuItem = menu.findItem(R.id.fragment_law_norm_list_action_filter);

        // setup the search view
        searchView = (SearchView) filterMenuItem.getActionView();
        searchView.setIconified(true);
        searchView.setQueryHint(getString(R.string.law_norm_list_fragment_menu_filter_norms));
        searchView.setSubmitButtonEnabled(false);

        // listen for the filter string and apply it to the list
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if(!query.equals(null)) {
                    filterFromSearch(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });


        filterMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });

        // restore the filter if set
        boolean filterEnabled = filterStateDelegate.filterState != null && filterStateDelegate.filterState.filterEnabled;
        if(filterEnabled) {
            filterMenuItem.expandActionView();
            searchView.setQuery(filterStateDelegate.filterState.filterString, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Exactly one of the two bindings is inflated. Later code picks between them by twoPane,
        // so the flag and the inflated binding must stay in step.
        if(twoPane) {
            twoPaneBinding = LawNormListTwoPaneBinding.bind(inflater.inflate(R.layout.fragment_law_norm_list_two_pane, container, false));
            bottomToolbar = twoPaneBinding.getRoot().findViewById(R.id.fragment_law_norm_list_toolbar_bottom);
            return twoPaneBinding.getRoot();
        }

        onePaneBinding = LawNormListBinding.bind(inflater.inflate(R.layout.fragment_law_norm_list, container, false));
        bottomToolbar = onePaneBinding.getRoot().findViewById(R.id.fragment_law_norm_list_toolbar_bottom);
        return onePaneBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppComponent component = ((Lawdroid) getActivity().getApplication()).component;
        lawRepository = component.selveRaServiceProvider.get();
        tracker = component.analyticsTrackerProvider.get();
        settings = component.appSettingsProvider.get();
        eventBus = component.eventBusProvider.get();
        windowManager = component.windowManagerProvider.get();
        logger = component.logger;
        logger.debug("LawNormListFragment", "onActivityCreated");

        // inject ads
        if(settings.isAdsDisabled()) {
            if(twoPane) {
                twoPaneBinding.adContainer.setVisibility(View.GONE);
            } else {
                onePaneBinding.adContainer.setVisibility(View.GONE);
            }
        } else {
            if (!twoPane) {
                AMobBannerAdHelper.Builder adHelperBuilder = new AMobBannerAdHelper.Builder(onePaneBinding.adContainer);
                adHelperBuilder.adsDisabled = settings.isAdsDisabled();
                adHelperBuilder.personalizedAdsDisabled = true;
                adHelperBuilder.withWindowManager(windowManager);
                adHelperBuilder.withLifecycle(getViewLifecycleOwner());
                adHelperBuilder.buildAndInitalize();
            } else {
                twoPaneBinding.adContainer.setVisibility(View.GONE);
            }
        }

        // throw if no LawNormIdentifier has been set
        if(getArguments() == null || !getArguments().containsKey(DATA_LAW_NORM_IDENTIFIER)) {
            // This is thrown after the ad setup, so the view model is never created without an
            // identifier.
            throw new IllegalArgumentException("Arguments don't contain DATA_LAW_NORM_IDENTIFIER.");
        }


        // Restore the fragment state
        layoutManager = new LinearLayoutManager(getContext());

        LawNormIdentifier identifier = null;

        if(savedInstanceState != null) {
            // List scroll position
            Parcelable layoutManagerState = savedInstanceState.getParcelable(DATA_LAYOUT_MANAGER_STATE);
            if(layoutManagerState != null) {
                scrollStateDelegate.scrollState = Parcels.unwrap(layoutManagerState);
            }
            // Filter
            Parcelable filterState = savedInstanceState.getParcelable(DATA_FILTER_STATE);
            filterStateDelegate.filterState = Parcels.unwrap(filterState);
            // This holds lastSelectedPosition as saved by onSaveInstanceState. Once it is above
            // -1, selectAndScroll uses it as the default position.
            twoPaneSelectedPosition = savedInstanceState.getInt(DATA_TWO_PANE_SELECTED_POSITION);
            directJumpDone = savedInstanceState.getBoolean(DATA_DIRECT_JUMP_DONE, false);
        }

        // setup the viewmodel from the arguments
        if(getArguments().containsKey(DATA_LAW_NORM_IDENTIFIER)) {
            Gson gson = new Gson();
            identifier = gson.fromJson(getArguments().getString(DATA_LAW_NORM_IDENTIFIER), LawNormIdentifier.class);
        }

        this.viewModel = new LawNormListViewModel(getContext(), logger, lawRepository, settings, identifier);
        // The view model reports loaded and filtered norms back through this view.
        this.viewModel.currentItem = this;

        // setup the data binding
        if(!twoPane) {
            onePaneBinding.setViewModel(this.viewModel);
        } else {
            twoPaneBinding.setViewModel(this.viewModel);
        }

        // load the law norms in the background
        LawNormListViewModel viewModel = this.viewModel;
        viewModel.logger.debug("LawNormListFragmentViewModel", "Attempting to load law %s's ILawNorms.",
                viewModel.identifier.getMachineReadableAbbreviation());
        viewModel.disposables4.add(Single.fromCallable((Callable<Pair>) () -> viewModel.loadProviderInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> viewModel.onNormsLoaded((Pair) result), new LawNormLoadErrorHandler(viewModel)));

        // listen for law norm events
        loadSubscription = eventBus.asObservable()
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LawNormEventConsumer(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        this.viewModel.currentItem = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
        searchView = null;

        // Only view-bound references are dropped here. The view model and the event subscription
        // are released in onDestroy.
        layoutManager = null;

        adapter = null;

        onePaneBinding = null;
        twoPaneBinding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadSubscription != null) {
            loadSubscription.dispose();
        }
        if(viewModel != null) {
            viewModel.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // store the scroll state of the recyclerview
        if(scrollStateDelegate.layoutManager != null) {
            // The scroll delegate only gets a layout manager in showNorms, so no scroll state is
            // saved before the norms were shown.
            outState.putParcelable(DATA_LAYOUT_MANAGER_STATE, scrollStateDelegate.saveScrollState());
        }

        // store the current filter string
        outState.putParcelable(DATA_FILTER_STATE, Parcels.wrap(filterStateDelegate.filterState));

        // assume direct jump done to avoid jumping to the same element eagerly on screen rotation
        outState.putBoolean(DATA_DIRECT_JUMP_DONE, true);

        // store the selected position for two pane mode
        outState.putInt(DATA_TWO_PANE_SELECTED_POSITION, lastSelectedPosition);
    }

    @Override
    public void showNorms(LawEntity lawNormGroup, List<LawNorm> norms) {
        // Kept so selectLawNorm can pass it to each new LawNormFragment.
        this.lawNormGroup = lawNormGroup;

        // display the no law norms info for an empty collection
        if(!twoPane) {
            onePaneBinding.getRoot().findViewById(R.id.fragment_law_norm_list_info_no_law_norms)
                    .setVisibility(norms.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            twoPaneBinding.getRoot().findViewById(R.id.fragment_law_norm_list_info_no_law_norms)
                    .setVisibility(norms.size() > 0 ? View.GONE : View.VISIBLE);
        }

        // A new adapter is built on every call. Click handling and selection always act on the
        // latest list.
        adapter = new LawNormAdapter(norms, getResources(),
                !forceOnePaneMode,
                R.layout.fragment_law_norm_list_item_law_norm,
                R.layout.fragment_law_norm_list_item_law_norm_section);

        // setup adapting
        adapter.onItemClickListener = (v, position) -> {
            // The click is ignored with a warning when the position is not below getItemCount() or
            // the norm has no content.
            if(adapter.getItemCount() > position && adapter.getItem(position).hasContent()) {
                // log event
                LawNorm norm = adapter.getItem(position);
                tracker.logContentSelected(norm, AnalyticsTracker.OriginScreen.LAW_NORM_LIST);

                // open new activity or fragment
                if(twoPane) {
                    selectLawNorm(norm, position);
                } else {
                    BrateVikActivity.startBrateVikFromEntry(getContext(), norm);
                }

                // remember position for next/previous
                lastSelectedPosition = position;
            } else {
                logger.warn("LawNormListFragment", "ILawNorm at position %d has no content. Cannot select it.", position);
            }
        };

        // bind to UI elements
        if(!twoPane) {
            onePaneBinding.fastScroller.attachRecyclerView(onePaneBinding.recyclerView);
            onePaneBinding.recyclerView.setLayoutManager(layoutManager);
            onePaneBinding.recyclerView.setAdapter(adapter);
        } else {
            twoPaneBinding.fastScroller.attachRecyclerView(twoPaneBinding.recyclerView);
            twoPaneBinding.recyclerView.setLayoutManager(layoutManager);
            twoPaneBinding.recyclerView.setAdapter(adapter);
        }

        // From here on, scroll state can be saved and restored.
        scrollStateDelegate.layoutManager = layoutManager;

        // apply filter
        logger.debug("LawNormListFragment", "Attempting to restore filter.");
        FilterStateDelegate.FilterState filterState = filterStateDelegate.filterState;
        // Without a filter, the scroll state is restored now. With one, restoring waits for
        // showFilteredNorms, so the position applies to the filtered list.
        if(filterState == null || !filterState.filterEnabled) {
            logger.debug("LawNormListFragment", "No filter to restore.");
            scrollStateDelegate.restoreScrollState();
        } else {
            logger.debug("LawNormListFragment", "Setting up filter for string %s.", filterStateDelegate.filterState.filterString);
            setupFilter(filterStateDelegate.filterState.filterString);
        }

        // restore selected position
        if(twoPane && twoPaneSelectedPosition > -1 && norms.size() > 0) {
            // A position of -1 makes selectAndScroll fall back to twoPaneSelectedPosition, which
            // is above -1 here.
            selectAndScroll(-1, 0);
        }

        // setup bottom bar if enabled
        if(null != bottomToolbar && bottomToolbar.getVisibility() == View.VISIBLE) {
            // showNorms runs again on reloads; the menu is inflated once
            bottomToolbar.getMenu().clear();
            bottomToolbar.inflateMenu(R.menu.fragment_law_norm_list_bottom);
            bottomToolbar.setOnMenuItemClickListener(menuItem -> {
                // show all items again before navigating
                BaseAdapter diffAdapter = adapter;
                // The diff is computed from the old and new lists before items is replaced, then
                // dispatched. The full list is shown again before the view model looks for the
                // next or previous position.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BaseAdapter.DiffCallback(diffAdapter.items, diffAdapter.allItems));
                diffAdapter.items = diffAdapter.allItems;
                diffResult.dispatchUpdatesTo(diffAdapter);
                switch (menuItem.getItemId()) {
                    case R.id.fragment_law_norm_list_bottom_menu_next_item:
                        viewModel.findNextPosition(lastSelectedPosition, false);
                        return true;
                    case R.id.fragment_law_norm_list_bottom_menu_previous_item:
                        viewModel.findNextPosition(lastSelectedPosition, true);
                        return true;
                }
                return false;
            });
        }

        // jump to the last selected lawnorm id, if it has not been done before
        if(twoPane && !directJumpDone) {
            // After a rotation the saved flag is true, so the identifier's norm is not opened
            // again.
            viewModel.openLaw(viewModel.identifier);
        }
    }

    @Override
    public void showFilteredNorms(List<LawNorm> lawNorms, String filterString) {
        logger.debug("LawNormListFragment", "Law norms filtered for filter %s.", filterString);

        // update the adapter
        BaseAdapter diffAdapter = adapter;
        // Same order as the bottom bar: diff the old and new lists first, then swap items, then
        // dispatch.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BaseAdapter.DiffCallback(diffAdapter.items, lawNorms));

        diffAdapter.items = lawNorms;
        diffResult.dispatchUpdatesTo(diffAdapter);

        // set filter state
        filterStateDelegate.filterState.filterEnabled = true;
        filterStateDelegate.filterState.filterString = filterString;

        // expand and set the query string for the menu search view
        if(!twoPane) {
            // search view
            if (!filterMenuItem.isActionViewExpanded()) {
                filterMenuItem.expandActionView();
            }
            // The query is only written when it differs from the filter string.
            if (!searchView.getQuery().toString().equals(filterString)) {
                searchView.setQuery(filterString, false);
            }
        }

        // restore the scroll state unless already restored
        if(!scrollStateDelegate.scrollStateRestored) {
            scrollStateDelegate.restoreScrollState();
        }

        // select the last selected or the first element of the filtered list
        if(twoPane && filterString.length() > 0) {
            int lastSelectedFilterItemPosition = filterStateDelegate.filterState.lastSelectedFilterItemPosition;
            // A stored position of -1 or below selects the first item. For example, -1 becomes 0,
            // while 4 stays 4.
            lastSelectedFilterItemPosition = lastSelectedFilterItemPosition <= -1 ? 0 : lastSelectedFilterItemPosition;
            selectAndScroll(lastSelectedFilterItemPosition, 0);
        }
    }

    @Override
    public void showNextPosition(int position) {
        // A negative position means there is no next or previous norm, so nothing changes.
        if(position > -1) {
            LawNorm norm = adapter.getItem(position);
            selectLawNorm(norm, position);
            selectAndScroll(position, 0);
        }
    }

    /*
    ** LawNormFragment.NormActionListener implementation
     */

    @Override
    public void showPosition(int position, int defaultPosition) {
        selectAndScroll(position, defaultPosition);
    }

    @Override
    public void onNormEntityChanged(LawNormIdentifier identifier) {
        viewModel.openLaw(identifier);
    }

    /**
     * Filters the law norms for the passed string.
     *
     * @param filterString the filter string.
     */
    private void setupFilter(String filterString) {
        logger.debug("LawNormListFragment", "setupFilter(): %s", filterString);
        LawNormListViewModel viewModel = this.viewModel;
        if(viewModel != null) {
            viewModel.logger.debug("LawNormListFragmentViewModel", "Attempting to filter law norms for string %s", filterString);
            // Matching uses the lower-cased string, but onFiltersApplied gets the original, so the
            // search view keeps the text as typed.
            String lowerCaseFilterString = filterString.toLowerCase();
            // cancel a running filter operation
            Disposable filterSubscription = viewModel.filterDisposable;
            // Any earlier filter is cancelled first, so results for an older query cannot arrive
            // after those for a newer one.
            if(filterSubscription != null && !filterSubscription.isDisposed()) {
                viewModel.filterDisposable.dispose();
            }
            viewModel.filterDisposable = Single.create((SingleOnSubscribe<Object>) emitter -> {
                viewModel.filterNorms(lowerCaseFilterString, emitter);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> viewModel.onFiltersApplied(filterString, (List) result), new LawNormFilterErrorHandler(viewModel));
        }
    }

    /**
     * Consume the filter string from the search input field.
     *
     * @param query the search input field query.
     */
    private void filterFromSearch(String query) {
        setupFilter(query);
    }

    /*
    ** Private methods
     */

    /**
     * Selects the passed position and scrolls to it if not visible.
     *
     * @param position        the position to select, or a negative value for the default position
     * @param defaultPosition the position to use if no position has been passed
     */
    private void selectAndScroll(int position, int defaultPosition) {
        // restore from two pane mode if set
        if(twoPaneSelectedPosition > -1) {
            defaultPosition = twoPaneSelectedPosition;
        }
        // An explicit position wins; otherwise the default is used. For example, with
        // twoPaneSelectedPosition 5, a call with (-1, 0) selects 5 and a call with (3, 0) selects
        // 3.
        position = position > -1 ? position : defaultPosition;
        // Out-of-range positions are ignored, which includes any position when the list is empty.
        if(position > -1 && adapter.getItemCount() > position) {
            selectLawNorm(adapter.getItem(position), position);
            // scroll to position if not visible
            if(position < layoutManager.findFirstVisibleItemPosition()
                || position > layoutManager.findLastVisibleItemPosition()) {
                layoutManager.scrollToPositionWithOffset(position, 20);
            }
            lastSelectedPosition = position;
        }
    }

    /**
     * Selects a law norm and shows it in the fragment container on the right side.
     *
     * @param lawNorm  the {@link LawNorm} associated with the card.
     * @param position the list position of the card.
     */
    private void selectLawNorm(final LawNorm lawNorm, int position) {
        LawNormIdentifier identifier = new LawNormIdentifier(lawNormGroup, lawNorm);

        // notify listeners
        if(selectionPending) {
            eventBus.post(new LawNormSelection(identifier, lawNorm));
        }

        // mark the item selected in the adapter
        this.adapter.clearSelections();
        LawNormAdapter adapter = this.adapter;
        adapter.selectedItems.put(position, true);
        adapter.notifyItemRangeChanged(position, 1, null);

        // remember the selected position
        FilterStateDelegate.FilterState filterState = filterStateDelegate.filterState;
        // The position is stored where the matching restore reads it: in the filter state while
        // filtering, otherwise in the scroll state. Both objects must be non-null here.
        if(filterState.filterEnabled) {
            filterState.lastSelectedFilterItemPosition = position;
        } else {
            scrollStateDelegate.scrollState.lastSelectedItemPosition = position;
        }

        // update fragment
        LawNormFragment fragment = LawNormFragment.newInstance(lawNormGroup, lawNorm);
        // Entity-change requests from the detail fragment come back to onNormEntityChanged here.
        fragment.listener = this;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_law_norm_list_container, fragment, null);
        ft.commit();

        // Set last, so only selections after the first one post to the event bus.
        selectionPending = true;
    }

}
