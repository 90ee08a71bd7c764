/*
 * Shows the laws filed under one label, whose id arrives in the fragment arguments through
 * newInstanceById. onActivityCreated requires that id, gathers services from the AppComponent and
 * builds a LawLabelViewModel using the "label_law_list" list settings; the view model then calls
 * showLabel with the label and its items. Each showLabel call builds a new adapter and layout
 * manager and restores any saved scroll state. A click opens a law, or toggles its selection while
 * an action mode is active; a long click starts that mode. Edit, delete and renew are reachable
 * from both the options menu and the actions menu. Renames run on the io scheduler, and a removed
 * label either notifies a two-pane host or navigates up.
 */
package de.drasatia.lawdroid.fragments.labels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.fragments.labels.add.LawLabelAddEditDialogFragment;
import de.drasatia.lawdroid.fragments.lawnormitem.LawNormItemListSettingsDialogFragment;

import common.lib.android.util.logging.Logger;
import app.lawdroid.core.adapters.LabelAdapter;
import app.analytics.AnalyticsTracker;
import download.SelveRaService;
import app.data.dao.LabelDao;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import app.settings.AppSettings;
import app.settings.ListSettings;
import app.databinding.bindings.FragmentLawLabelBinding2;
import app.di.AppComponent;
import app.label.LawLabelActionModeCallback;
import app.label.LawLabelViewModel;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import identifiers.LawNormIdentifier;

import java.util.List;

public final class LawLabelFragment extends Fragment implements
        LawLabelViewModel.Callback,
        LawNormItemListSettingsDialogFragment.SettingsChangeListener,
        LawLabelAddEditDialogFragment.LawLabelAddEditCallbacks {

    /**
     * These are bundle keys: one for the label id in the arguments, one for the list's scroll
     * state in the saved instance state.
     */
    public static final String DATA_LABEL_MODEL_ID = "LawLabelDialogFragment_label_model_id";
    public static final String DATA_LAYOUT_MANAGER_STATE = "LawLabelDialogFragment_layout_manager_state";

    public FragmentLawLabelBinding2 binding;
    /**
     * Set by showLabel; until the first call it is null, and edit requests are ignored.
     */
    public LawLabelModel labelModel;

    public SelveRaService lawRepository;
    public AnalyticsTracker tracker;
    public Logger database;
    public LabelDao labelRepository;
    public AppSettings appSettings;
    /**
     * Kept so onSaveInstanceState can save the list's scroll position; it is null before the first
     * showLabel and after onDestroyView.
     */
    public RecyclerView.LayoutManager layoutManager;
    public LabelAdapter adapter;
    public LawLabelViewModel presenter;
    /**
     * Read from the saved state and never cleared, so every later showLabel restores the same
     * position again.
     */
    public Parcelable savedLayoutState;
    /**
     * Nothing in this class assigns the listener, and every use checks it for null first.
     */
    public LawLabelFragmentCallbacks listener;

    public interface LawLabelFragmentCallbacks {
        void onSelectionStarted();
        void onListChanged();
        void onDetailClosed();
    }

    /**
     * Only the label's id goes into the arguments; the model is loaded again by the view model.
     */
    public static LawLabelFragment newInstance(LawLabelModel model) {
        long labelId = model.id;
        return newInstanceById(labelId);
    }

    public static LawLabelFragment newInstanceById(long id) {
        Bundle data = new Bundle();
        data.putLong(DATA_LABEL_MODEL_ID, id);

        LawLabelFragment fragment = new LawLabelFragment();
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            savedLayoutState = savedInstanceState.getParcelable(DATA_LAYOUT_MANAGER_STATE);
        }

        // A fragment made without newInstanceById fails here. getArguments() must also be
        // non-null, or this line throws before the check.
        if (!this.getArguments().containsKey(DATA_LABEL_MODEL_ID)) {
            throw new IllegalArgumentException("DATA_LABEL_MODEL_ID not found in arguments.");
        }

        AppComponent appComponent = ((Lawdroid) getActivity().getApplication()).component;
        this.tracker = appComponent.analyticsTrackerProvider.get();
        this.lawRepository = appComponent.selveRaServiceProvider.get();
        this.labelRepository = appComponent.labelDaoProvider.get();
        this.appSettings = appComponent.appSettingsProvider.get();
        this.database = appComponent.logger;

        long labelId = this.getArguments().getLong(DATA_LABEL_MODEL_ID);
        // The dialog opened by settingsButton uses the same "label_law_list" key.
        ListSettings settings = appSettings.getListSettings("label_law_list");
        presenter = new LawLabelViewModel(getContext(), database, this.lawRepository, this.labelRepository, this.appSettings, settings, labelId);
        presenter.currentItem = this;
        binding.setViewModel(presenter);
        // The false flag here differs from the true flag the history list passes for its own
        // "history_list" settings.
        binding.settingsButton.setOnClickListener(v -> LawNormItemListSettingsDialogFragment
                .newInstance("label_law_list", false)
                .show(getChildFragmentManager(), null)
        );
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the toolbar items are not
        // shown.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_law_label, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLawLabelBinding2.inflate(inflater, container, false);
        // The same menu resource is inflated both into the toolbar and into the actions menu, so
        // both offer the same three actions.
        binding.actionsMenu.inflateMenu(R.menu.fragment_law_label);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is cleared together with the view here, not in onDestroy.
        if (presenter != null) {
            presenter.clear();
        }
        layoutManager = null;
        adapter = null;
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true even when their guard skips the action, for example when
        // editing before labelModel is loaded.
        switch (item.getItemId()) {
            case R.id.fragment_law_label_label_edit:
                if (labelModel != null) {
                    LawLabelAddEditDialogFragment
                            .newInstance(labelModel)
                            .show(getChildFragmentManager(), null);
                }
                return true;
            case R.id.fragment_law_label_label_delete:
                if (presenter != null) {
                    presenter.removeLabel();
                }
                return true;
            case R.id.fragment_law_label_label_renew:
                if (presenter != null && adapter != null) {
                    // The provider name comes from the current adapter, so a renew is only
                    // possible after showLabel has run.
                    presenter.downloadLawList(adapter.getProviderName());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the view is already gone, layoutManager is null and no scroll state is saved.
        if (layoutManager != null) {
            outState.putParcelable(DATA_LAYOUT_MANAGER_STATE, layoutManager.onSaveInstanceState());
        }
    }


    @Override
    public void showError(String message) {
        // Errors stay on screen longer (LENGTH_LONG) than plain messages (LENGTH_SHORT).
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(final String msg) {
        Snackbar.make(getView(), msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showLabel(LawLabelModel labelModel, List<Object> items) {
        this.labelModel = labelModel;
        // A new adapter replaces the old one on each call, so any earlier selection is lost.
        adapter = new LabelAdapter(getContext(), lawRepository, items, R.layout.item_general_list_favorite_law_label, R.layout.item_general_list_law_norm_item_group_header);
        adapter.onItemClickListener = (view, position) -> {
            // With no action mode, a click opens the law; only UserLawNormEntity items react, and
            // group headers are ignored.
            if (actionMode == null) {
                Object item = adapter.getItem(position);
                if (item instanceof UserLawNormEntity) {
                    UserLawNormEntity lawNorm = (UserLawNormEntity)item;
                    tracker.logContentSelected(lawNorm, AnalyticsTracker.OriginScreen.LABEL_LIST);
                    // Laws already downloaded for their provider open directly in
                    // BrateVikActivity; all others are handed to the view model.
                    if (lawRepository.getSelveRa(lawNorm.providerId).isLawDownloadedByAbbreviation(lawNorm.machineReadableAbbreviation)) {
                        startActivity(BrateVikActivity.createIntent(getContext(), new LawNormIdentifier(() -> lawNorm)));
                    } else {
                        presenter.openLaw(lawNorm);
                    }
                }
            } else {
                // While the action mode is active a click toggles the item's selection
                if (adapter.selectedItems.get(position)) {
                    adapter.selectedItems.delete(position);
                } else {
                    adapter.selectedItems.put(position, true);
                }
                adapter.notifyItemChanged(position);
                // Clearing the last selection ends the mode; for example, with positions 2 and 5
                // selected, tapping 2 and then 5 leaves the size at 0, so clearActionMode runs.
                if (adapter.selectedItems.size() == 0) {
                    clearActionMode();
                }
            }
        };
        // A long click only starts selection mode; while a mode is active it does nothing.
        adapter.onItemLongClickListener = (view, position) -> {
            if (actionMode == null) {
                adapter.selectedItems.put(position, true);
                adapter.notifyItemChanged(position);
                if (listener != null) {
                    listener.onSelectionStarted();
                }
                // The returned mode is stored in actionMode, and its non-null value switches item
                // clicks to selection toggling.
                actionMode = getActivity().startActionMode(new LawLabelActionModeCallback(this));
            }
        };
        layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(adapter);
        binding.list.scheduleLayoutAnimation();
        // The scroll state is restored only after the adapter is attached, so the saved position
        // can be applied to the new items.
        if (savedLayoutState != null) {
            layoutManager.onRestoreInstanceState(savedLayoutState);
        }
        // This listener is set again on every showLabel, replacing the previous one.
        binding.actionsMenu.setOnMenuItemClickListener((actionMenuView, menuItem) -> {
            switch (menuItem.id) {
                case R.id.fragment_law_label_label_edit:
                    if (labelModel != null) {
                        LawLabelAddEditDialogFragment
                                .newInstance(labelModel)
                                .show(getChildFragmentManager(), null);
                    }
                    break;
                case R.id.fragment_law_label_label_delete:
                    presenter.removeLabel();
                    break;
                case R.id.fragment_law_label_label_renew:
                    if (adapter != null) {
                        presenter.downloadLawList(adapter.getProviderName());
                    }
                    break;
            }
        });
    }

    @Override
    public void onSettingsChanged() {
        if (presenter != null) {
            // A settings change reloads the whole label and its items, which leads to a new
            // showLabel call.
            presenter.loadLabel();
        }
    }

    @Override
    public void setMaximum(int position) {
        // The position argument is ignored, and the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setProgress(int position) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLabelRemoved() {
        // With two panes the host decides what replaces the detail; on one pane the fragment
        // navigates up to its parent activity.
        if (getResources().getBoolean(R.bool.two_pane)) {
            if (listener != null) {
                listener.onDetailClosed();
            }
        } else {
            Activity activity = getActivity();
            Intent upIntent = NavUtils.getParentActivityIntent(activity);
            if (upIntent == null) {
                // Navigation needs a parent activity declared in the manifest; without one this
                // throws instead of returning.
                throw new IllegalArgumentException("Activity " + activity.getClass().getSimpleName()
                        + " does not have a parent activity name specified. (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  element in your manifest?)");
            }
            activity.navigateUpTo(upIntent);
        }

    }

    @Override
    public void onLabelUpdated() {
        if (listener != null) {
            listener.onListChanged();
        }
    }

    @Override
    public void onItemsRemoved(List<UserLawNormEntity> lawNormModels) {
        // The removed items are not used here; the host is only told that the list changed.
        if (listener != null) {
            listener.onListChanged();
        }
    }

    /**
     * Non-null while selection mode is active; clearActionMode resets it to null.
     */
    public ActionMode actionMode = null;

    @Override
    public void onLabelNameSelected(String name) {
        LawLabelViewModel model = presenter;
        // The label id and the new name are logged before the update. Success goes to
        // onLabelUpdated and failure to onLabelUpdateError, both on the view model.
        model.logger.info("LawLabelFragmentViewModel", "Attempting to update label model with id %d: New name: %s",
                Long.valueOf(model.labelId), name);
        // The rename runs on the io scheduler, and its result comes back on the main thread. The
        // subscription goes into the view model's disposables.
        model.disposables.add(Completable.fromAction(() -> model.renameLabel(name)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> model.onLabelUpdated(), throwable -> model.onLabelUpdateError(throwable)));
    }

    /**
     * Does nothing when no mode is active; otherwise it finishes the mode, resets the field and
     * drops all selections from the adapter.
     */
    public void clearActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
            adapter.clearSelections();
        }
    }
}
