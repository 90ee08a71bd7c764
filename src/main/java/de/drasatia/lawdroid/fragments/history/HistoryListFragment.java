/*
 * Shows the user's history as a list in one tab, backed by a HistoryListViewModel built from
 * services taken from the application's AppComponent. onActivityCreated builds the view model and
 * observes two of its streams: history feeds showHistory, and historyCleared shows a snackbar and
 * reloads. showHistory creates the adapter once per view and after that only swaps its items; a
 * click on a non-header entry is logged, then opens the law in BrateVikActivity or passes it to
 * the view model. The actions menu opens the list-settings dialog or clears all history off the
 * main thread. The list reloads on resume, on tab selection and after a settings change.
 */
package de.drasatia.lawdroid.fragments.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.fragments._base.TabBaseFragment;
import de.drasatia.lawdroid.fragments.lawnormitem.LawNormItemListSettingsDialogFragment;

import common.lib.android.util.logging.Logger;
import app.analytics.AnalyticsTracker;
import download.SelveRaService;
import app.data.dao.HistoryDao;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import app.settings.AppSettings;
import app.databinding.bindings.HistoryListBinding;
import app.di.AppComponent;
import app.history.ClearHistoryErrorConsumer;
import app.history.HistoryAdapter;
import app.history.HistoryListViewModel;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import identifiers.LawNormIdentifier;

import java.util.List;

public final class HistoryListFragment extends TabBaseFragment
        implements HistoryListViewModel.ViewCallback, LawNormItemListSettingsDialogFragment.SettingsChangeListener {

    public HistoryListBinding binding;
    public HistoryListViewModel viewModel;

    /**
     * Field names do not match their types; this one holds the application Logger, which is passed
     * to the view model and used when clearing history.
     */
    public Logger database;
    public SelveRaService settings;
    public AppSettings dataSource;
    public HistoryDao repository;
    public AnalyticsTracker tracker;
    public HistoryAdapter adapter;

    @Override
    public Class<?> getTabClass() {
        return HistoryListFragment.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast to Lawdroid reaches the shared component, so the fragment must be attached to
        // an activity whose application is a Lawdroid.
        AppComponent appComponent = ((Lawdroid) getActivity().getApplication()).component;

        this.settings = appComponent.selveRaServiceProvider.get();
        this.repository = appComponent.historyDaoProvider.get();
        this.dataSource = appComponent.appSettingsProvider.get();
        this.tracker = appComponent.analyticsTrackerProvider.get();
        // The logger is read directly from the component, while the other services come from
        // providers.
        this.database = appComponent.logger;

        viewModel = new HistoryListViewModel(getContext(), database, settings, dataSource, this.repository);
        // The fragment registers itself with the view model, and it also implements
        // HistoryListViewModel.ViewCallback, whose showError shows a snackbar.
        viewModel.currentItem = this;
        binding.setViewModel(viewModel);
        binding.setViewCallback(this);

        // The fragment itself is the lifecycle owner, so these observers stay registered until the
        // fragment is destroyed, not just until its view is.
        viewModel.history.observe(this, this::showHistory);
        // The emitted value is ignored; every emission shows the snackbar and then reloads the
        // list.
        viewModel.historyCleared.observe(this,
                aBoolean -> {
                    Snackbar.make(getView(),
                            getString(R.string.fragment_history_history_deleted),
                            Snackbar.LENGTH_SHORT)
                            .show();
                    viewModel.loadHistory();
                }
        );
    }

    public final void showHistory(List<HistoryListViewModel.HistoryListFragmentListItem> items) {
        // The adapter is null on the first load and again after onDestroyView, so each new view
        // gets a fresh adapter; later loads only replace the items.
        if (adapter == null) {
            adapter = new HistoryAdapter(items);
            adapter.onItemClickListener = (View view, Integer position) -> {
                Object item = adapter.getItem(position.intValue());
                if (item instanceof HistoryListViewModel.HistoryListFragmentListItem) {
                    HistoryListViewModel.HistoryListFragmentListItem historyListItem = (HistoryListViewModel.HistoryListFragmentListItem) item;
                    // Group headers are not clickable, and only non-header items are cast to
                    // HistoryEntity.
                    if (!historyListItem.isGroupHeader()) {
                        HistoryEntity history = (HistoryEntity) historyListItem.getItem();
                        tracker.logContentSelected(history.item, AnalyticsTracker.OriginScreen.HISTORY_LIST);
                        // Downloaded laws go to BrateVikActivity. All others are handed to the view
                        // model.
                        if (historyListItem.isOfflineAvailable()) {
                            startActivity(BrateVikActivity.createIntent(getContext(), new LawNormIdentifier(() -> history.item)));
                        } else {
                            viewModel.openLaw(history.item);
                        }
                    }
                }
                // The listener must return a value, and it returns null after every click, whether
                // or not the click was handled.
                return null;
            };
        } else {
            adapter.setItems(items);
        }

        // The adapter is attached once per view, so the layout animation runs on the first fill
        // only and not on each reload.
        if (binding.list.getAdapter() == null) {
            binding.list.setAdapter(adapter);
            binding.list.scheduleLayoutAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HistoryListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model is null if onActivityCreated never ran.
        if (viewModel != null) {
            viewModel.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references makes showHistory and onViewCreated work on the new view when
        // the fragment's view is created again.
        adapter = null;
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is set here, before showHistory attaches an adapter.
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.actionsMenu.inflateMenu(R.menu.fragment_history_list_fam);
        binding.actionsMenu.setOnMenuItemClickListener((actionMenuView, menuItem) -> {
            switch (menuItem.id) {
                case R.id.fragment_history_list_menu_configure_view:
                    LawNormItemListSettingsDialogFragment
                            .newInstance("history_list", true)
                            .show(getChildFragmentManager(), null);
                    break;
                case R.id.fragment_history_list_menu_purge_items:
                    if (viewModel != null) {
                        viewModel.logger.info("HistoryListFragmentViewModel", "Attempting to clear history.");
                        // Clears the history on the io scheduler and reports back on the main thread
                        viewModel.clearDisposable = Completable.fromAction(viewModel::deleteAllHistory).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(viewModel::onHistoryCleared, new ClearHistoryErrorConsumer(viewModel));
                    }
                    break;
            }
            // The menu collapses after any item is chosen, including ids that match no case.
            binding.actionsMenu.collapse();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This relies on onActivityCreated having run first, so viewModel is already set.
        viewModel.loadHistory();
    }

    @Override
    public void onTabSelected() {
        viewModel.loadHistory();
    }

    @Override
    public void showError(String error) {
        Snackbar.make(getView(), error, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSettingsChanged() {
        // The settings dialog can report back when no view model exists yet, so the reload is
        // skipped in that case.
        if (viewModel != null) {
            viewModel.loadHistory();
        }
    }
}
