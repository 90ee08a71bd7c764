/*
 * Displays the norms of one law as swipeable pages, with a bottom sheet listing every norm and a
 * bottom toolbar of actions for the norm on screen. newInstance stores the norm identifier as JSON
 * in the arguments. onActivityCreated fetches dependencies from the application component,
 * restores saved state and builds the view model with this fragment as its view, then starts
 * loading the law. The view model reports back through the LawNormPagerView callbacks, which build
 * the pager and list and refresh the toolbar. The fields pendingPosition, currentPosition,
 * restoredSheetState and ignorePageChange carry position and sheet state between these callbacks
 * and the lifecycle methods.
 */
package de.drasatia.lawdroid.fragments.law.norm.pager;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.LawActivity;
import de.drasatia.lawdroid.core.helperClasses.RecyclerViewScrollStateDelegate;
import de.drasatia.lawdroid.fragments.labels.select.LawLabelSelectDialogFragment;

import app.analytics.AnalyticsTracker;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import identifiers.LawIdentifierFull;
import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import de.drasatia.lawdroid.core.data.entities.userpreferences.QuickListItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.QuickListRepository;
import app.media.EventBus;
import app.settings.AppSettings;
import app.databinding.bindings.LawNormPagerBinding;
import app.di.AppComponent;
import app.law.norm.list.LawNormEntityHolder;
import app.law.norm.list.LawNormItemIdentifierHolder;
import app.law.norm.list.LawNormListAdapter;
import app.law.norm.list.LawNormPagerAdapter;
import app.law.norm.list.LawNormPagerViewModel;
import app.law.norm.list.LawNormPositionErrorConsumer;
import app.law.viewmodel.LawLoadErrorConsumer;
import app.law.viewmodel.LawLoadSuccessConsumer;
import app.law.viewmodel.LawSingleOnSubscribe;
import common.lib.android.util.logging.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

import app.ui.lawnorm.NormShortcut;

/**
 * Implements the view side of LawNormPagerViewModel. Every subscription started in this class
 * observes on the main thread, so its results reach these callbacks on the UI thread.
 */
public final class LawNormPagerFragment extends Fragment implements LawNormPagerViewModel.LawNormPagerView {

    /**
     * Saved-state key for the bottom sheet state int. It is read back into restoredSheetState and
     * applied at the end of showAllLawNorms.
     */
    private static final String STATE_BOTTOM_SHEET = "LawNormPagerFragment_stateBottomSheet";
    private static final String STATE_BOTTOM_SHEET_LAYOUT_MANAGER = "LawNormPagerFragment_stateBottomSheetLayoutManager";

    /**
     * Argument key under which newInstance stores the Gson JSON of the identifier.
     */
    private static final String KEY_LAW_IDENTIFIER = "LawNormPagerFragment_law_norm_identifier";
    /**
     * Saved-state key for currentPosition. onActivityCreated reads it back into pendingPosition.
     */
    private static final String KEY_POSITION = "LawNormPagerFragment_position";

    /**
     * Dependency fields are null until onActivityCreated fills them from the AppComponent, so no
     * callback may use them before that.
     */
    public Logger logger;
    public SelveRaService lawNormRepository;
    public LawRepository lawNormStorage;
    public LabelDao stateStorage;
    public QuickListRepository dataSource;
    public HistoryDao cache;
    public AnalyticsTracker analyticsTracker;
    public AppSettings preferenceStore;
    public EventBus eventBus;

    // UI
    public LawNormPagerBinding binding;
    public BottomSheetBehavior bottomSheetBehavior;
    public LinearLayoutManager layoutManager;
    public LawNormPagerAdapter pagerAdapter;
    public LawNormListAdapter listAdapter;
    /**
     * Theme colors read in onActivityCreated (0 when an attribute is missing). SheetStateCallback
     * blends from primaryColor to toolbarColor as the sheet opens.
     */
    public int primaryColor;
    public int toolbarColor;


    // State
    /**
     * The position to show after resume
     */
    public int pendingPosition = -1;
    /**
     * Index of the last page reported by onPageSelected, or -1 before any selection. It is saved
     * on state save and lets the quick list popup disable the entry for the shown norm.
     */
    public int currentPosition = -1;
    /**
     * Bottom sheet state from the saved bundle; -1 means none was saved.
     */
    public int restoredSheetState = -1;
    /**
     * Set in onLawLoaded. The pager adapter, page events, sharing and the home action all rely on
     * it.
     */
    public LawIdentifierFull lawIdentifier;
    /**
     * Set just before setupPager moves the pager in code, so the next onPageSelected skips the
     * event bus post; that handler clears it again.
     */
    public boolean ignorePageChange = false;

    /**
     * A utility for storing / restoring the scroll position of the bottom sheet list
     */
    public RecyclerViewScrollStateDelegate scrollStateDelegate;

    /**
     * Created in onActivityCreated and cleared in onDestroy, so it outlives view recreation.
     */
    public LawNormPagerViewModel presenter;

    /**
     * An empty public constructor lets the framework recreate the fragment. Data arrives only
     * through the arguments set in newInstance.
     */
    public LawNormPagerFragment() {
    }

    public static LawNormPagerFragment newInstance(LawNormIdentifier normIdentifier) {
        final Bundle arguments = new Bundle();
        // The identifier is stored as JSON of an LawNormIdentifier copy. onActivityCreated
        // parses it back with the same class.
        arguments.putString(KEY_LAW_IDENTIFIER, new Gson().toJson(LawNormIdentifier.copyOf(normIdentifier)));
        final LawNormPagerFragment fragment = new LawNormPagerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onLawLoaded(final LawIdentifierFull law) {
        // Stores the law, then checks on the io scheduler whether it is downloaded. The answer
        // goes to onLawDownloadChecked, or onDownloadCheckError on failure. The disposable joins
        // the view model's set, so clearing the view model cancels it.
        lawIdentifier = law;
        // begin loading norms for chosen law
        LawNormPagerViewModel viewModel = this.presenter;
        viewModel.logger.info("LawNormPagerFragmentViewModel",
                "Attempting to load law norms. Checking if law is downloaded first.");
        viewModel.disposables.add(Single.fromCallable((Callable<Boolean>) () -> viewModel.isLawDownloaded())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloaded -> viewModel.onLawDownloadChecked(downloaded),
                        throwable -> viewModel.onDownloadCheckError(throwable)));
    }

    @Override
    public void showLawNorms(final List<LawNorm> lawNorms,
                                 final int position) {
        // binding is null after onDestroyView, so results that arrive after the view is gone are
        // dropped.
        if (binding == null) {
            return;
        }
        // A found position (0 or more) opens there. A -1 with norms available falls back to page 0
        // and shows a failure snackbar, e.g. -1 with 12 norms gives page 0 plus the message. A -1
        // with an empty list does nothing. setupPager may still prefer pendingPosition.
        if (position > -1) {
            setupPager(lawNorms, position);
        } else if (lawNorms.size() > 0) {
            setupPager(lawNorms, 0);
            Snackbar.make(getView(), R.string.fragment_law_norm_pager_load_law_norm_failed, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showAllLawNorms(final List<LawNorm> lawNorms) {
        if (binding == null) {
            return;
        }
        // A new adapter is built on every call. A row click looks up, on the computation
        // scheduler, where the clicked norm sits among the pager's norms. The result goes to
        // onFilteredLawNormPositionLoaded, errors to onLawNormPositionError.
        listAdapter = new LawNormListAdapter(lawNorms);
        listAdapter.setOnItemClickListener((view, position) -> {
            LawNorm lawNorm = listAdapter.getItem(position);
            LawNormPagerViewModel viewModel = this.presenter;
            viewModel.logger.info("LawNormPagerFragmentViewModel",
                    "Attempting to get position of LawNormEntity %s in the pager.", lawNorm.toString());
            viewModel.disposables.add(Single.create((SingleOnSubscribe<Pair<LawNorm, Integer>>) emitter -> viewModel.findFilteredLawNormPosition(lawNorm, emitter))
                    .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> viewModel.onFilteredLawNormPositionLoaded(lawNorm, result),
                            throwable -> viewModel.onLawNormPositionError(lawNorm, throwable)));
            return null;
        });
        // The same layout manager is handed to the scroll delegate, so onPause and saveScrollState
        // read this list's live scroll position.
        layoutManager = new LinearLayoutManager(getContext());
        scrollStateDelegate.layoutManager = layoutManager;
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(listAdapter);
        // The fast scroller uses the list adapter as its section indexer for the labels shown
        // while dragging.
        binding.fastScroller.attachRecyclerView(binding.recyclerView);
        binding.fastScroller.setSectionIndexer(listAdapter);
        //noinspection ConstantConditions
        binding.toolbar.setNavigationOnClickListener(v -> {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        // Swaps the navigation arrow and blends the toolbar color while the sheet moves.
        bottomSheetBehavior.setBottomSheetCallback(new SheetStateCallback());

        // Runs only after the adapter is attached, so the saved first visible item can be scrolled
        // to.
        scrollStateDelegate.restoreScrollState();

        // Reapplies the saved sheet state on each call, because restoredSheetState is never reset
        // to -1.
        if (restoredSheetState > -1) {
            bottomSheetBehavior.setState(restoredSheetState);
        }
    }

    @Override
    public void showError(final String message) {
        // Shown for the long duration. showMessage below uses the short one.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(final String message) {
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showFilteredPosition(final LawNorm lawNorm, final int position) {
        // Only a found position moves the pager (animated) and collapses the sheet so the page is
        // visible. A -1 leaves everything unchanged.
        if (position > -1) {
            binding.pager.setCurrentItem(position, true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void showUserLawNormPosition(final UserLawNormEntity userLawNormEntity, final int position) {
        // A position inside this pager jumps there without animation. A -1 means this pager does
        // not hold the norm, so its identifier is posted on the event bus instead.
        if (position > -1) {
            binding.pager.setCurrentItem(position);
        } else {
            eventBus.post(new LawNormItemIdentifierHolder(new LawNormIdentifier(userLawNormEntity)));
        }
    }

    @Override
    public void onQuickListLoaded(final List<QuickListItem> quickListItems) {
        // The toolbar's quick list item is hidden for an empty list. Its click listener is
        // replaced on each load, so the popup always lists the latest items.
        @SuppressWarnings("ConstantConditions")
        MenuItem quickListAdd =
                binding.toolbar.getMenu().findItem(R.id.fragment_law_norm_pager_bottom_menu_quicklist);
        quickListAdd.setVisible(quickListItems.size() > 0);
        quickListAdd.setOnMenuItemClickListener(item -> {
            @SuppressWarnings("ConstantConditions")
            PopupMenu popup = new PopupMenu(getContext(),
                                            getView().findViewById(R.id.fragment_law_norm_pager_bottom_menu_quicklist));
            for (int i = 0; i < quickListItems.size(); i++) {
                final QuickListItem item1 = quickListItems.get(i);
                // Every entry gets id 0 and order i, so rows keep the list order. The title is
                // "abbreviation name", and clicks are told apart by their own listeners rather
                // than by id.
                MenuItem menuItem = popup.getMenu().add(Menu.NONE, 0, i, String.format("%s %s", item1.entity.abbreviation,
                                                                              item1.entity.getName()));

                // Only a valid page index is compared. currentPosition may be -1 before any
                // selection, or past the end after a reload with fewer norms.
                if (pagerAdapter.getCount() > currentPosition && currentPosition > -1) {
                    // Builds an entity for the norm on screen. A quick list entry equal to it is
                    // disabled, so the page already shown can't be chosen.
                    UserLawNormEntity current = new UserLawNormEntity(lawIdentifier,
                                                                               pagerAdapter.getLawNormEntity(currentPosition).abbreviation, null);

                    if (item1.entity.equals(current)) {
                        menuItem.setEnabled(false);
                    }
                }

                // Logs the selection for analytics, then finds the entry's pager position on the
                // computation scheduler. The result goes to onUserLawNormPositionLoaded, failures
                // to onUserLawNormPositionError.
                menuItem.setOnMenuItemClickListener(item2 -> {
                    analyticsTracker.logContentSelected(item1.entity, AnalyticsTracker.OriginScreen.QUICK_LIST);
                    LawNormPagerViewModel viewModel = this.presenter;
                    UserLawNormEntity entity = item1.entity;
                    viewModel.logger.info("LawNormPagerFragmentViewModel",
                            "Attempting to load position of UserLawNormEntity %s.", entity.toString());
                    viewModel.disposables.add(Single.create((SingleOnSubscribe<Pair<UserLawNormEntity, Integer>>) emitter -> viewModel.findUserLawNormPosition(entity, emitter))
                            .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> viewModel.onUserLawNormPositionLoaded(entity, result),
                                    throwable -> viewModel.onUserLawNormPositionError(entity, throwable)));
                    return true;
                });
            }

            popup.show();
            return true;
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the home click.
        setHasOptionsMenu(true);
        // Created here rather than with the view, so it exists before onActivityCreated writes
        // restored scroll state into it and survives view recreation.
        scrollStateDelegate = new RecyclerViewScrollStateDelegate();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The bottom toolbar gets its own menu, separate from the activity's options menu. Its
        // navigation icon is the sheet toggle.
        binding = LawNormPagerBinding.inflate(inflater, container, false);
        binding.toolbar.inflateMenu(R.menu.fragment_law_norm_pager_bottom);
        binding.toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_up_white_24dp);
        binding.toolbar.setNavigationContentDescription(R.string.fragment_law_norm_pager_bottom_sheet_toggle);
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet);
        MenuItem bookmark = binding.toolbar.getMenu().findItem(R.id.fragment_law_norm_pager_bottom_menu_pin);
        // The pin item is shown only when the launcher supports pinned shortcuts.
        bookmark.setVisible(ShortcutManagerCompat.isRequestPinShortcutSupported(getContext()));
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Dependencies
        AppComponent component = ((Lawdroid) getActivity().getApplication()).component;
        lawNormRepository = component.selveRaServiceProvider.get();
        eventBus = component.eventBusProvider.get();
        lawNormStorage = component.lawRepositoryProvider.get();
        stateStorage = component.labelDaoProvider.get();
        dataSource = component.quickListRepositoryProvider.get();
        cache = component.historyDaoProvider.get();
        component.appSettingsProvider.get();
        logger = component.logger;
        analyticsTracker = component.analyticsTrackerProvider.get();
        preferenceStore = component.appSettingsProvider.get();

        // arguments
        if (!getArguments().containsKey(KEY_LAW_IDENTIFIER)) {
            throw new IllegalArgumentException("lawNormIdentifier not provided in arguments.");
        } else {
            LawNormIdentifier lawNormIdentifier = new Gson().fromJson(getArguments().getString(KEY_LAW_IDENTIFIER),
                                                                                                   LawNormIdentifier.class);

            // Restored values must be in place before the law load below, whose results end in
            // setupPager and showAllLawNorms.
            if (savedInstanceState != null) {
                // The saved currentPosition becomes pendingPosition, which setupPager prefers over
                // the position found by the view model.
                this.pendingPosition = savedInstanceState.getInt(KEY_POSITION, -1);
                Parcelable layoutManagerState = savedInstanceState.getParcelable(STATE_BOTTOM_SHEET_LAYOUT_MANAGER);
                if (layoutManagerState != null) {
                    // The scroll state was saved wrapped with Parceler, so it is unwrapped before
                    // the delegate can use it.
                    scrollStateDelegate.scrollState = Parcels.unwrap(layoutManagerState);
                }
                restoredSheetState = savedInstanceState.getInt(STATE_BOTTOM_SHEET, -1);
            }
            this.presenter = new LawNormPagerViewModel(this.getContext(), logger,
                                                                                                    lawNormRepository,
                                                                                                    lawNormStorage,
                                                                                                    stateStorage,
                                                                                                    this.dataSource,
                                                                                                    this.cache,
                                                                                                    preferenceStore,
                                                                                                    lawNormIdentifier);
            // Makes this fragment the view model's view before any load starts, so callbacks have
            // a target.
            presenter.currentItem = this;

            // obtain theme-based color for tool bar
            TypedValue themeAttributeTypedValue = new TypedValue();
            // Reads both colors in one styled-attribute lookup. The TypedArray is recycled right
            // after the two reads.
            TypedArray arr = getContext().obtainStyledAttributes(themeAttributeTypedValue.data,
                                                                                                               new int[]{R.attr.colorPrimary, R.attr.fragment_law_norm_pager_bottom_toolbar_color});
            primaryColor = arr.getColor(0, 0);
            toolbarColor = arr.getColor(1, 0);
            arr.recycle();

            LawNormPagerViewModel viewModel = this.presenter;
            viewModel.logger.info("LawPreferencesViewModelBase", "Attempting to get law of ILawNormIdentifier %s.",
                    viewModel.lawNormIdentifier.getMachineReadableAbbreviation());
            // Looks up the law on the io scheduler, with success and error consumers that wrap the
            // view model. The disposable goes to baseDisposables, not disposables.
            viewModel.baseDisposables.add(Single.create(new LawSingleOnSubscribe(viewModel))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LawLoadSuccessConsumer(viewModel), new LawLoadErrorConsumer(viewModel)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //noinspection ConstantConditions
        if (binding != null && binding.pager != null) {
            // Keeps the visible page so a pager rebuilt later, e.g. after view recreation, reopens
            // on it through setupPager.
            pendingPosition = binding.pager.getCurrentItem();
        }

        // remember the first visible item of the bottom sheet list
        LinearLayoutManager delegateLayoutManager = scrollStateDelegate.layoutManager;
        if (delegateLayoutManager != null) {
            // Records the list's first visible row into the delegate's state before the view may
            // go away.
            scrollStateDelegate.scrollState.firstVisibleItemPosition =
                    delegateLayoutManager.findFirstVisibleItemPosition();
        }
        // Marks the state as not yet restored, so the next restoreScrollState in showAllLawNorms
        // applies it again.
        scrollStateDelegate.scrollStateRestored = false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores -1 if no page has been selected yet. onActivityCreated then leaves
        // pendingPosition at -1.
        outState.putInt(KEY_POSITION, currentPosition);

        if (scrollStateDelegate.layoutManager != null) {
            // Saved only once showAllLawNorms has given the delegate a layout manager.
            outState.putParcelable(STATE_BOTTOM_SHEET_LAYOUT_MANAGER, scrollStateDelegate.saveScrollState());
        }

        // bottomSheetBehavior is null if no view was ever created.
        if (bottomSheetBehavior != null) {
            outState.putInt(STATE_BOTTOM_SHEET, bottomSheetBehavior.getState());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Cleared only when the fragment itself is destroyed, so loads keep running across
            // view recreation; callbacks then stop early on a null binding.
            presenter.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View-bound objects are dropped with the view. They are rebuilt in setupPager and
        // showAllLawNorms.
        layoutManager = null;
        listAdapter = null;
        pagerAdapter = null;
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home opens LawActivity for the whole law through TaskStackBuilder, so a back stack for
        // it is built.
        if (item.getItemId() == android.R.id.home) {
            Context context = getContext();
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(LawActivity.createIntent(getContext(), new LawNormIdentifier(lawIdentifier),
                                                                lawIdentifier.getName()));
            stackBuilder.startActivities();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onLawStateLoaded(final LawNorm lawNorm,
                                 boolean isFavorite, boolean hasLabels, boolean isQuicklistItem) {
        // Called for the norm on screen. Each call re-binds the toolbar actions to that norm, so
        // they always act on the current page.
        logger.info("LawNormPagerFragment", "isFavorite: %b, hasLabels: %b, isInQuickList: %b", isFavorite, hasLabels,
                                              isQuicklistItem);

        if (binding == null) {
            return;
        }
        //noinspection ConstantConditions
        Menu menu = binding.toolbar.getMenu();
        MenuItem favoriteItem = menu.findItem(R.id.fragment_law_norm_pager_bottom_menu_favorite_state);
        MenuItem labelItem = menu.findItem(R.id.fragment_law_norm_pager_bottom_menu_labels);
        MenuItem quicklistItem = menu.findItem(R.id.fragment_law_norm_pager_bottom_menu_quickliststate);
        MenuItem shortCutItem = menu.findItem(R.id.fragment_law_norm_pager_bottom_menu_pin);
        MenuItem shareItem = menu.findItem(R.id.fragment_law_norm_pager_bottom_menu_share);
        // Icon and title show the current state, e.g. a filled star with the remove title for a
        // favorite.
        favoriteItem.setIcon(isFavorite ? R.drawable.ic_star_white_24dp : R.drawable.ic_star_outline_white_24dp);
        labelItem.setIcon(hasLabels ? R.drawable.ic_label_white_24dp : R.drawable.ic_label_outline_white_24dp);
        quicklistItem
                .setIcon(isQuicklistItem ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_outline_white_24dp);
        favoriteItem.setTitle(getString(isFavorite ? R.string.action_favorite_remove : R.string.action_favorite_add));
        quicklistItem
                .setTitle(getString(isQuicklistItem ? R.string.action_quick_list_remove : R.string.action_quick_list_add));
        labelItem.setTitle(getString(R.string.action_labels_select));

        favoriteItem.setOnMenuItemClickListener(item -> {
            presenter.toggleFavorite(lawNorm);
            return true;
        });

        quicklistItem.setOnMenuItemClickListener(item -> {
            presenter.toggleQuickList(lawNorm);
            return true;
        });

        labelItem.setOnMenuItemClickListener(item -> {
            // The label dialog is shown as a child fragment. On dismiss the norm's state is
            // reloaded, so the label icon reflects any change.
            LawLabelSelectDialogFragment select = LawLabelSelectDialogFragment.newInstance((LawEntity) lawIdentifier, lawNorm);
            select.dismissListener = () -> presenter.loadLawState(lawNorm, false);
            select.show(getChildFragmentManager(), null);
            return true;
        });

        shareItem.setTitle(String.format(getString(R.string.action_share),
                                         lawNorm.abbreviation + " " + lawIdentifier.getName()));
        // A new provider is attached on every call, so its intent always describes the norm just
        // loaded.
        ShareActionProvider provider = new ShareActionProvider(getContext());
        MenuItemCompat.setActionProvider(shareItem, provider);
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(
                shareItem);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Notes are appended under a heading only when present; null or empty notes add nothing.
        String footnote = lawNorm.notes != null && lawNorm.notes.length() > 0
                ? "\n\nFu\u00dfnote:\n" + lawNorm.notes : "";
        // The text is "abbreviation name", a blank line, then content plus notes. Html.fromHtml
        // turns the markup into plain text to match the text/plain type.
        shareIntent
                .putExtra(Intent.EXTRA_TEXT, Html.fromHtml(
                        String.format("%s %s\n\n%s", lawNorm.abbreviation, lawIdentifier.getName(), (lawNorm.content + footnote)))
                                  .toString());
        shareIntent.setType("text/plain");
        shareActionProvider.setShareIntent(shareIntent);

        shortCutItem.setOnMenuItemClickListener(item -> {
            // Pins a launcher shortcut for this norm, labelled with its abbreviation and titled
            // with abbreviation and law name.
            NormShortcut.pin(getContext(), new LawNormIdentifier((LawEntity) lawIdentifier, lawNorm),
                    lawNorm.abbreviation, lawNorm.abbreviation + " " + lawIdentifier.getName());
            return true;
        });
    }

    @Override
    public void showBottomSheetPosition(final LawNorm lawNorm, final int position) {
        // layoutManager is null until showAllLawNorms has run and again after the view is
        // destroyed.
        if (layoutManager != null) {
            // Scrolls only when the row is off screen, leaving it 20 pixels below the top. E.g.
            // rows 10 to 25 visible: 40 scrolls, 15 does not.
            if (position < layoutManager.findFirstVisibleItemPosition()
                    || position > layoutManager.findLastVisibleItemPosition()) {
                layoutManager.scrollToPositionWithOffset(position, 20);
            }
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible again, it reloads the state of the shown page, passing
        // true where the page-change path passes false. This needs the view model, view and
        // adapter to exist.
        if (isVisibleToUser && presenter != null && binding != null && pagerAdapter != null) {
            logger.info("LawNormPagerFragment", "Reloading law norm state.");
            presenter
                    .loadLawState(pagerAdapter.getLawNormEntity(binding.pager.getCurrentItem()), true);
        }
    }

    public final void setupPager(final List<LawNorm> lawNorms, int position) {
        // A new adapter is built on every call; it shares the child fragment manager and the
        // current lawIdentifier.
        pagerAdapter = new LawNormPagerAdapter(getChildFragmentManager(), lawNorms, lawIdentifier);

        @SuppressWarnings("ConstantConditions")
        Toolbar.OnMenuItemClickListener menuListener = item -> {
            switch (item.getItemId()) {
                case R.id.fragment_law_norm_pager_bottom_menu_next_item:
                    // Next and previous step one page. ViewPager clamps the index, so next on the
                    // last page stays put.
                    binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1, true);
                    return true;
                case R.id.fragment_law_norm_pager_bottom_menu_previous_item:
                    binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1, true);
                    return true;
                default:
                    return false;
            }
        };
        binding.toolbar.setOnMenuItemClickListener(menuListener);
        binding.pager.setAdapter(pagerAdapter);
        // a reload replaces the listener of the previous setup instead of adding another
        binding.pager.clearOnPageChangeListeners();
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                logger.info("LawNormPagerFragment", "Page changed to position %d.",
                                                      position);
                LawNorm lawNorm = pagerAdapter.getLawNormEntity(
                        position);
                // Only the first selection after a move made in code stays silent.
                if (!ignorePageChange) {
                    // do not report to bus when position was set/changed without user action
                    eventBus.post(new LawNormEntityHolder(new LawNormIdentifier(lawIdentifier), lawNorm));
                }
                ignorePageChange = false;
                // Page order runs: post event, record position, reload toolbar state, then find
                // the norm's row in the full list. That lookup runs on the computation scheduler
                // and its result goes to onBottomSheetPositionLoaded.
                currentPosition = position;
                presenter.loadLawState(lawNorm, false);
                LawNormPagerViewModel viewModel = LawNormPagerFragment.this.presenter;
                viewModel.logger.info("LawNormPagerFragmentViewModel",
                        "Attempting to get position of LawNormEntity %s in the bottom sheet.", lawNorm.toString());
                viewModel.disposables.add(Single.create((SingleOnSubscribe<Pair<LawNorm, Integer>>) emitter -> viewModel.findAllLawNormPosition(lawNorm, emitter))
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> viewModel.onBottomSheetPositionLoaded(lawNorm, result),
                                new LawNormPositionErrorConsumer(viewModel, lawNorm)));
            }
        });

        if (lawNorms.size() > 0) {
            // pendingPosition overrides the position passed in, e.g. 5 found but 2 restored opens
            // page 2.
            if (pendingPosition > -1) {
                position = pendingPosition;
            }
            // If the pager is already there, setCurrentItem would fire no onPageSelected.
            // ignorePageChange is then left unset, and the norm's state is loaded directly below
            // in both cases.
            if (binding.pager.getCurrentItem() != position) {
                // do not raise event
                ignorePageChange = true;
                binding.pager.setCurrentItem(position);
            }
            // load the state of the norm shown at the start position
            presenter.loadLawState(lawNorms.get(position), false);
        }
    }

    /**
     * Keeps the toolbar in step with the sheet: swaps the arrow on settled states and blends the
     * background color while sliding.
     */
    public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
        public final ArgbEvaluator evaluator;

        public SheetStateCallback() {
            evaluator = new ArgbEvaluator();
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Other states, such as dragging, settling or hidden, keep the current icon.
            switch (newState) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    binding.toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_up_white_24dp);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    binding.toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_down_white_24dp);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // only blend the colors between the collapsed and the expanded state
            if ((slideOffset >= 0.0) && (slideOffset <= 1.0)) {
                int newColor = (int) evaluator.evaluate(slideOffset, primaryColor, toolbarColor);
                binding.toolbar.setBackgroundColor(newColor);
            }
        }
    }
}
