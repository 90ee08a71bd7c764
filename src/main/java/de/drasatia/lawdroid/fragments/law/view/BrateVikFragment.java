/*
 * Shows the user's open law norms as tabs in a ViewPager and keeps the model, history and
 * analytics in step with the page on screen. onCreateView inflates the binding first, and
 * onActivityCreated then pulls services from the application component, reads the argument
 * identifier and saved state, and observes the view model's LiveData. Each item list the model
 * emits rebuilds the pager in setupPager, which also picks the starting page. onResume subscribes
 * to the history and tracking subjects and to event-bus selections, and onPause stores the current
 * page in preferences and disposes those subscriptions. Page changes feed historySubject, which is
 * debounced before entries reach HistoryDao.
 */
package de.drasatia.lawdroid.fragments.law.view;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper;

import ui.base.BaseDrawerActivity;
import app.analytics.AnalyticsTracker;
import app.media.EventBus;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import de.drasatia.lawdroid.core.data.entities.userpreferences.BrateVikItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import identifiers.entities.LawNorm;
import app.data.dao.HistoryDao;
import app.data.dao.BrateVikRepository;
import app.settings.AppSettings;
import app.settings.ProfileSettings;
import app.settings.ProfileSettingsImpl;
import app.databinding.bindings.BrateVikFragmentBinding;
import app.di.AppComponent;
import app.ui.lawnorm.NormEventHolder;
import app.law.norm.list.LawNormEntityHolder;
import app.law.norm.list.LawNormItemIdentifierHolder;
import app.ui.lawnorm.list.LawNormSelection;
import app.bratevik.BrateVikPagerAdapter;
import app.bratevik.BrateVikViewModel;
import common.lib.android.util.logging.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Fragment showing the opened law norms in a tabbed pager.
 */
public final class BrateVikFragment extends Fragment {

    private static final String TAG = "BrateVikFragment";

    /**
     * Bundle key for the identifier JSON that newInstance writes and onActivityCreated reads back.
     */
    private static final String LAW_NORM_IDENTIFIER = "BrateVikFragment.LAW_NORM_IDENTIFIER";
    /**
     * Saved-state key for the pager position, read back into restoredSelectedPosition.
     */
    private static final String RESTORED_SELECTED_ITEM_POSITION =
      "BrateVikFragment.RESTORED_SELECTED_ITEM_POSITION";
    /**
     * Saved-state key for initialLawNormAdded, so a recreated fragment does not add the argument
     * norm a second time.
     */
    private static final String RESTORED_INITIAL_LAW_NORM_IDENTIFIER_ADDED =
      "BrateVikFragment.RESTORED_INITIAL_LAW_NORM_IDENTIFIER_ADDED";

    /**
     * -1 means nothing was restored. setupPager then falls back to the model's inserted index,
     * then to the stored preference.
     */
    public int restoredSelectedPosition = -1;
    /**
     * Last page reported by onPageSelected. handleViewEvent uses it to reselect a page after the
     * adapter is rebuilt.
     */
    public int currentPosition = 0;
    /**
     * Set just before setupPager pages by code, so that switch sends no history or tracking entry.
     * onPageSelected clears it after every call.
     */
    public boolean suppressPageEvent = false;
    /**
     * Set by setupPager once a list has been shown. It is saved and restored with the instance
     * state.
     */
    public boolean initialLawNormAdded;

    /**
     * Fed by page selections, event-bus renames and setupPager. Only the subscription made in
     * onResume consumes it, and a PublishSubject drops values sent while nobody is subscribed.
     */
    public final Subject<UserLawNormEntity> historySubject = PublishSubject.create();
    /**
     * Pairs an entity with the screen it was selected from, for analytics.
     */
    public final Subject<Pair<UserLawNormEntity, AnalyticsTracker.OriginScreen>> trackingSubject = PublishSubject.create();

    /**
     * Replaced in onResume and disposed in onPause, so the subscriptions live only while the
     * fragment is resumed.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set in onCreateView and nulled in onDestroyView. Code that runs outside that window must
     * check it for null.
     */
    public BrateVikFragmentBinding binding;
    public BrateVikViewModel viewModel;
    public BrateVikPagerAdapter pagerAdapter;
    public ViewPager.OnPageChangeListener pageChangeListener;

    public ConnectivityManager connectivityManager;
    public AppSettings settingsManager;
    public SelveRaService lawNormRepository;
    public EventBus eventBus;
    public BrateVikRepository brateVikRepository;
    public HistoryDao historyDao;
    public AnalyticsTracker trackingManager;
    public WindowManager windowManager;
    public Logger logger;

    /**
     * Taken from the two_pane resource in onCreateView and passed to every pager adapter.
     */
    public boolean twoPane;

    /**
     * Runs after onCreateView, so binding already exists here. The services must be set before the
     * ad helper, view model and observers below use them.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The component on the Lawdroid application is cast to AppComponent, and every service
        // below is taken from its providers before any of them is used.
        final AppComponent component = ((Lawdroid) getActivity().getApplication()).component;

        // inject services
        connectivityManager = component.connectivityManagerProvider.get();
        settingsManager = component.appSettingsProvider.get();
        lawNormRepository = component.selveRaServiceProvider.get();
        eventBus = component.eventBusProvider.get();
        brateVikRepository = component.brateVikRepositoryProvider.get();
        historyDao = component.historyDaoProvider.get();
        trackingManager = component.analyticsTrackerProvider.get();
        windowManager = component.windowManagerProvider.get();
        logger = component.logger;

        // The hosting activity must be a BaseDrawerActivity, or the cast throws.
        final BaseDrawerActivity activity = (BaseDrawerActivity) getActivity();
        activity.attachToolbar(binding.toolbar);
        final AppCompatActivity appCompatActivity = ((AppCompatActivity) activity);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Ads follow the user setting, personalized ads are always off, and the helper is tied to
        // the view lifecycle rather than to the fragment.
        final AMobBannerAdHelper.Builder adHelperBuilder = new AMobBannerAdHelper.Builder(binding.adContainer);
        adHelperBuilder.adsDisabled = settingsManager.isAdsDisabled();
        adHelperBuilder.personalizedAdsDisabled = true;
        adHelperBuilder.withWindowManager(windowManager);
        adHelperBuilder.withLifecycle(getViewLifecycleOwner());
        adHelperBuilder.buildAndInitalize();

        // fetch args
        final LawNormIdentifier normIdentifier;
        // The argument holds the JSON that newInstance wrote from a LawNormIdentifier. Without
        // the argument the identifier stays null.
        if (getArguments() != null && getArguments().containsKey(LAW_NORM_IDENTIFIER)) {
            final Gson gson = new Gson();
            normIdentifier =
              gson.fromJson(getArguments().getString(LAW_NORM_IDENTIFIER), LawNormIdentifier.class);
        } else {
            normIdentifier = null;
        }

        // check for saved instance state
        if (savedInstanceState != null) {
            // The defaults -1 and false apply when a key is missing from the saved state.
            restoredSelectedPosition = savedInstanceState.getInt(RESTORED_SELECTED_ITEM_POSITION, -1);
            initialLawNormAdded = savedInstanceState.getBoolean(RESTORED_INITIAL_LAW_NORM_IDENTIFIER_ADDED, false);
        }

        // init model
        viewModel = ViewModelProviders.of(
          this,
          new BrateVikViewModel.BrateVikViewModelFactory(
            getContext(),
            connectivityManager,
            settingsManager,
            lawNormRepository,
            brateVikRepository,
            historyDao,
            logger)
        ).get(BrateVikViewModel.class);

        // tie ui components to model
        binding.tabLayout.setupWithViewPager(binding.viewPager, true);
        // With a lifecycle owner, the layout's bindings to model LiveData refresh on their own.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        // subscribe to all live data
        viewModel.brateVikItems.observe(getViewLifecycleOwner(), this::setupPager);
        // Errors and view events go to separate handlers. Both run on the main thread, as LiveData
        // delivers there.
        viewModel.errorEvents.observe(getViewLifecycleOwner(), this::showLoadingError);
        viewModel.viewEvents.observe(getViewLifecycleOwner(), this::handleViewEvent);

        // On a fresh start the argument identifier is added. Once setupPager has run, the restored
        // flag is true and null is passed instead, and the cast picks the identifier overload.
        // Either way the model is asked to load its items.
        if (!initialLawNormAdded) {
            // add & load data
            viewModel.addLawNormItem(normIdentifier);
        } else {
            // restored state, the initial item has already been added
            viewModel.addLawNormItem((LawNormIdentifier) null);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we need an options menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Supplies the clear-all and clear-current entries that onOptionsItemSelected handles.
        inflater.inflate(R.menu.fragment_law_view, menu);
    }

    @Override
    public View onCreateView(
      final LayoutInflater inflater,
      final ViewGroup container,
      final Bundle savedInstanceState) {

        // Read before inflating. It is handed to every BrateVikPagerAdapter created later.
        twoPane = getResources().getBoolean(R.bool.two_pane);

        // inflate layout
        binding = BrateVikFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The toolbar is handed back to the activity before the binding reference is dropped
        // below.
        if (binding != null && getActivity() != null) {
            ((BaseDrawerActivity) getActivity()).setupToolbar(binding.toolbar);
        }

        // With the adapter null, handleViewEvent skips its rebuild until setupPager creates a new
        // one.
        pagerAdapter = null;
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both actions share one guard. Nothing happens while a removal is pending, while loading
        // is true or unknown, or while the list is empty or null.
        switch (item.getItemId()) {
            case R.id.fragment_law_view_menu_clear_all: {
                final BrateVikViewModel model = viewModel;
                if (model != null) {
                    model.logger.debug("BrateVikFragmentViewModel", "Attempting to remove all items");
                    // only remove when nothing is loading or being removed and there are items
                    if (!model.itemsPending && model.isLoading.getValue() != null && !model.isLoading.getValue().booleanValue()
                      && model.brateVikItems.getValue() != null && model.brateVikItems.getValue().size() > 0) {
                        // Set before the async work starts, so a second tap during the removal
                        // fails the guard.
                        model.itemsPending = true;
                        // closeAll runs on an IO thread and the result callbacks run on the main
                        // thread. The model's own composite holds the subscription.
                        model.disposables.add(Completable.fromAction(model.lawNormStore::closeAll)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(() -> model.onAllItemsRemoved(), throwable -> model.onRemoveAllItemsError(throwable)));
                    }
                }
                break;
            }
            case R.id.fragment_law_view_menu_clear_current: {
                final BrateVikViewModel model = viewModel;
                if (model != null) {
                    final BrateVikFragmentBinding currentBinding = binding;
                    if (currentBinding != null) {
                        // Read on the main thread and captured. The index removed and the index
                        // passed to the callbacks stay the same even if the user pages meanwhile.
                        final int currentItem = currentBinding.viewPager.getCurrentItem();
                        model.logger.debug("BrateVikFragmentViewModel", "Attempting to remove item at position %d",
                          Integer.valueOf(currentItem));
                        // only remove when nothing is loading or being removed and there are items
                        if (!model.itemsPending && model.isLoading.getValue() != null && !model.isLoading.getValue().booleanValue()
                          && model.brateVikItems.getValue() != null && model.brateVikItems.getValue().size() > 0) {
                            // Same pending flag as clear-all, so the two removals cannot overlap.
                            model.itemsPending = true;
                            model.disposables.add(Completable.fromAction(() -> model.removeItem(currentItem))
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(() -> model.onItemRemoved(currentItem),
                                throwable -> model.onRemoveItemError(currentItem, throwable)));
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        // Both handled entries still return the superclass result instead of true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // save current position
        if (binding != null) {
            // The stored position is the last fallback setupPager uses when it has no restored or
            // inserted position.
            final ProfileSettings profileSettings = settingsManager.getProfileSettings();
            final int currentItem = binding.viewPager.getCurrentItem();
            // The settings object must be a ProfileSettingsImpl, because its preferences and
            // context fields are used directly.
            final ProfileSettingsImpl profileSettingsImpl = (ProfileSettingsImpl) profileSettings;
            profileSettingsImpl.preferences.edit()
              .putInt(profileSettingsImpl.context.getString(R.string.pref_law_view_fragment_last_selected_position_key),
                currentItem)
              .apply();
        }

        // dispose if necessary
        if (disposables != null && !disposables.isDisposed()) {
            // Stops every subscription added in onResume until the next resume.
            disposables.dispose();
        }
    }

    @Override
    public void onResume() {
        // Disposes any leftover composite first. A disposed CompositeDisposable disposes whatever
        // is added later, so a new one is created rather than reused.
        super.onResume();

        // dispose if necessary
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }

        // then reinit them
        disposables = new CompositeDisposable();

        // the user law norm item changes
        disposables.add(historySubject
          .debounce(2L, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.single())
          .subscribe(userLawNorm -> {
            // Runs only for an entity not followed by another within 2 seconds. Paging through
            // three norms in one second stores only the last one. debounce delivers on RxJava's
            // computation scheduler, so addEntry runs off the main thread.
            logger.debug(TAG, "Adding UserLawNormEntity %s to history.", userLawNorm.toString());
            historyDao.addEntry(userLawNorm);
          }, throwable -> logger.error(TAG, "Error while adding to history: %s", throwable.getMessage()))
        );

        // track events
        disposables.add(trackingSubject
          .subscribeOn(Schedulers.single())
          .subscribe(uln -> {
            // Not debounced, so every selection is tracked. subscribeOn does not move a
            // PublishSubject's emissions, so this runs on the thread that calls onNext.
            logger.debug(TAG, "Tracking UserLawNormEntity %s", uln.first.toString());
            trackingManager.logContentSelected(uln.first, uln.second);
          }, throwable -> logger.error(TAG, "Error while tracking UserLawNormEntity: %s", throwable.getMessage()))
        );

        // pager changed events
        disposables.add(eventBus
          .ofTypes(LawNormEntityHolder.class, LawNormSelection.class)
          .subscribeOn(Schedulers.single())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(event -> {
              // Handles the norm the current page's content reports. It runs on the main thread
              // because it changes the tab and the adapter item.
              logger.debug(TAG, "Received pager changed event.");

              // The event carries no position, so the page currently shown is the one renamed.
              final int currentItem = binding.viewPager.getCurrentItem();

              final LawNorm lawNorm;

              // The two event types carry the norm in different fields.
              if (event instanceof LawNormEntityHolder) {
                  lawNorm = ((LawNormEntityHolder) event).getEntity();
              } else {
                  lawNorm = ((LawNormSelection) event).norm;
              }

              // update ui first
              final TabLayout.Tab tab = binding.tabLayout.getTabAt(currentItem);
              // The adapter's item list is indexed like the pager pages.
              final BrateVikItem item = pagerAdapter.items.get(currentItem);

              // and update model data
              final UserLawNormEntity uln = item.entity;
              // The entity is changed in place, so the adapter item and the history entry see the
              // same values.
              uln.section = lawNorm.abbreviation;
              uln.paragraph = lawNorm.title;
              // For example, provider "gii", law "bgb" and section "433" give the id "gii_bgb_433".
              uln.id = UserLawNormEntity.createId(uln.providerId, uln.machineReadableAbbreviation, lawNorm.abbreviation);

              // update item key as well
              item.entityId = uln.id;

              // add item to history log
              historySubject.onNext(uln);
              // The page did not change, so onPageSelected will not fire. History and tracking are
              // fed here directly instead.
              trackingSubject.onNext(new Pair<>(uln, AnalyticsTracker.OriginScreen.LAW_NORM_PAGER));

              // persist the updated item
              final BrateVikViewModel model = viewModel;
              // updateItem runs on an IO thread with the captured page index. Its result is
              // reported back on the main thread.
              model.disposables.add(Completable.fromAction(() -> model.updateItem(currentItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> model.onItemUpdated(), throwable -> model.onUpdateItemError(throwable)));

              // With section "433" and title "BGB" the tab reads "433 BGB". An empty or null section
              // shows the title alone.
              tab.setText(lawNorm.abbreviation != null && !lawNorm.abbreviation.isEmpty()
                ? String.format("%s %s", lawNorm.abbreviation, item.entity.getTitle())
                : item.entity.getTitle()
              );
          }, throwable -> logger.error(TAG, throwable, "Error while processing pager changed event: %s", throwable.getMessage()))
        );

        // the user changed the item of the quicklist
        disposables.add(eventBus
          .ofTypes(LawNormItemIdentifierHolder.class, NormEventHolder.class)
          .subscribeOn(Schedulers.single())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(event -> {
              logger.debug(TAG, "New quick list item has been selected.");

              final LawNormIdentifier identifier = event instanceof LawNormItemIdentifierHolder
                ? ((LawNormItemIdentifierHolder) event).getIdentifier()
                : ((NormEventHolder) event).event;

              viewModel.addLawNormItem(identifier);
          }, throwable -> logger.error(TAG, throwable, "Error while processing quick list item selected events: %s", throwable.getMessage()))
        );
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is saved only while a view exists. The added flag is always saved.
        if (binding != null) {
            outState.putInt(RESTORED_SELECTED_ITEM_POSITION, binding.viewPager.getCurrentItem());
        }
        outState.putBoolean(RESTORED_INITIAL_LAW_NORM_IDENTIFIER_ADDED, initialLawNormAdded);
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @param identifier The starting LawNormIdentifier.
     *
     * @return The new instance.
     */
    public static BrateVikFragment newInstance(final LawNormIdentifier identifier) {
        // Stored as a JSON string because the Bundle has no slot for the identifier type.
        final Bundle bundle = new Bundle();
        // The identifier is copied into the concrete LawNormIdentifier, because
        // onActivityCreated deserializes into that class.
        bundle.putString(LAW_NORM_IDENTIFIER, new Gson().toJson(LawNormIdentifier.copyOf(identifier)));

        final BrateVikFragment fragment = new BrateVikFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets up the pager.
     *
     * @param lawNormItems The law norm items to display.
     */
    public final void setupPager(final List<BrateVikItem> lawNormItems) {
        // From now on a saved state marks the initial norm as added.
        initialLawNormAdded = true;

        // clear the scroll flags of the toolbar
        final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams();
        // Zero clears every scroll flag, so the toolbar stays put while pages are shown.
        params.setScrollFlags(0);

        // create and set new adapter
        pagerAdapter = new BrateVikPagerAdapter(lawNormItems, twoPane, getChildFragmentManager());

        // Each emitted list gets a new adapter, which replaces the old one and its items.
        binding.viewPager.setAdapter(pagerAdapter);

        // a reload replaces the listener of the previous setup instead of adding another
        if (pageChangeListener != null) {
            binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(final int i, final float v, final int i1) {
                // do nothing
            }

            @Override
            public void onPageSelected(final int i) {
                // Updated even when the event is suppressed, so handleViewEvent always knows the
                // visible page.
                currentPosition = i;

                // update the history
                final BrateVikItem item = pagerAdapter.items.get(i);

                // The suppression covers just one selection, because the flag is cleared right
                // after.
                if (!suppressPageEvent) {
                    historySubject.onNext(item.entity);
                    trackingSubject.onNext(new Pair<>(item.entity, AnalyticsTracker.OriginScreen.LAW_VIEW));
                }

                suppressPageEvent = false;
            }

            @Override
            public void onPageScrollStateChanged(final int i) {
                // do nothing
            }
        };
        binding.viewPager.addOnPageChangeListener(pageChangeListener);

        // A local start page, separate from the currentPosition field that onPageSelected keeps.
        int currentPosition = -1;

        // check if there has been a restored position
        if (restoredSelectedPosition > -1) {
            // Priority is inserted index, then restored position, then stored preference, then 0.
            // For example, restored 2 and inserted 4 give 4. Both at -1 with preference 1 give 1.
            // All at -1 give 0.
            currentPosition = restoredSelectedPosition;
        }

        // a newly inserted item overrides the restored position
        if (viewModel.insertedIndex > -1) {
            currentPosition = viewModel.insertedIndex;
        }

        if (currentPosition == -1) {
            // Read from the same key that onPause writes.
            final ProfileSettingsImpl profileSettings = (ProfileSettingsImpl) settingsManager.getProfileSettings();
            final int position = profileSettings.preferences.getInt(
              profileSettings.context.getString(R.string.pref_law_view_fragment_last_selected_position_key), -1);

            if (position > -1) {
                currentPosition = position;
            }
        }

        // else: just display first item (== position zero)
        currentPosition = currentPosition != -1 ? currentPosition : 0;

        // prevent setting a history item when paging via code
        suppressPageEvent = true;

        // The suppression flag set above makes this switch send no history entry through
        // onPageSelected.
        binding.viewPager.setCurrentItem(currentPosition);

        // check if we have to initialize the history entry manually here
        if (lawNormItems.size() > 0
          && viewModel.insertedIndex == -1
          && restoredSelectedPosition == -1) {
            // Reached only with a non-empty list and no inserted or restored position, so the page
            // chosen from the preference or the default gets its entry here.
            final BrateVikItem item = pagerAdapter.items.get(binding.viewPager.getCurrentItem());
            historySubject.onNext(item.entity);
            trackingSubject.onNext(new Pair<>(item.entity, AnalyticsTracker.OriginScreen.LAW_VIEW));
        }
    }

    /**
     * Displays the specific error message.
     *
     * @param errorType What type of error occured.
     */
    @SuppressWarnings("ConstantConditions")
    public final void showLoadingError(final BrateVikViewModel.ErrorType errorType) {
        // Stays null for any ordinal the switch does not map.
        String errorMessage = null;

        // mapped by the declaration order of the error types
        switch (errorType.ordinal()) {
            // Ordinals 0 to 4 map to the general network, no network, network not allowed, user
            // abort and general messages.
            case 0: {
                errorMessage = getString(R.string.fragment_law_view_loading_error_general_network);
                break;
            }
            case 1: {
                errorMessage = getString(R.string.fragment_law_view_loading_error_no_network);
                break;
            }
            case 2: {
                errorMessage = getString(R.string.fragment_law_view_loading_error_network_not_allowed);
                break;
            }
            case 3: {
                errorMessage = getString(R.string.fragment_law_view_loading_error_user_abort);
                break;
            }
            case 4: {
                errorMessage = getString(R.string.fragment_law_view_loading_error_general);
                break;
            }
            default: {
                break;
            }
        }

        // Shown only while the view exists, and anchored to the ad container so the snackbar sits
        // above it.
        if (getView() != null) {
            final Snackbar snackbar = Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_LONG);
            snackbar.setAnchorView(binding.adContainer);
            snackbar.show();
        }
    }

    /**
     * Handles a view event of the model and displays a message where one applies.
     * @param viewEvent The appropriate event.
     */
    public final void handleViewEvent(final BrateVikViewModel.ViewEvent viewEvent) {
        // Only ordinals 2 and 3 cause any action. Every other event is just logged.
        logger.debug(TAG, "New event: %s", viewEvent);
        String errorMessage = null;

        // mapped by the declaration order of the view events
        switch (viewEvent.ordinal()) {
            // Ordinal 2 only sets a message, which is shown below.
            case 2: {
                errorMessage = getString(R.string.fragment_law_view_events_removed_all);
                break;
            }
            case 3: {
                // Rebuilds the adapter from the model's current list and reselects the last known
                // page. If that page is gone, it steps back one. With position 3, five items
                // select 3 and three items select 2. An empty list selects nothing.
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    pagerAdapter = new BrateVikPagerAdapter(
                      viewModel.brateVikItems.getValue(),
                      twoPane,
                      getChildFragmentManager());
                    binding.viewPager.setAdapter(pagerAdapter);

                    // select appropriate pager item
                    final int position = currentPosition;

                    if (pagerAdapter.getCount() > position) {
                        binding.viewPager.setCurrentItem(position);
                    } else if (pagerAdapter.getCount() > 0) {
                        binding.viewPager.setCurrentItem(position - 1);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }

        // Only events that set a message, so far ordinal 2, produce a snackbar.
        if (getView() != null && errorMessage != null) {
            final Snackbar snackbar = Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_LONG);
            snackbar.setAnchorView(binding.adContainer);
            snackbar.show();
        }
    }
}
