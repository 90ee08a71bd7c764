/*
 * RxJava Consumer that logs a failed label creation through the presenter's logger, with the
 * throwable, the label name and the error message, under the dialog view model's tag.
 */
package app.client.core.ui.labels.select;

import io.reactivex.functions.Consumer;

/**
 * Logs a label that could not be created.
 */
public final class LabelSelectErrorAction implements Consumer<Throwable> {
    private final LawLabelSelectPresenter presenter;
    private final String name;

    public LabelSelectErrorAction(LawLabelSelectPresenter presenter, String name) {
        this.presenter = presenter;
        this.name = name;
    }

    @Override
    public void accept(Throwable error) {
        presenter.logger.error("LawLabelSelectDialogFragmentViewModel", error,
                "Error while creating label %s: %s", name, error.getMessage());
    }
}
