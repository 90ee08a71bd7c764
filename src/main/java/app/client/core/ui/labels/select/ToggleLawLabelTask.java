/*
 * RxJava Action that flips one label's membership for a law or norm entry through the presenter's
 * labelDao.
 */
package app.client.core.ui.labels.select;

import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

import io.reactivex.functions.Action;

/**
 * Takes the law or norm off the label if it is under it, else puts it under the label.
 */
public final class ToggleLawLabelTask implements Action {
    private final LawLabelSelectPresenter presenter;
    private final LawLabelSelectPresenter.LawLabelSelectItem item;
    private final UserLawNormEntity normEntity;
    private final LawLabelModel label;

    public ToggleLawLabelTask(LawLabelSelectPresenter presenter, LawLabelSelectPresenter.LawLabelSelectItem item,
                              UserLawNormEntity normEntity, LawLabelModel label) {
        this.presenter = presenter;
        this.item = item;
        this.normEntity = normEntity;
        this.label = label;
    }

    @Override
    public void run() {
        // The choice rests on the selected flag captured when the item was loaded, not on a fresh
        // read, so the item must come from the current labels list. When selected is true the
        // entry is removed by label id; when false it is added wrapped in a new LabelNormEntity.
        if (item.selected) {
            presenter.labelDao.removeFromLabel(label.id, normEntity);
        } else {
            presenter.labelDao.addNorm(label.id, new LabelNormEntity(normEntity));
        }
    }
}
