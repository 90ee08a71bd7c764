/*
 * RxJava Action that logs a finished toggle and reloads the labels.
 */
package app.client.core.ui.labels.select;

import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

import io.reactivex.functions.Action;

/**
 * Lists the labels again after a toggle.
 */
public final class ToggleSuccessAction implements Action {
    private final LawLabelSelectPresenter presenter;
    private final UserLawNormEntity normEntity;
    private final LawLabelModel label;

    public ToggleSuccessAction(LawLabelSelectPresenter presenter, UserLawNormEntity normEntity, LawLabelModel label) {
        this.presenter = presenter;
        this.normEntity = normEntity;
        this.label = label;
    }

    @Override
    public void run() {
        // The entry appears through its toString, with the label's title and id.
        presenter.logger.info("LawLabelSelectDialogFragmentViewModel",
                "Added/removed UserLawNormEntity %s to/from label %s (%d).", normEntity, label.title, label.id);
        // Reloading rebuilds every item's selected flag from the DAO. The next ToggleLawLabelTask
        // relies on that flag to choose between add and remove.
        presenter.loadLabels();
    }
}
