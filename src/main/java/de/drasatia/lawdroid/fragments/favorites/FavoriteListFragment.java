/*
 * Shows the user's favorites in a RecyclerView backed by FavoriteListViewModel. onCreateView
 * inflates the binding and onViewCreated attaches a linear layout manager. onActivityCreated then
 * pulls dependencies from the application's AppComponent, builds the view model, registers this
 * fragment as its currentItem and observes favorites. Each favorites emission goes to
 * showFavorites, which builds or refreshes the adapter and wires its clicks. A tap opens a law, or
 * toggles its selection while a contextual action mode is open; a long press starts that mode. The
 * mode's menu downloads, unstars, selects all or deletes the selection. The list reloads on
 * resume, on settings or filter changes, on tab selection and from showMessage.
 */
package de.drasatia.lawdroid.fragments.favorites;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.fragments._base.TabBaseFragment;
import de.drasatia.lawdroid.fragments.lawnormitem.LawNormItemListSettingsDialogFragment;

import modules.app.core.viewmodels.favorites.FavoriteListViewModel;
import modules.app.core.viewmodels.favorites.FavoriteListAdapter;
import modules.app.core.viewmodels.favorites.FavoriteRemoveErrorHandler;
import app.data.dao.LawRepository;
import modules.app.core.databinding.FragmentFavoriteListBinding;
import app.di.AppComponent;
import app.analytics.AnalyticsTracker;
import app.settings.AppSettings;
import app.settings.ListSettings;
import download.SelveRaService;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import common.lib.android.util.logging.Logger;

import identifiers.LawNormIdentifier;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.FavoriteRemoveTask;

public final class FavoriteListFragment
    extends TabBaseFragment
    implements FavoriteListViewModel.FavoriteListView,
    LawNormItemListSettingsDialogFragment.SettingsChangeListener,
        ActionMode.Callback {

    public Logger logger;
    public SelveRaService selveRaService;
    public AppSettings appSettings;
    public LawRepository lawRepository;
    public AnalyticsTracker analyticsTracker;

    /**
     * Assigned in onCreateView and nulled in onDestroyView, so it is valid only between those
     * calls.
     */
    public FragmentFavoriteListBinding binding;

    // ui components
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Non-null while the contextual mode is open. The item click listener reads it to choose
     * between selecting and opening an item.
     */
    public ActionMode actionMode;
    public FavoriteListAdapter adapter;

    // data
    public FavoriteListViewModel presenter;
    /**
     * Taken from the saved bundle and applied once by showFavorites after items are set.
     */
    public Parcelable layoutManagerState;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The application must be Lawdroid, or this cast throws.
        final AppComponent component = ((Lawdroid) getActivity().getApplication()).component;

        this.logger = component.logger;
        this.selveRaService = component.selveRaServiceProvider.get();
        this.appSettings = component.appSettingsProvider.get();
        this.lawRepository = component.lawRepositoryProvider.get();
        this.analyticsTracker = component.analyticsTrackerProvider.get();

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            layoutManagerState = savedInstanceState.getParcelable("FavoriteListFragment_layoutManagerState");
        }

        // The same "favorite_list" key is passed to the settings dialog below, so that dialog
        // edits the settings this view model reads.
        ListSettings settings = appSettings.getListSettings("favorite_list");
        this.presenter = new FavoriteListViewModel(getContext(), logger, selveRaService, appSettings, lawRepository, settings);
        // Registering as currentItem lets the view model call back into showSnackbar, showMessage
        // and the other view methods.
        this.presenter.currentItem = this;

        binding.setViewModel(presenter);
        binding.setLifecycleOwner(this);

        // Favorites are observed with the fragment as lifecycle owner, and each emission is routed
        // to showFavorites.
        presenter.favorites.observe(this, this::showFavorites);

        binding.addButton.setOnClickListener(view -> LawNormItemListSettingsDialogFragment.newInstance("favorite_list", false)
            .show(getChildFragmentManager(), null));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = FragmentFavoriteListBinding.inflate(inflater, container, false);
        // With attachToRoot set to false, the fragment framework adds the root view itself.
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.presenter != null) {
            // The null check covers destruction before onActivityCreated has created the
            // presenter.
            this.presenter.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear references
        this.layoutManager = null;
        // Dropping the adapter makes the next showFavorites build a new one and attach it to the
        // new view.
        this.adapter = null;
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This relies on onActivityCreated having already created the presenter.
        this.presenter.reload();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (layoutManager != null) {
            // State is written only while a view, and so a layout manager, exists.
            outState.putParcelable("FavoriteListFragment_layoutManagerState", layoutManager.onSaveInstanceState());
        }
    }

    @Override
    public void showSnackbar(String message) {
        // getView() must be non-null here, so these messages can be shown only while the view
        // exists.
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showLongSnackbar(String message) {
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onSettingsChanged() {
        if(this.presenter != null) {
            presenter.reload();
        }
    }

    @Override
    public Class<?> getTabClass() {
        return FavoriteListFragment.class;
    }

    @Override
    public void onFilterChanged(int newSetting) {
        this.presenter.reload();
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.fragment_favorite_list_context, menu);

        // Returning true lets the action mode start with the favorites context menu.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The translucent status bar is turned off while the mode is shown, and
        // onDestroyActionMode turns it back on. Both steps run only on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Returning false signals that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.favorite_action_download:
                // The selection is read before mode.finish(), because finishing ends in
                // onDestroyActionMode, which clears the adapter's selection.
                this.presenter.download(this.adapter.getSelectedItems());
                mode.finish();
                break;
            case R.id.favorite_action_un_star: {
                // The list is captured before the mode is finished and the selection is cleared.
                List selectedItems = this.adapter.getSelectedItems();
                this.presenter.logger.info("FavoriteListFragmentViewModel",
                        "Attempting to remove %d LawNormItemModels from favorites.", selectedItems.size());
                // remove the selected items from the favorites in the background
                this.presenter.disposables.add(Completable.fromAction(new FavoriteRemoveTask(0, this.presenter, selectedItems))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FavoriteRemoveTask(1, this.presenter, selectedItems),
                                new FavoriteRemoveErrorHandler(this.presenter, selectedItems)));
                // The mode closes at once and does not wait for the background removal, whose
                // completion and errors are handled by the subscribers above.
                mode.finish();
                break;
            }
            case R.id.favorite_action_select_all:
                // Select all leaves the mode open so the user can choose an action afterwards.
                this.adapter.selectAll();
                break;
            case R.id.favorite_action_remove:
                this.presenter.delete(this.adapter.getSelectedItems());
                mode.finish();
                break;
            default:
                break;
        }

        // Every branch returns false, including items that were handled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode.finish();
        actionMode = null;
        // Resetting the field and the selection means the next tap opens an item instead of
        // selecting it.
        adapter.clearSelections();

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void showMessage(int value) {
        // The int argument is ignored; any message triggers a reload.
        this.presenter.reload();
    }

    @Override
    public void onTabSelected() {
        this.presenter.reload();
    }

    public final void showFavorites(List<FavoriteListViewModel.FavoriteListItem> items) {
        // The first emission builds the adapter and its listeners, and later emissions only swap
        // the items.
        if (adapter == null) {
            adapter = new FavoriteListAdapter(items);

            adapter.onItemClickListener = (view, position) -> {
                if (actionMode != null) {
                    // toggle selection of clicked item
                    adapter.toggleSelection(position);

                    // selection is empty -> close actionmode and clear selection
                    if (adapter.getSelectedItemCount() == 0) {
                        actionMode.finish();
                        actionMode = null;
                        adapter.clearSelections();
                    }
                } else {
                    // open item
                    FavoriteListViewModel.FavoriteListItem clickedItem = adapter.getItem(position);
                    // Header rows do nothing on tap. Only non-header rows carry a
                    // UserLawNormEntity.
                    if(!clickedItem.header) {
                        UserLawNormEntity userLawNorm = (UserLawNormEntity) clickedItem.entity;
                        analyticsTracker.logContentSelected(userLawNorm, AnalyticsTracker.OriginScreen.FAVORITE_LIST);

                        // Downloaded laws open in the law view, others through the view model.
                        if (selveRaService.getSelveRa(userLawNorm.providerId).isLawDownloadedByAbbreviation(userLawNorm.machineReadableAbbreviation)) {
                            // The identifier is built from a supplier that returns the clicked
                            // entity.
                            startActivity(BrateVikActivity.createIntent(getContext(), new LawNormIdentifier(() -> userLawNorm)));
                        } else {
                            this.presenter.openItem(userLawNorm);
                        }
                    }
                }
                return null;
            };


            adapter.onItemLongClickListener = (view, position) -> {
                if (actionMode == null) {
                    // This fragment is the callback, so starting the mode runs onCreateActionMode
                    // and onPrepareActionMode.
                    actionMode = getActivity().startActionMode(FavoriteListFragment.this);
                }

                // A long press always selects and never deselects. When the mode is already open,
                // it adds the item to the selection.
                adapter.setItemSelected(position, true);
                return null;
            };
        } else {
            adapter.setItems(items);
        }

        // The adapter is attached, and the layout animation runs, only once per view.
        if (binding.recyclerView.getAdapter() == null) {
            binding.recyclerView.setAdapter(adapter);
            binding.recyclerView.scheduleLayoutAnimation();
        }

        // Scroll state is applied after the items are set so the position can be resolved against
        // them. The saved state is applied once and then dropped.
        if (layoutManagerState != null) {
            layoutManager.onRestoreInstanceState(layoutManagerState);
            layoutManagerState = null;
        }
    }

}
