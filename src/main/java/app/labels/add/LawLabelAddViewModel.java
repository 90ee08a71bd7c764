/*
 * Holds the state of a dialog that creates a label or renames an existing one: the name field, a
 * loading flag and the label being edited, if any. collectLabelNames turns loaded labels into
 * names, and onLabelNamesLoaded or onLabelNamesError take the outcome of that names load.
 */
package app.labels.add;

import android.content.Context;

import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import app.data.dao.LabelDao;
import app.law.viewmodel.ViewModelBase;
import common.lib.android.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.ObservableField;

import io.reactivex.disposables.CompositeDisposable;

public final class LawLabelAddViewModel extends ViewModelBase<LawLabelAddViewModel.LabelNamesListener> {

    /**
     * Starts false and is set to true once label names have arrived; an error leaves it unchanged.
     */
    public final ObservableField<Boolean> loadingState;

    public final ObservableField<String> labelName;

    public final CompositeDisposable disposables;

    public LabelDao labelSource;

    public LawLabelModel label;

    public LawLabelAddViewModel(Context context, Logger logger, LabelDao labelSource,
                                LawLabelModel existingLabel) {
        super(context, logger);
        this.labelSource = labelSource;
        this.label = existingLabel;
        this.loadingState = new ObservableField<>(false);
        this.labelName = new ObservableField<>("");
        this.disposables = new CompositeDisposable();

        // When editing, the name field starts with the current title; a new label starts with an
        // empty name.
        if(existingLabel != null) {
            this.labelName.set(existingLabel.title);
        }
    }

    public void onLabelNamesLoaded(final List<String> labels) throws Exception {
        this.logger.info("LawLabelAddDialogFragmentViewModel", "Loaded %d label names.", labels.size());
        if (this.currentItem != null) {
            this.currentItem.showLabelNames(labels);
        }
        // Set even when no listener is attached, so the flag reflects the finished load, not its
        // delivery.
        this.loadingState.set(true);
    }

    public void onLabelNamesError(final Throwable error) throws Exception {
        this.logger.error("LawLabelAddDialogFragmentViewModel", error, "Error while loading label names: %s", error.getMessage());
    }

    public List<String> collectLabelNames(final List<LawLabelModel> labels) throws Exception {
        final List<String> labelNames = new ArrayList<>();
        for (final LawLabelModel label : labels) {
            labelNames.add(label.title);
        }
        // The edited label's own title is dropped so it is not listed among the other names, and
        // remove deletes only the first match. Example: titles [Tax, Work] while editing Work give
        // [Tax].
        if(this.label != null) {
            labelNames.remove(this.label.title);
        }
        return labelNames;
    }

    public interface LabelNamesListener {
        void showLabelNames(final List<String> labels);
    }
}
