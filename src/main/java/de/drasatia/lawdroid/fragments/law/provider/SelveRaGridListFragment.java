/*
 * Shows all law providers in a grid and hands a tapped provider to an OnSelveRaSelectedListener.
 * onCreateView inflates the binding. onActivityCreated then gets the logger and SelveRaService
 * from AppComponent, attaches the toolbar when the host is a BaseDrawerActivity, and creates the
 * SelveRaGridViewModel with this fragment as its view. onStart fetches providers on the io
 * scheduler through ProviderFetchCallable and delivers the result on the main thread to
 * ProvidersLoadedConsumer or ProvidersErrorConsumer. The subscription is held in the view model's
 * disposables, which onDestroy disposes together with the listener reference.
 */
package de.drasatia.lawdroid.fragments.law.provider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.SelveRaActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import common.app.base.core.law.LawProviderInfo;
import download.SelveRaService;
import app.databinding.bindings.SelveRaGridListFragmentBinding;
import app.di.AppComponent;
import ui.base.BaseDrawerActivity;
import app.selvera.list.LawNormFavoriteAdapter;
import app.selvera.list.SelveRaGridViewModel;
import app.selvera.list.SelveRaGridViewModel.SelveRaGridView;
import app.selvera.list.ProviderFetchCallable;
import app.selvera.list.ProvidersErrorConsumer;
import app.selvera.list.ProvidersLoadedConsumer;
import app.ui.decor.SpacingItemDecoration;
import common.lib.android.util.logging.Logger;

import java.util.List;

import io.reactivex.Single;

/**
 * A fragment showing a grid-list of law providers. The user can select one of the
 * law providers via tap.
 */
public final class SelveRaGridListFragment
        extends Fragment
        implements SelveRaGridView {

    // instantiated during lifecycle events
    public SelveRaGridViewModel                 presenter;
    /**
     * Exists only between onCreateView and onDestroyView; showProviders returns early when it is
     * null.
     */
    public SelveRaGridListFragmentBinding binding;

    // noninvasive external state and/or data-service
    public SelveRaService selveRaRepository;
    public Logger                  logger;

    // internal state
    public LawNormFavoriteAdapter adapter;
    /**
     * Must be assigned by whoever owns this fragment; this class only reads it on taps and clears
     * it in onDestroy.
     */
    public OnSelveRaSelectedListener listener;

    /* BEGIN - SelveRaGridView */

    @Override
    public void showProviders(final List<LawProviderInfo> lawProviders) {
        if(binding == null) {
            return;
        }
        adapter = new LawNormFavoriteAdapter(selveRaRepository, lawProviders,
                                             R.layout.fragment_law_provider_grid_list_item);

        // A tap logs the provider and forwards it to the listener read at tap time, so a later
        // change of listener applies; with no listener the tap only logs.
        adapter.itemClickListener = provider ->
                                     {
                                         logger.info("SelveRaGridListFragment",
                                                       "Attempting to show law list of law provider %s.", provider.getId());

                                         // TODO replace with interface methods
                                         OnSelveRaSelectedListener currentListener = listener;
                                         if(currentListener != null) {
                                             currentListener.onSelveRaSelected(provider);
                                         }
                                     };

        // The favorite action opens SelveRaActivity for the provider's id directly, bypassing the
        // listener.
        adapter.favoriteClickListener = provider -> startActivity(SelveRaActivity.createIntent(getContext(),
                                                                                                   provider.getId()));


        // The column count comes from a resource, so it can vary with the device configuration.
        int spanCount = getResources().getInteger(R.integer.fragment_law_provider_grid_list_column_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.scheduleLayoutAnimation();
    }

    /* END */

    /* BEGIN - Fragment implementation */

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // manual DI
        AppComponent appComponent = ((Lawdroid)getActivity().getApplication()).component;
        logger = appComponent.logger;
        selveRaRepository = appComponent.selveRaServiceProvider.get();

        // setup toolbar
        if(getActivity() instanceof BaseDrawerActivity) {
            BaseDrawerActivity drawerActivity = (BaseDrawerActivity) getActivity();
            // With any other host the toolbar is left unattached and keeps only the title set in
            // onCreateView.
            drawerActivity.attachToolbar(binding.toolbar);
        }

        // create presenter
        presenter = new SelveRaGridViewModel(getContext(), selveRaRepository, logger);
        // Makes this fragment the view that the view model reports to.
        presenter.currentItem = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // inflate view and configure binding
        binding = SelveRaGridListFragmentBinding.inflate(inflater, container, false);

        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(8));
        binding.toolbar.setTitle(R.string.fragment_law_provider_grid_list_title);

        // return modified view
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // destroy viewmodel
        SelveRaGridViewModel viewModel = presenter;
        // Detaches the view first so no further callbacks reach this fragment, then disposes the
        // pending work only if it is not already disposed.
        viewModel.currentItem = null;
        if (!viewModel.disposables.isDisposed()) {
            viewModel.disposables.dispose();
        }

        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // destroy the adapter
        adapter = null;
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // start loading data
        SelveRaGridViewModel viewModel = presenter;
        viewModel.logger.info("SelveRaGridListFragmentViewModel",
                             "Attempting to load information of all available law providers.");
        // Each start runs a fresh fetch; adding it to the disposables lets onDestroy cancel a
        // fetch still in flight.
        viewModel.disposables.add(Single.fromCallable(new ProviderFetchCallable(viewModel))
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(new ProvidersLoadedConsumer(viewModel), new ProvidersErrorConsumer(viewModel)));
    }

    /* END */

    /**
     * An interface used to notify listeners about events inside of this fragment.
     */
    public interface OnSelveRaSelectedListener {
        /**
         * Triggered when a user selects a law providers.
         *
         * @param selectedProvider The selected law provider.
         */
        void onSelveRaSelected(LawProviderInfo selectedProvider);
    }
}
