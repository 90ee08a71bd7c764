/*
 * Shows one law provider's screen, with its categories and trending laws, and offers menu actions
 * that delete or re-download its law list. onCreateView inflates the binding. onActivityCreated
 * then pulls dependencies from the application's AppComponent, reads the "param_selveRaId"
 * argument, loads the provider and its info, and creates the SelveRaViewModel with this fragment
 * as its currentItem. onStart asks that view model to download the law list, and the view model
 * reports back through the SelveRaView methods, which fill the RecyclerViews or show snackbars and
 * loading messages. Those callbacks skip UI work once onDestroyView has nulled the binding, and
 * the ready flag set by showLoadingStarted gates the options menu.
 */
package de.drasatia.lawdroid.fragments.law.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.LawActivity;
import de.drasatia.lawdroid.activities.LawCategoryActivity;
import de.drasatia.lawdroid.core.api.ILawdroidApiService;
import de.drasatia.lawdroid.core.data.entities.LawCategory;
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.analytics.AnalyticsTracker;
import app.law.provider.SelveRa;
import download.SelveRaService;
import identifiers.LawIdentifierFull;
import identifiers.LawNormIdentifier;
import common.app.base.core.law.LawProviderInfo;
import app.law.trending.TrendingLawsService;
import app.media.DownloadFailureReason;
import app.settings.AppSettings;
import app.databinding.bindings.SelveRaFragmentBinding;
import app.databinding.bindings.SelveRaStubBinding;
import app.di.AppComponent;
import app.selvera.list.LawCategoryAdapter;
import app.selvera.list.LawNormListAdapter;
import app.selvera.list.SelveRaViewModel;
import app.selvera.list.SelveRaViewModel.SelveRaAction;
import app.selvera.list.SelveRaViewModel.SelveRaView;
import app.law.viewmodel.LawListUpdateCompletable;
import app.ui.decor.SpacingItemDecoration;
import common.lib.android.util.logging.Logger;

import java.util.List;

/**
 * Provides information about a law provider and shows its
 * trending laws.
 */
public final class SelveRaFragment extends Fragment
        implements SelveRaView
{
    // Instantiated during manual lifecycle step in 'onActivityCreated'
    public SelveRaViewModel     presenter;
    /**
     * Set in onCreateView and cleared in onDestroyView; the view callbacks check it for null
     * because the view model may report after the view is gone.
     */
    public SelveRaFragmentBinding binding;

    // dependencies
    public AppSettings appSettings;
    public AnalyticsTracker                       analyticsTracker;
    public WindowManager                          windowManager;
    public Logger logger;
    public ILawdroidApiService                    apiService;
    /**
     * Filled from AppComponent's lawListDownloaderProvider in onActivityCreated and handed to the
     * view model; like the other dependencies it is null before that step.
     */
    public TrendingLawsService downloader;
    public SelveRaService selveRaRepository;

    // internal state
    public boolean ready = false;
    /**
     * Both are looked up by the argument id in onActivityCreated; selveRaInfo supplies the action
     * bar title, the downloading message and the provider id used by category taps.
     */
    public SelveRa selveRa;
    public LawProviderInfo selveRaInfo;

    /**
     * Replaced on every showCategories or showTrendingLaws call, so the click listeners read items
     * from the most recent list.
     */
    public LawCategoryAdapter categoryAdapter;
    public LawNormListAdapter                       trendingAdapter;

    /* BEGIN - SelveRa View */

    @Override
    public void showTrendingLaws(final List<LawIdentifierFull> trendingLaws) {
        // The adapter and its listener are built even when the view is gone; only attaching it to
        // the RecyclerView needs the binding.
        trendingAdapter = new LawNormListAdapter(trendingLaws, R.layout.item_grid_fragment_law_provider_trending_law);
        // On a tap, logs the selection for analytics and opens LawActivity for the tapped law
        // using the view model's context; nothing happens while presenter is null.
        trendingAdapter.onItemClickListener = (view, pos) -> {
            if(presenter != null) {
                LawIdentifierFull lawIdentifierFull = (LawIdentifierFull) trendingAdapter.getItem(pos);

                analyticsTracker.logContentSelected(new LawNormIdentifier(lawIdentifierFull),
                                                    AnalyticsTracker.OriginScreen.TRENDING_LAWS_LAW_PROVIDER_OVERVIEW);

                LawNormIdentifier lawNormIdentifier = new LawNormIdentifier(lawIdentifierFull);
                String description = lawIdentifierFull.getDescription();
                Context context = presenter.context;
                context.startActivity(LawActivity.createIntent(context, lawNormIdentifier, description));
            }
        };

        // TODO extract
        if(binding == null) {
            return;
        }
        // Orientation and span count come from integer resources, so they can vary with the device
        // configuration.
        int orientation = getResources().getInteger(R.integer.fragment_law_provider_grid_orientation);
        int spanCount = getResources().getInteger(R.integer.fragment_law_provider_spans_trending_laws);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, orientation, false);
        binding.trendingLawsRecyclerView.setLayoutManager(gridLayoutManager);
        binding.trendingLawsRecyclerView.setAdapter(trendingAdapter);
        binding.trendingLawsRecyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void showError(final DownloadFailureReason failureReason) {
        String errorMsg;

        // Picks the message by the reason's ordinal: 0 is the general download error, 1 network
        // unavailable, 2 network not allowed, 3 user abort, so the mapping follows
        // DownloadFailureReason's declaration order.
        switch(failureReason.ordinal()) {
            case 0:
                errorMsg = getString(R.string.error_download_law_list);
                break;
            case 1:
                errorMsg = getString(R.string.error_download_law_list_network_unavailable);
                break;
            case 2:
                errorMsg = getString(R.string.error_download_law_list_network_not_allowed);
                break;
            case 3:
                errorMsg = getString(R.string.error_download_law_list_user_abort);
                break;
            default:
                errorMsg = null;
                break;
        }

        if(binding != null) {
            Snackbar snackbar = Snackbar.make(binding.snackbarContainer, errorMsg, BaseTransientBottomBar.LENGTH_SHORT);
            // Anchoring to the ad container places the snackbar above the banner.
            snackbar.setAnchorView(binding.adViewContainer);
            snackbar.show();
        }
    }

    @Override
    public void showCategories(final List<LawCategory> categories) {
        categoryAdapter = new LawCategoryAdapter(categories, R.layout.item_grid_fragment_law_provider_category);
        categoryAdapter.onItemClickListener = (view, pos) -> {
            if(presenter != null) {
                LawCategory category = (LawCategory) categoryAdapter.getItem(pos);
                // Uses the provider id from selveRaInfo, which is loaded in onActivityCreated,
                // together with the tapped category's id and title.
                startActivity(LawCategoryActivity.createIntentWithProvider(getContext(),
                              selveRaInfo.getId(), category.getUniqueId(), category.getTitle()));
            }
        };

        // TODO extract
        if(binding == null) {
            return;
        }
        int orientation = getResources().getInteger(R.integer.fragment_law_provider_grid_orientation);
        int spanCount =  getResources().getInteger(R.integer.fragment_law_provider_spans_categories);
        // A staggered grid lets category tiles differ in size, with span count and orientation
        // again taken from resources.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
        binding.categoriesRecyclerView.setLayoutManager(gridLayoutManager);
        binding.categoriesRecyclerView.setAdapter(categoryAdapter);
        binding.categoriesRecyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void showAction(SelveRaAction action) {
        String msg;

        // Same ordinal rule as showError, here for SelveRaAction. Case 2 also needs
        // selveRa, which is set in onActivityCreated.
        switch(action.ordinal()) {
            case 0:
                // Ordinal 0 gives the generic loading text, 1 the delete message, and 2 the
                // download message formatted with the provider's title.
                msg = getString(R.string.fragment_law_provider_loading);
                break;
            case 1:
                msg = getString(R.string.message_law_list_data_delete);
                break;
            case 2:
                msg = getString(R.string.message_law_list_downloading, selveRaInfo.getTitle());
                break;
            default:
                msg = null;
                break;
        }

        if(binding != null) {
            binding.loadingView.setMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        // Closes the host activity instead of showing an empty screen; the null check covers a
        // fragment that is no longer attached.
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoadingStarted() {
        // Only marks the fragment as ready; onOptionsItemSelected ignores delete and refresh until
        // this has run.
        ready = true;
    }

    @Override
    public void showLoadingFinished() {
        if(binding != null) {
            Snackbar snackbar = Snackbar.make(binding.snackbarContainer, R.string.message_law_list_downloaded,
                                              BaseTransientBottomBar.LENGTH_SHORT);
            snackbar.setAnchorView(binding.adViewContainer);
            snackbar.show();
        }
    }

    @Override
    public void showLoadError() {
        if(binding != null) {
            // Reports the failure with the law-list delete error text, anchored like the other
            // snackbars.
            Snackbar snackbar = Snackbar.make(binding.snackbarContainer, R.string.error_law_list_data_delete,
                                              BaseTransientBottomBar.LENGTH_SHORT);
            snackbar.setAnchorView(binding.adViewContainer);
            snackbar.show();
        }
    }

    /* END */

    /* BEGIN - Fragment implementation */

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Runs after onCreateView, so binding already exists for the ad helper and for
        // setViewModel below.
        super.onActivityCreated(savedInstanceState);

        // manual DI
        AppComponent appComponent = ((Lawdroid)getActivity().getApplication()).component;
        apiService = appComponent.apiServiceProvider.get();
        downloader = appComponent.lawListDownloaderProvider.get();
        selveRaRepository = appComponent.selveRaServiceProvider.get();
        appSettings = appComponent.appSettingsProvider.get();
        analyticsTracker = appComponent.analyticsTrackerProvider.get();
        windowManager = appComponent.windowManagerProvider.get();
        logger = appComponent.logger;

        // lifecycle init
        AMobBannerAdHelper.Builder
                adBuilder =
                new AMobBannerAdHelper.Builder(binding.adViewContainer);
        // Ads follow the user's setting, while personalized ads are always off; the helper is tied
        // to the view's lifecycle owner rather than the fragment's.
        adBuilder.adsDisabled = appSettings.isAdsDisabled();
        adBuilder.personalizedAdsDisabled = true;
        adBuilder.withWindowManager(windowManager);
        adBuilder.withLifecycle(getViewLifecycleOwner());
        adBuilder.buildAndInitalize();

        // Precondition: the fragment must be created with "param_selveRaId". Without it the
        // fragment fails here instead of loading an unknown provider.
        if(!getArguments().containsKey("param_selveRaId")) {
            throw new IllegalStateException("Argument selveRaId not provided.");
        }

        // get selected law provider
        String providerId = getArguments().getString("param_selveRaId");
        // Both lookups use the same id, and selveRaInfo is dereferenced for the title right after,
        // so the repository must know the id.
        selveRa = selveRaRepository.getSelveRa(providerId);
        selveRaInfo = selveRaRepository.getSelveRaInfo(providerId);

        // set action bar title
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(selveRaInfo.getTitle());

        // instantiate presenter
        presenter = new SelveRaViewModel(getContext(), providerId, selveRaRepository, apiService,
                                             downloader, appSettings, logger);
        // Registers this fragment as the view the view model calls back through; the menu handlers
        // also reach the view through this field.
        presenter.currentItem = this;

        // setup binding and enable data-binding
        binding.setViewModel(presenter);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the delete and refresh
        // items never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_law_provider, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        // inflate layout
        binding = SelveRaFragmentBinding.inflate(inflater, container, false);

        // Both lists get the same spacing decoration, added once per view creation.
        binding.trendingLawsRecyclerView.addItemDecoration(new SpacingItemDecoration(5));
        binding.categoriesRecyclerView.addItemDecoration(new SpacingItemDecoration(5));

        // bind the view model to the layout inflated from the stub
        binding.contentStub.setOnInflateListener((stub, inflated) ->
        {
            // Runs when the ViewStub inflates and reads presenter at that moment, so the stub's
            // bindings get the view model only if inflation happens after onActivityCreated.
            SelveRaStubBinding providerStubBinding = (SelveRaStubBinding) DataBindingUtil.bind(inflated);
            providerStubBinding.setViewModel(presenter);
        });

        // return modified view
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(presenter != null) {
            // Cleared with the fragment rather than the view; presenter is null if
            // onActivityCreated never ran.
            presenter.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, callbacks from the view model see a null binding and skip their UI updates.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Before showLoadingStarted sets ready, every item, delete and refresh included, falls
        // through to the superclass.
        if(ready && presenter != null) {
            // TODO move to viewmodel
            switch(item.getItemId()) {
                case R.id.fragment_law_provider_menu_delete: {

                    SelveRaViewModel viewModel = presenter;

                    // The view model's loading flag keeps a second delete or refresh from starting
                    // while one runs; a tap during that time does nothing but is still consumed.
                    if(!viewModel.loading) {
                        viewModel.loading = true;

                        // update ui
                        Object view = viewModel.currentItem;
                        if(view != null) {
                            ((SelveRaView) view).showAction(SelveRaAction.REMOVE_LAW_LIST);
                        }

                        viewModel.isLoadingLaws.set(true);
                        final String providerId = viewModel.providerId;

                        Action onRemoved = () -> viewModel.onRefreshEmpty();
                        Consumer<Throwable> onRemoveFailed = throwable -> viewModel.onLoadFailed(throwable);
                        SelveRa provider = viewModel.lawRepository.getSelveRa(providerId);
                        // Clearing the list runs on the io scheduler and the result comes back on
                        // the main thread, where onLawListRemoved receives onRefreshEmpty and
                        // onLawListRemoveError receives onLoadFailed; the subscription is kept in
                        // the view model's disposables.
                        viewModel.disposables.add(Completable.fromAction((Action) provider::clearLawList)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(() -> viewModel.onLawListRemoved(provider, onRemoved),
                                           throwable -> viewModel.onLawListRemoveError(provider, onRemoveFailed,
                                                                                        throwable)));
                    }
                    // Returns true whether or not work was started, so the superclass never sees
                    // this item.
                    return true;
                }

                case R.id.fragment_law_provider_menu_refresh: {

                    SelveRaViewModel viewModelRefresh = presenter;

                    if(!viewModelRefresh.loading) {
                        viewModelRefresh.loading = true;

                        // update ui
                        Object view = viewModelRefresh.currentItem;

                        if(view != null) {
                            ((SelveRaView) view).showAction(SelveRaAction.UPDATE_LAW_LIST);
                        }

                        viewModelRefresh.isLoadingLaws.set(true);
                        final String providerId = viewModelRefresh.providerId;

                        // After a successful download the laws are reloaded through refreshLaws;
                        // failures reach onLoadError together with their DownloadFailureReason.
                        Action onUpdated = () -> viewModelRefresh.refreshLaws();
                        BiConsumer<Throwable, DownloadFailureReason> onUpdateFailed =
                                (throwable, reason) -> viewModelRefresh.onLoadError(throwable, reason);
                        // The provider and its info are looked up once, before subscribing, and
                        // shared by the confirm and update steps.
                        LawProviderInfo providerInfo =
                                viewModelRefresh.lawRepository.getSelveRaInfo(providerId);
                        // Threads in the chain below: the network check and size lookup run on io,
                        // confirmLawDownload is called on the main thread,
                        // LawListUpdateCompletable runs on io, and the final callbacks run on the
                        // main thread.
                        SelveRa provider = viewModelRefresh.lawRepository.getSelveRa(providerId);
                        // Order: check the network, publish the size, ask the user with
                        // providerInfo and the size, apply LawListUpdateCompletable, then finish
                        // on the main thread. Success calls refreshLaws. Failure goes to
                        // onLoadError with a DownloadFailureReason.
                        viewModelRefresh.disposables.add(viewModelRefresh.checkDownloadAllowed()
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .andThen((SingleSource<Long>) observer -> viewModelRefresh.publishDownloadSize(provider, observer))
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMapCompletable((Function<Long, CompletableSource>) count -> viewModelRefresh.confirmLawDownload(providerInfo,
                                                                                                          count))
                                .observeOn(Schedulers.io())
                                .andThen(new LawListUpdateCompletable(viewModelRefresh, provider))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(() -> viewModelRefresh.onLawListDownloaded(onUpdated),
                                   throwable -> viewModelRefresh.onLawListDownloadError(onUpdateFailed, throwable)));
                    }
                    return true;
                }

                default:
                    // Unhandled items go to the superclass, which returns false unless it handles
                    // them.
                    return super.onOptionsItemSelected(item);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        if(presenter != null) {
            // start loading law data
            presenter.downloadLawList(presenter.providerId);
        }
    }

    /* END */
}
