/*
 * RxJava Action that logs a created label and then calls loadLabels, so the presenter's labels
 * LiveData is rebuilt from the DAO.
 */
package app.client.core.ui.labels.select;

import io.reactivex.functions.Action;

/**
 * Lists the labels again once a new one is created.
 */
public final class LabelSelectSuccessAction implements Action {
    private final LawLabelSelectPresenter presenter;

    public LabelSelectSuccessAction(LawLabelSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.logger.info("LawLabelSelectDialogFragmentViewModel", "Created label.");
        presenter.loadLabels();
    }
}
