/*
 * RxJava Consumer that logs a failed add or remove of a law or norm entry on a label. The log
 * names the entry, the label's title and id, and the error message, under the dialog view model's
 * tag.
 */
package app.client.core.ui.labels.select;

import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

import io.reactivex.functions.Consumer;

/**
 * Logs a failed toggle.
 */
public final class ToggleErrorAction implements Consumer<Throwable> {
    private final LawLabelSelectPresenter presenter;
    private final UserLawNormEntity normEntity;
    private final LawLabelModel label;

    public ToggleErrorAction(LawLabelSelectPresenter presenter, UserLawNormEntity normEntity, LawLabelModel label) {
        this.presenter = presenter;
        this.normEntity = normEntity;
        this.label = label;
    }

    @Override
    public void accept(Throwable error) {
        // The entry is formatted with %s, so the log shows whatever its toString gives.
        presenter.logger.error("LawLabelSelectDialogFragmentViewModel", error,
                "Error while adding/removing UserLawNormEntity %s to/from label %s (%d): %s", normEntity, label.title, label.id, error.getMessage());
    }
}
