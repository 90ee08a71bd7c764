/*
 * Drives the contextual action bar shown while laws are selected in the label screen. The menu is
 * inflated on creation. Item clicks hand the adapter's current selection to the fragment's view
 * model to download, delete or remove items from the label, then end the action mode through the
 * fragment. Destroying the mode also calls clearActionMode.
 */
package app.label;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.labels.LawLabelFragment;

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LawLabelActionModeCallback implements ActionMode.Callback {
    public final LawLabelFragment fragment;

    public LawLabelActionModeCallback(LawLabelFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Each action except select-all reads the selection before calling clearActionMode, so the
     * selection is taken while it still exists.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Returns true for the four handled ids and false otherwise, so the framework treats other
        // items as unhandled.
        switch(item.getItemId()) {
            case R.id.label_item_action_download:
                // download the selected law(s)
                fragment.presenter.downloadLaws(fragment.adapter.getSelectedItems());
                // destroy this action mode callback
                fragment.clearActionMode();
                return true;
            case R.id.label_item_action_remove:
                // remove the selected law(s)
                fragment.presenter.deleteLaws(fragment.adapter.getSelectedItems());
                // destroy action mode callback
                fragment.clearActionMode();
                return true;

            case R.id.label_item_action_un_label:
                // The view model and selection are held in locals so the lambdas below still have
                // them after clearActionMode runs.
                final LawLabelViewModel viewModel = fragment.presenter;
                final List<UserLawNormEntity> selected = fragment.adapter.getSelectedItems();
                // Removal runs on the io scheduler. On success, onItemsRemoved runs on the main
                // thread, notifies the callback and reloads the label. Errors go to
                // LabelErrorConsumer, which discards them. The subscription is added to
                // disposables2, so clearing the view model disposes it.
                viewModel.disposables2.add(Completable.fromAction(() -> viewModel.removeItemsFromLabel(selected))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> viewModel.onItemsRemoved(selected), LabelErrorConsumer.instance));

                // destroy action mode callback
                fragment.clearActionMode();
                return true;

            case R.id.label_item_select_all:
                // Marks every adapter row selected by index, re-reading the size on each pass;
                // unlike the other actions, the mode stays open.
                for(int i = 0; i < fragment.adapter.items.size(); i++) {
                    fragment.adapter.setSelected(i, true);
                }
                return true;
        }

        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // inflate custom action mode menu
        mode.getMenuInflater().inflate(R.menu.fragment_law_label_context, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // end selection mode
        fragment.clearActionMode();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }
}
