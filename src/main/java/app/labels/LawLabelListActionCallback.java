/*
 * Inflates the label list's context menu and runs its actions against the adapter's selection and
 * the fragment's presenter view model. Remove and renew start work on the io scheduler and deliver
 * results on the main thread. Each adds its subscription to the view model's disposables and ends
 * the action mode right after subscribing, without waiting for the work. While the mode is shown,
 * the translucent status bar flag is cleared on Lollipop and newer; it is added back when the mode
 * is destroyed.
 */
package app.labels;

import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.labels.list.LawLabelListFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.LabelRemoveTask;

/**
 * Callback implementation for actions of an activated {@link ActionMode} for {@link LawLabelListFragment}.
 * Removing or renewing the selected labels finishes the active action mode afterwards.
 */
public class LawLabelListActionCallback implements ActionMode.Callback {

    public final LawLabelListFragment labelListFragment;


    public LawLabelListActionCallback(LawLabelListFragment labelListFragment) {
        this.labelListFragment = labelListFragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        final MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.fragment_label_list_context, menu);

        // Returning true lets the action mode start; false would cancel it.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.fragment_label_list_context_action_select_all:
                this.labelListFragment.labelAdapter.selectAll();
                return true;
            case R.id.fragment_label_list_context_action_remove: {
                final LawLabelListFragmentViewModel viewModel = this.labelListFragment.presenter;
                // The selection is read once, and this same list is handed to every task and
                // handler of the action.
                final List selectedLabels = this.labelListFragment.labelAdapter.getSelectedItems();
                viewModel.logger.debug("LawLabelListFragmentViewModel", "Attempting to remove %d label models.",
                        ((ArrayList) selectedLabels).size());
                // LabelRemoveTask is used twice: with 0 as the action run on the io scheduler, and
                // with 1 as the completion callback on the main thread. Errors go to
                // RemoveLabelsErrorHandler.
                viewModel.disposables.add(Completable.fromAction(new LabelRemoveTask(0, viewModel, selectedLabels)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LabelRemoveTask(1, viewModel, selectedLabels),
                                viewModel.new RemoveLabelsErrorHandler<>(selectedLabels)));
                // The action mode ends immediately, while the removal may still be running.
                this.labelListFragment.endActionMode();
                return true;
            }
            case R.id.fragment_label_list_context_renew: {
                final LawLabelListFragmentViewModel viewModel = this.labelListFragment.presenter;
                final List selectedLabels = this.labelListFragment.labelAdapter.getSelectedItems();
                viewModel.logger.debug("LawLabelListFragmentViewModel",
                        "Attempting to update LawNormItemModels of %d label models.",
                        ((ArrayList) selectedLabels).size());
                // LoadUserLabelItemsTask runs on the io scheduler; its result goes to
                // LabelsUpdatedHandler on the main thread, or the error to RetrieveErrorHandler.
                viewModel.disposables.add(Single.fromCallable(viewModel.new LoadUserLabelItemsTask<>(selectedLabels)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(viewModel.new LabelsUpdatedHandler<>(selectedLabels),
                                viewModel.new RetrieveErrorHandler<>(selectedLabels)));
                this.labelListFragment.endActionMode();
                return true;
            }
            default:
                // Returning false reports the click as not handled by this callback.
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        LawLabelListFragment.requestEndActionMode(this.labelListFragment);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.labelListFragment.getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.labelListFragment.getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Returning false reports that the menu was not changed; the method is used here only to
        // clear the status bar flag.
        return false;
    }
}
