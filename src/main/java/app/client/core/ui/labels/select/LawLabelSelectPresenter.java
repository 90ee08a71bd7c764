/*
 * Builds, for one law and optional norm, the list of all labels, each marked with whether that law
 * or norm is under it, and publishes it through labels. loadLabels does the DAO reads on the io
 * scheduler and sets the result on the main thread. The task and action classes beside it reuse
 * labelDao and logger and call loadLabels again after changes. Subscriptions go into disposables
 * so they can be disposed together.
 */
package app.client.core.ui.labels.select;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.data.dao.LabelDao;
import common.lib.android.util.logging.Logger;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.fragments.labels.select.LawLabelSelectDialogFragment;
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent;
import identifiers.entities.LawEntity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every label with whether the law (or its norm) is under it, and asks for a new label.
 */
public final class LawLabelSelectPresenter {

    public final Context context;
    public final Logger logger;
    public final LabelDao labelDao;
    public final LawEntity law;
    public final String normKey;
    public final String normTitle;

    /**
     * Holds the latest loaded list and has no value until the first load succeeds.
     */
    public final MutableLiveData<List<LawLabelSelectItem>> labels = new MutableLiveData<>();
    public final MutableSingleLiveEvent<Boolean> addLabelEvent = new MutableSingleLiveEvent<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public LawLabelSelectDialogFragment listener;

    public LawLabelSelectPresenter(Context context, Logger logger, LabelDao labelDao, LawEntity law, String normKey, String normTitle) {
        this.context = context;
        this.logger = logger;
        this.labelDao = labelDao;
        this.law = law;
        this.normKey = normKey;
        this.normTitle = normTitle;
    }

    public void loadLabels() {
        // The id is built once on the calling thread and compared with each label item's
        // lawNormId.
        final String lawNormId = new UserLawNormEntity(law, normKey, normTitle).id;
        disposables.add(Single.fromCallable(() -> {
            final List<LawLabelSelectItem> items = new ArrayList<>();
            for (LawLabelModel label : labelDao.getLabels()) {
                boolean selected = false;
                for (LabelNormEntity item : labelDao.getLabelItems(label)) {
                    // Using |= instead of breaking keeps scanning but never resets a match: with
                    // label items [x, y] and lawNormId y the label ends selected, and a label with
                    // no items stays unselected.
                    selected |= lawNormId.equals(item.lawNormId);
                }
                items.add(new LawLabelSelectItem(label, selected));
            }
            return items;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(labels::setValue,
                        error -> logger.error("LawLabelSelectDialogFragmentViewModel", error, "Error while loading labels: %s", error.getMessage())));
    }

    /** Asks the view for the name of a new label. */
    public void addLabel() {
        addLabelEvent.setValue(true);
    }

    /**
     * A label and whether the law or norm is under it.
     */
    public static final class LawLabelSelectItem {
        public final LawLabelModel label;
        public final boolean selected;

        public LawLabelSelectItem(LawLabelModel label, boolean selected) {
            this.label = label;
            this.selected = selected;
        }
    }
}
