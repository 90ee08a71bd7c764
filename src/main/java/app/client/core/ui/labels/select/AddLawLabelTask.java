/*
 * RxJava Action that inserts a new label holding only the given name as its title; other fields
 * keep the model's defaults, and an exception from insert leaves run.
 */
package app.client.core.ui.labels.select;

import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;

import io.reactivex.functions.Action;

/**
 * Creates a label with the given name.
 */
public final class AddLawLabelTask implements Action {
    private final LawLabelSelectPresenter presenter;
    private final String name;

    public AddLawLabelTask(LawLabelSelectPresenter presenter, String name) {
        this.presenter = presenter;
        this.name = name;
    }

    @Override
    public void run() {
        final LawLabelModel label = new LawLabelModel();
        label.title = name;
        presenter.labelDao.insert(label);
    }
}
