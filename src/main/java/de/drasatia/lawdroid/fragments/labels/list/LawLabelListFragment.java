package de.drasatia.lawdroid.fragments.labels.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.LawLabelActivity;
import de.drasatia.lawdroid.fragments._base.TabBaseFragment;
import de.drasatia.lawdroid.fragments.labels.LawLabelFragment;

import download.SelveRaService;
import app.data.dao.LabelDao;
import app.settings.AppSettings;
import app.databinding.bindings.FragmentLawLabelListBinding;
import app.di.AppComponent;
import app.labels.LawLabelListActionCallback;
import app.labels.LawLabelListFragmentAdapter;
import app.labels.LawLabelListFragmentViewModel;
import app.labels.LawLabelListFragmentViewModel.LawLabelListFragmentListItem;
import common.lib.android.util.logging.Logger;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment used to list all created `Label`s.
 *
 * In case the application is run in two-pane mode, also shows details of the selected `Label`.
 *
 * @see TabBaseFragment
 * @see FragmentLawLabelListBinding Associated view
 */
public final class LawLabelListFragment extends TabBaseFragment implements
        LawLabelListFragmentViewModel.DataListener,
        LawLabelFragment.LawLabelFragmentCallbacks {

    /** Binding instance holding information about all view elements used by this instance. */
    public FragmentLawLabelListBinding binding;
    /** Presenter instance used to handle the business logic. */
    public LawLabelListFragmentViewModel presenter;
    /** Adapter used inside the {@link #binding}'s recycler view used to list the `Label`s. */
    public LawLabelListFragmentAdapter labelAdapter;

    /** Reference to the `Label` repository used by the presenter. */
    public LabelDao labelRepository;
    public SelveRaService lawRepository;
    public Logger logger;
    public AppSettings settings;

    /** Instance of {@link LawLabelFragment} used in two-pane mode to display details. */
    public LawLabelFragment labelFragment;

    // view stuff
    /** Current active action mode (if active) used to enable multi-selection of items. */
    public ActionMode actionMode;

    /** Position restored from the saved instance state. */
    public int twoPanePosition = -1;
    /** Position of the item currently shown in the detail pane. */
    public int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = FragmentLawLabelListBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup recycler view
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final AppComponent appComponent = ((Lawdroid) getActivity().getApplication()).component;

        // initialize
        logger = appComponent.logger;
        lawRepository = appComponent.selveRaServiceProvider.get();
        labelRepository = appComponent.labelDaoProvider.get();
        settings = appComponent.appSettingsProvider.get();

        final boolean twoPaneMode = getResources().getBoolean(R.bool.two_pane);

        if (savedInstanceState != null) {
            // A value of -1 means no position was restored, and updateLabels then falls back to
            // the first item.
            twoPanePosition = savedInstanceState
                    .getInt("LabelListFragment_twoPaneModeSelectedPosition", -1);
        }

        if (presenter != null) {
            presenter.clear();
        }
        presenter = new LawLabelListFragmentViewModel(getContext(), logger, lawRepository, settings,
                labelRepository);
        presenter.currentItem = this;

        // initialize binding
        binding.setViewModel(presenter);
        binding.setFragment(this);

        // setup observation
        // registers an observer to handle loaded labels
        presenter.labels.observe(getViewLifecycleOwner(), this::updateLabels);

        presenter.labelsDeleted.observe(getViewLifecycleOwner(), labels -> {
            // the detail fragment is no longer valid so we remove it
            removeDetail();

            // show message
            String text;
            // Exactly one deletion uses the singular message. Any other count, including zero,
            // uses the quantity text with the count filled in.
            if (labels.size() == 1) {
                text = getString(R.string.message_label_deleted_gen);
            } else {
                text = getString(R.string.message_label_deleted_quantity, labels.size());
            }

            final Snackbar bar = Snackbar.make(getView(), text, Snackbar.LENGTH_SHORT);
            bar.show();
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // When nothing is selected, -1 is saved, so after a restore updateLabels shows the first
        // item.
        outState.putInt("LabelListFragment_twoPaneModeSelectedPosition", selectedPosition);
    }

    @Override
    public void onResume() {
        // Labels are reloaded every time the fragment resumes, so changes made while it was not in
        // front show up.
        super.onResume();

        // initiate loading
        presenter.loadLabels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter is dropped together with the view. The next updateLabels then builds a fresh
        // one and attaches it to the new RecyclerView.
        labelAdapter = null;
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cleanup
        if (presenter != null) {
            // The presenter outlives the view; the last one is cleared when the fragment itself is
            // destroyed.
            presenter.clear();
        }
    }

    @Override
    public void onTabSelected() {
        // re-load items to catch any changes from other fragments
        presenter.loadLabels();
    }

    @Override
    public Class<?> getTabClass() {
        return LawLabelListFragment.class;
    }

    @Override
    public void onSelectionStarted() {
        // if selection changed and is empty -> finish action-mode
        if (actionMode != null) {
            endActionMode();
        }
    }

    @Override
    public void onListChanged() {
        // update the view with the new data from the DB
        presenter.loadLabels();
    }

    @Override
    public void showMessage(String message)
    {
        final Snackbar bar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        bar.show();
    }

    @Override
    public void onDetailClosed() {
        // the detail is no longer valid so remove it
        removeDetail();

        presenter.loadLabels();

        final Snackbar deletedSnackbar =
                Snackbar.make(getView(),
                        getString(R.string.message_label_deleted_gen),
                        Snackbar.LENGTH_LONG);
        deletedSnackbar.show();
    }

    /**
     * Helper method used to update the UI with the {@link LawLabelListFragmentListItem} to display.
     *
     * @param labels The collected `Label` items.
     */
    public void updateLabels(List<LawLabelListFragmentListItem> labels) {
        // initialize adapter if not done
        if (labelAdapter == null) {
            labelAdapter = new LawLabelListFragmentAdapter(labels);

            labelAdapter.onItemClickListener = (itemView, adapterPosition) -> {
                // While an action mode is active, a click toggles the item's selection instead of
                // opening it. Deselecting the last item ends the mode.
                if (actionMode != null) {
                    labelAdapter.toggleSelection(adapterPosition);

                    if (labelAdapter.getSelectedItemCount() == 0) {
                        endActionMode();
                    }

                    return null;
                }

                final Context context = getContext();

                final Intent intent;
                final boolean twoPaneMode = getResources().getBoolean(R.bool.two_pane);

                // In two-pane mode the detail is shown beside the list; otherwise the label opens
                // in its own activity.
                if (twoPaneMode) {
                    showDetail(adapterPosition);
                } else {
                    intent = LawLabelActivity.createIntent(
                            context, labelAdapter.getItem(adapterPosition).item);
                    startActivity(intent);
                }

                return null;
            };

            labelAdapter.onItemLongClickListener = (itemView, adapterPosition) -> {
                // A long click only starts the action mode. While a mode is active, long clicks do
                // nothing and selection changes through plain clicks.
                if (actionMode == null) {
                    labelAdapter.clearSelections();
                    labelAdapter.setItemSelected(adapterPosition, true);
                    // The detail pane's own action mode is finished first, so only one action mode
                    // is active at a time.
                    if (labelFragment != null) {
                        labelFragment.clearActionMode();
                    }

                    actionMode = getActivity().
                            startActionMode(new LawLabelListActionCallback(this));
                }

                return null;
            };
        } else {
            labelAdapter.setItems(labels);
        }

        // The adapter is attached only once, so the layout animation plays on the first load and
        // not on every reload.
        if (binding.recyclerView.getAdapter() == null) {
            binding.recyclerView.setAdapter(labelAdapter);
            binding.recyclerView.scheduleLayoutAnimation();
        }

        // if twoPaneMode is active -> display details for either the first label
        // or the item that was selected before destroying the view
        final boolean twoPaneMode = getResources().getBoolean(R.bool.two_pane);

        // An empty list shows no detail. Otherwise the current selection wins, then the restored
        // position, then the first item. Example: restored 3 with nothing selected shows item 3.
        if (twoPaneMode && labels.size() > 0) {
            if (selectedPosition >= labels.size()) {
                selectedPosition = -1;
            }
            if (selectedPosition < 0) {
                final int position =
                        twoPanePosition > -1 && twoPanePosition < labels.size() ? twoPanePosition : 0;
                twoPanePosition = -1;
                showDetail(position);
            } else {
                showDetail(selectedPosition);
            }
        }
    }

    /**
     * Helper method used to show the detail for a selected `Label`.
     * This mode uses {@link LawLabelFragment} to display a two-pane mode together with {@link LawLabelListFragment}.
     *
     * @param position The position of the `Label` to show details for.
     */
    public void showDetail(int position) {
        // Selections are cleared first, so exactly one item is highlighted as the one shown in
        // detail.
        labelAdapter.clearSelections();
        labelAdapter.setItemSelected(position, true);

        labelFragment = LawLabelFragment.newInstance(labelAdapter.getItem(position).item);
        labelFragment.listener = this;

        final FragmentManager childFragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The fragment is registered under the tag that removeDetail looks up.
        transaction.replace(R.id.fragment_label_list_container, labelFragment, "LabelListFragment_lawLabelFragment");
        transaction.commit();

        // This is set last. It drives both the saved state and the position chosen in
        // updateLabels.
        selectedPosition = position;
    }

    /**
     * Removes the current {@link LawLabelFragment} detail fragment and clears the internal reference.
     * Additionally resets the selected position.
     */
    public void removeDetail() {
        // The detail is looked up by tag instead of through labelFragment, so a detail restored by
        // the fragment manager after recreation is removed as well.
        final Fragment oldDetailTarget =
                getChildFragmentManager().findFragmentByTag("LabelListFragment_lawLabelFragment");
        if (oldDetailTarget != null) {
            final FragmentManager childFragmentManager = getChildFragmentManager();
            final FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(oldDetailTarget);
            transaction.commit();
        }

        // Resetting to -1 makes the next updateLabels choose a position again.
        selectedPosition = -1;
        labelFragment = null;
    }

    /**
     * The value is not used; any progress callback just redraws the whole list.
     */
    @Override
    public void setMaximum(int maximum) {
        // refresh the list
        labelAdapter.notifyDataSetChanged();
    }

    @Override
    public void setProgress(final int current) {
        // refresh the list
        labelAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        final Snackbar errorSnackbar =
                Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT);
        errorSnackbar.show();
    }

    /**
     * Called by the {@link ActionMode} callback when finishing an action-mode.
     *
     * Will also clear the current selection.
     */
    public void endActionMode() {
        // clear mode reference
        actionMode.finish();
        // Clearing the reference tells the click handlers that selection mode is over.
        actionMode = null;
        labelAdapter.clearSelections();
    }

    /** Ends the active action mode of the given fragment. */
    public static void requestEndActionMode(LawLabelListFragment fragment) {
        fragment.endActionMode();
    }
}
