package app.label;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.labels.LawLabelFragment;

import identifiers.labels.UserLawNormEntity;

import java.util.List;

public class LawLabelActionModeCallback implements ActionMode.Callback {
    public final LawLabelFragment fragment;

    public LawLabelActionModeCallback(LawLabelFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Each action except select-all reads the selection before calling endSelectionMode, so the
     * selection is taken while it still exists.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch(item.getItemId()) {
            case R.id.label_item_action_download:
                // download the selected law(s)
                fragment.viewModel.downloadLaws(fragment.adapter.getSelectedItems());
                // destroy this action mode callback
                fragment.endSelectionMode();
                return true;
            case R.id.label_item_action_remove:
                // remove the selected law(s)
                fragment.viewModel.deleteLaws(fragment.adapter.getSelectedItems());
                // destroy action mode callback
                fragment.endSelectionMode();
                return true;

            case R.id.label_item_action_un_label:
                final LawLabelViewModel viewModel = fragment.viewModel;
                // The selection is captured in a local because the lambdas below run after
                // selection mode has ended.
                final List<UserLawNormEntity> selected = fragment.adapter.getSelectedItems();
                // onItemsRemoved, which also reloads the label, runs only if every removal
                // completes without throwing.
                viewModel.disposables2.b(u.b.b.a(() -> viewModel.removeItemsFromLabel(selected))
                        .b(u.b.a0.a.c)
                        .a(u.b.u.a.a.a())
                        .a(() -> viewModel.onItemsRemoved(selected), LabelErrorConsumer.instance));

                // destroy action mode callback
                fragment.endSelectionMode();
                return true;

            // Unlike the other actions, select-all leaves selection mode active.
            case R.id.label_item_select_all:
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

    /**
     * Also runs when the user dismisses the mode without choosing an action.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // end selection mode
        fragment.endSelectionMode();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }
}
