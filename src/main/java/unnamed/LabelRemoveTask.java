/*
 * Runs label removal against a LawLabelListFragmentViewModel owner, with the same labels list
 * driving both the deletes and the report.
 */
package unnamed;

import app.labels.LawLabelListFragmentViewModel;

import java.util.List;

/**
 * kind 0 deletes every label by item id, and kind 1 logs the count, publishes the list and
 * reloads. labels must be a List of LawLabelListFragmentListItem; other kinds throw NullPointerException.
 */
public final class LabelRemoveTask implements io.reactivex.functions.Action {
    public final Object owner;
    public final Object labels;
    public final int kind;

    public LabelRemoveTask(int kind, Object owner, Object labels) {
        this.kind = kind;
        this.owner = owner;
        this.labels = labels;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                // An empty list deletes nothing, while kind 1 still logs zero, publishes it and
                // reloads.
                for(final LawLabelListFragmentViewModel.LawLabelListFragmentListItem userLabelEntity : (List<LawLabelListFragmentViewModel.LawLabelListFragmentListItem>) this.labels) {
                    ((LawLabelListFragmentViewModel) this.owner).userLabelProvider.deleteLabel(userLabelEntity.item.id);
                }
                return;
            case 1: {
                final LawLabelListFragmentViewModel owner = (LawLabelListFragmentViewModel) this.owner;
                // The count is the size of the given list, taken before anything is published.
                owner.logger.info("LawLabelListFragmentViewModel", "Successfully removed %d label models.", ((List) this.labels).size());
                final List<LawLabelListFragmentViewModel.LawLabelListFragmentListItem> list = (List<LawLabelListFragmentViewModel.LawLabelListFragmentListItem>) this.labels;
                // The removed list is published first, and only then are the labels reloaded.
                owner.labelsDeleted.setValue(list);
                owner.loadLabels();
                return;
            }
        }
        throw null;
    }

}
