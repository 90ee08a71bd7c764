/*
 * Hosts the main dashboard: a floating search view with live suggestions above a pager of four
 * tabs. Two static tables map each pager position to a navigation menu id and to its fragment
 * class. setupTabs fills the pager in that order, and each page change reports the menu id to the
 * host activity and publishes the tab class on tabSubject, which child tabs read through
 * getTabSubject. Search queries go to the view model, which answers through showSuggestions or
 * showError. Each activity creation also counts starts for a feedback dialog and shows an intro
 * dialog while no law provider is enabled.
 */
package de.drasatia.lawdroid.fragments.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import common.lib.android.util.logging.Logger;
import core.lawdroid.app.adapters.TabPagerAdapter;
import app.analytics.AnalyticsTracker;
import download.SelveRaService;
import common.app.base.core.law.LawProviderInfo;
import app.search.LawDataStore;
import download.fts.entities.SearchResultItem;
import app.settings.AppSettings;
import app.settings.SearchConfiguration;
import app.databinding.bindings.FragmentDashboardBinding;
import app.dialog.FeedbackDialogFragment;
import app.dialog.IntroDialogFragment;
import app.di.AppComponent;
import core.lawdroid.app.navigation.DashboardNavigation;
import core.lawdroid.app.navigation.TabSelectionHost;
import core.lawdroid.app.navigation.TabSubjectHost;
import app.dashboard.listeners.DashboardMenuListener;
import app.dashboard.listeners.DashboardSearchListener;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.dashboard.overview.DashboardOverviewFragment;
import de.drasatia.lawdroid.fragments.favorites.FavoriteListFragment;
import de.drasatia.lawdroid.fragments.history.HistoryListFragment;
import de.drasatia.lawdroid.fragments.labels.list.LawLabelListFragment;
import de.drasatia.lawdroid.fragments.search.settings.SearchSettingsDialogFragment;
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DashboardFragment
        extends Fragment
        implements DashboardFragmentViewModel.DashboardView, DashboardNavigation, TabSubjectHost {

    /**
     * Maps positions 0 to 3 to navigation menu ids; the order must match tabFragmentClasses and
     * the fragments added in setupTabs, or menu highlighting and tab events point at the wrong
     * page.
     */
    public final static HashMap<Integer, Integer> tabMenuIds = new HashMap<>();
    /**
     * Indexed by pager position; TabBaseFragment compares the published class against its
     * getTabClass to decide whether onTabSelected runs.
     */
    public final static ArrayList<Class<?>> tabFragmentClasses = new ArrayList<>();

    static {
        tabMenuIds.put(0, R.id.navigation_top_dashboard);
        tabMenuIds.put(1, R.id.navigation_top_favorites);
        tabMenuIds.put(2, R.id.navigation_top_label);
        tabMenuIds.put(3, R.id.navigation_top_history);

        tabFragmentClasses.add(DashboardOverviewFragment.class);
        tabFragmentClasses.add(FavoriteListFragment.class);
        tabFragmentClasses.add(LawLabelListFragment.class);
        tabFragmentClasses.add(HistoryListFragment.class);
    }

    private final static String MAIN_ARGS_TAB = "MainDashboardFragment_tab";

    public FragmentDashboardBinding binding;

    public AppSettings settings;
    public WindowManager windowManager;
    public Logger logger;

    public SelveRaService lawProviders;
    public LawDataStore lawRepository;
    public AnalyticsTracker lawNormCache;

    public DashboardFragmentViewModel viewModel;
    public TabSelectionHost navigationListener;
    public TabPagerAdapter pagerAdapter;
    /**
     * A PublishSubject hands each tab event only to observers subscribed at that moment; nothing
     * is replayed to later subscribers.
     */
    public PublishSubject<Class<?>> tabSubject;

    public static DashboardFragment newInstance(final int initialTabId) {
        final Bundle extraArguments = new Bundle();
        extraArguments.putInt(MAIN_ARGS_TAB, initialTabId);

        final DashboardFragment instance = new DashboardFragment();
        instance.setArguments(extraArguments);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives configuration changes, so onCreate runs once and the same
        // tabSubject stays in use across them, while the view and the onActivityCreated setup are
        // rebuilt each time.
        setRetainInstance(true);
        tabSubject = PublishSubject.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity's application must be a Lawdroid instance, or this cast throws
        // ClassCastException.
        final AppComponent injector = ((Lawdroid) getActivity().getApplication()).component;
        settings = injector.appSettingsProvider.get();
        lawProviders = injector.lawProvidersProvider.get();
        lawRepository = injector.lawDataStoreProvider.get();
        lawNormCache = injector.analyticsTrackerProvider.get();
        windowManager = injector.windowManagerProvider.get();
        logger = injector.logger;

        final AMobBannerAdHelper.Builder bannerBuilder = new AMobBannerAdHelper.Builder(binding.adViewHolder);
        bannerBuilder.adsDisabled = settings.isAdsDisabled();
        bannerBuilder.personalizedAdsDisabled = true;
        bannerBuilder.withWindowManager(windowManager);
        // Tied to the view lifecycle, which is recreated with each new view, unlike this retained
        // fragment.
        bannerBuilder.withLifecycle(getViewLifecycleOwner());
        bannerBuilder.buildAndInitalize();

        viewModel = new DashboardFragmentViewModel(getContext(), lawRepository, logger, lawProviders, settings);
        // Registers this fragment as the view that receives suggestions and errors; the view model
        // is released through clear() in onDestroy.
        viewModel.currentItem = this;

        // A missing argument bundle or a missing key falls back to the first tab.
        if (getArguments() != null) {
            setupTabs(getArguments().getInt(MAIN_ARGS_TAB, 0));
        } else {
            setupTabs(0);
        }

        binding.searchView.inflateOverflowMenu(R.menu.fragment_main_dashboard_search);
        binding.searchView.setShowSearchKey(false);
        binding.searchView.setSuggestionsLayoutResource(R.layout.item_list_search_suggestion);
        binding.searchView.setMenuItemIconColor(ResourcesCompat.getColor(
                getResources(),
                R.color.fragment_main_dashboard_menu_icon_tint,
                getContext().getTheme()
            ));

        binding.searchView.setOnQueryChangeListener((oldQuery, newQuery) -> {
            final DashboardFragmentViewModel model = viewModel;
            model.logger.debug("DashboardFragmentViewModel", "Attempting to perform search for query %s.", newQuery);

            // a running search is cancelled before a new one starts
            final Disposable searchSubscription = model.searchDisposable;
            if (searchSubscription != null) {
                searchSubscription.dispose();
            }

            // An empty or null query starts no search; it replaces the shown suggestions with an
            // empty list, if a view is still registered.
            if (newQuery != null && !newQuery.isEmpty()) {
                // The query is only emitted on the view model's queryRelay; this listener does no
                // searching itself.
                model.queryRelay.onNext(newQuery);
            } else if (model.currentItem != null) {
                model.currentItem.showSuggestions(new ArrayList<>());
            }
        });

        binding.searchView.setOnBindSuggestionCallback((suggestionView, leftIcon, textView, item, itemPosition) -> {
            final TextView suggestionBody = suggestionView.findViewById(R.id.body);
            final TextView suggestionTitle = suggestionView.findViewById(R.id.item_list_search_suggestion_sub_title);
            final TextView providerHint = suggestionView.findViewById(R.id.item_list_search_suggestion_law_provider);
            final ImageView offlineMode = suggestionView.findViewById(R.id.item_list_search_suggestions_offline_available);

            // Only the view model's suggestion type is bound; any other item leaves the row's
            // views unchanged.
            if (item instanceof DashboardFragmentViewModel.DashboardFragmentSearchSuggestion) {
                final DashboardFragmentViewModel.DashboardFragmentSearchSuggestion suggestion =
                        (DashboardFragmentViewModel.DashboardFragmentSearchSuggestion) item;
                final SearchResultItem lawReference = suggestion.result;

                // Names the provider of the hit by looking up its provider id in the provider
                // service.
                providerHint.setText(lawProviders.getSelveRaInfo(lawReference.getItem().getProviderId()).getTitle());
                // History hits get the offline-available icon and an accessibility description;
                // other hits hide the icon and clear the description.
                if (suggestion.fromHistory) {
                    offlineMode.setVisibility(View.VISIBLE);
                    offlineMode.setContentDescription(
                            getString(R.string.fragment_main_dashboard_accessibility_image_offline_available)
                    );
                } else {
                    offlineMode.setVisibility(View.GONE);
                    offlineMode.setContentDescription(null);
                }

                // Norm hits take label and subtitle from getNormDetails; other hits take title and
                // subtitle from getSummary. Each line prefers a highlighted form when its match
                // field contains "match", falls back to the plain text when that is non-empty, and
                // is hidden otherwise. Example: subtitleMatch null with subtitle "Part 2" shows
                // "Part 2"; subtitleMatch null with subtitle null hides the line.
                if (lawReference.isNormResult()) {
                    final SearchResultItem.Details details = lawReference.getNormDetails();

                    // Both branches show the same concatenation, so the body is hidden only when
                    // labelMatch lacks "match" and label is null or empty.
                    if (details.labelMatch != null && details.labelMatch.contains("match")) {
                        // For norms only, the title follows the label after a space.
                        suggestionBody.setText(TextUtils.concat(details.label, " ", details.title));
                        suggestionBody.setVisibility(View.VISIBLE);
                    } else if (details.label != null && !details.label.isEmpty()){
                        suggestionBody.setText(TextUtils.concat(details.label, " ", details.title));
                        suggestionBody.setVisibility(View.VISIBLE);
                    } else {
                        suggestionBody.setVisibility(View.GONE);
                    }

                    if (details.subtitleMatch != null && details.subtitleMatch.contains("match")) {
                        suggestionTitle.setText(lawReference.getHighlightedSubtitle());
                        suggestionTitle.setVisibility(View.VISIBLE);
                    } else if (details.subtitle != null && !details.subtitle.isEmpty()) {
                        suggestionTitle.setText(details.subtitle);
                        suggestionTitle.setVisibility(View.VISIBLE);
                    } else {
                        suggestionTitle.setVisibility(View.GONE);
                    }
                } else {
                    final SearchResultItem.Summary summary = lawReference.getSummary();

                    if (summary.titleMatch != null && summary.titleMatch.contains("match")) {
                        suggestionBody.setText(lawReference.getSummaryTitle());
                        suggestionBody.setVisibility(View.VISIBLE);
                    } else if (summary.title != null && !summary.title.isEmpty()) {
                        suggestionBody.setText(summary.title);
                        suggestionBody.setVisibility(View.VISIBLE);
                    } else {
                        suggestionBody.setVisibility(View.GONE);
                    }

                    if (summary.subtitleMatch != null && summary.subtitleMatch.contains("match")) {
                        suggestionTitle.setText(lawReference.getSummarySubtitle());
                        suggestionTitle.setVisibility(View.VISIBLE);
                    } else if (summary.subtitle != null && !summary.subtitle.isEmpty()) {
                        suggestionTitle.setText(summary.subtitle);
                        suggestionTitle.setVisibility(View.VISIBLE);
                    } else {
                        suggestionTitle.setVisibility(View.GONE);
                    }
                }
            }
        });

        binding.searchView.setOnSearchListener(new DashboardSearchListener(this));
        binding.searchView.setOnLeftMenuClickListener(new DashboardMenuListener(this));
        binding.searchView.setOnHomeActionClickListener(() ->
                binding.searchView.clearQuery());

        binding.searchView.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.fragment_main_dashboard_search_options) {
                // The options item opens the search settings for inline search as a child dialog;
                // returning false leaves every other item to the search view.
                SearchSettingsDialogFragment.newInstance(SearchConfiguration.SearchMode.INLINE_SEARCH)
                        .show(getChildFragmentManager(), null);
                return true;
            }

            return false;
        });

        // show dialogs for feedback and initial setup
        {
            final Activity activity = getActivity();
            final SharedPreferences configManager = activity.getSharedPreferences(
                    activity.getString(R.string.pref_app_additional_settings),
                    Context.MODE_PRIVATE
            );
            // feedbackPrefName names the start counter, while feedbackCountPrefName names the
            // boolean flag that records the dialog as handled.
            final String feedbackPrefName = activity.getString(R.string.pref_feedback_count);
            final String feedbackCountPrefName = activity.getString(R.string.pref_feedback_shown);
            final boolean alreadyShown = configManager.getBoolean(feedbackCountPrefName,false);
            final int appStartCount;

            // The counter starts at 1 on the first run and grows by one on each onActivityCreated
            // call.
            if (configManager.contains(feedbackPrefName)) {
                appStartCount = configManager.getInt(feedbackPrefName,0) + 1;
            } else {
                appStartCount = 1;
            }

            final SharedPreferences.Editor configEditor = configManager.edit();
            // Worked example: runs 1 to 9 only store the count; run 10 shows the feedback dialog
            // if the flag is still false; from run 11 on the flag is stored as true. The count
            // keeps growing after that, so it equals 10 on a single run and the dialog appears at
            // most once.
            if (appStartCount > 10) {
                configEditor.putBoolean(feedbackCountPrefName, true);
            }
            configEditor.putInt(feedbackPrefName, appStartCount);
            configEditor.apply();

            if (appStartCount == 10 && !alreadyShown) {
                new FeedbackDialogFragment().show(activity.getFragmentManager(), null);
            }

            // setup dialog when no law provider is enabled yet
            boolean alreadyConfigured = false;
            // An empty provider list also leaves alreadyConfigured false, so the intro dialog
            // appears.
            for (final LawProviderInfo provider : lawProviders.getProviderInfos()) {
                if (provider.isEnabled()) {
                    alreadyConfigured = true;
                    break;
                }
            }

            if (!alreadyConfigured) {
                new IntroDialogFragment().show(getActivity().getFragmentManager(), null);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host implementing TabSelectionHost gets this fragment as its tab listener;
        // onDetach unregisters it again.
        if (context instanceof TabSelectionHost) {
            navigationListener = (TabSelectionHost) context;
            navigationListener.setTabListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-sends the current tab's menu id, so the host's menu matches the pager when the screen
        // comes back to the foreground.
        if (navigationListener != null && binding.tabs != null) {
            navigationListener.setSelectedMenuId(
                    tabMenuIds.get(binding.tabs.getSelectedTabPosition()));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (navigationListener != null) {
            navigationListener.setTabListener(null);
        }
        navigationListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.clear();
        }
    }

    @Override
    public void openLeftMenu() {
        binding.searchView.setLeftMenuOpen(true);
    }

    @Override
    public void closeLeftMenu() {
        binding.searchView.setLeftMenuOpen(false);
    }

    @Override
    public void showSuggestions(List<DashboardFragmentViewModel.DashboardFragmentSearchSuggestion> suggestions) {
        binding.searchView.swapSuggestions(suggestions);
    }

    @Override
    public void showError() {
        Snackbar.make(
                getView(),
                getString(R.string.error_download_law_list),
                Snackbar.LENGTH_LONG
        ).show();
    }

    @Override
    public void selectTabForMenuItem(MenuItem item) {
        // Reverse lookup in tabMenuIds: the stored Integer is unboxed for the comparison with the
        // int item id, so ids compare by value. Example: the favorites menu id matches key 1, and
        // the pager moves to position 1 if the adapter has at least two pages. An unknown id
        // changes nothing.
        for (final Integer tabPosition : tabMenuIds.keySet()) {
            if (tabMenuIds.get(tabPosition) == item.getItemId()) {
                if (pagerAdapter != null && pagerAdapter.getCount() > tabPosition) {
                    binding.pager.setCurrentItem(tabPosition);
                }
                break;
            }
        }
    }

    public final void setupTabs(int preselectedTab) {
        // The child fragment manager makes the tab fragments children of this one, which is how
        // TabBaseFragment reaches getTabSubject through getParentFragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // The order of these additions fixes the pager positions and must stay in step with
        // tabMenuIds and tabFragmentClasses.
        pagerAdapter.fragments.add(new DashboardOverviewFragment());
        pagerAdapter.titles.add(getString(R.string.title_tab_dashboard));
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.fragments.add(new FavoriteListFragment());
        pagerAdapter.titles.add(getString(R.string.title_tab_favorites));
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.fragments.add(new LawLabelListFragment());
        pagerAdapter.titles.add(getString(R.string.title_tab_labels));
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.fragments.add(new HistoryListFragment());
        pagerAdapter.titles.add(getString(R.string.title_tab_history));
        pagerAdapter.notifyDataSetChanged();
        // Registered before the adapter and current item are set, so the later setCurrentItem call
        // for a non-zero tab reaches this listener.
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (navigationListener != null) {
                    navigationListener.setSelectedMenuId(tabMenuIds.get(position));
                }
                tabSubject.onNext(tabFragmentClasses.get(position));
            }
        });
        binding.pager.setAdapter(pagerAdapter);

        // The TabLayout takes its labels from the adapter titles; the true flag makes it refresh
        // when the adapter's content changes.
        binding.tabs.setupWithViewPager(binding.pager, true);

        binding.pager.setCurrentItem(preselectedTab);
        // the first tab is already current, so no page change is reported for it
        if (preselectedTab == 0) {
            tabSubject.onNext(tabFragmentClasses.get(0));
        }
        if (navigationListener != null) {
            // Reports the preselected tab's menu id directly, so the host is updated even when
            // preselectedTab is 0 and no page change fires.
            navigationListener.setSelectedMenuId(tabMenuIds.get(preselectedTab));
        }
    }

    @Override
    public PublishSubject<Class<?>> getTabSubject() {
        return tabSubject;
    }
}
