package app.label;

import android.content.Context;
import android.util.Pair;

import de.drasatia.lawdroid.R;

import app.data.dao.LabelDao;
import app.law.viewmodel.LawDownloadViewModel;
import app.settings.AppSettings;
import app.settings.ListSettings;
import app.settings.PrefsListSettings;
import download.SelveRaService;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import common.lib.android.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.databinding.ObservableField;

import app.util.ListSorting;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Model implementation holding all used data for the label UI
 */
public final class LawLabelViewModel extends LawDownloadViewModel<LawLabelViewModel.Callback> {

    /**
     * Repository to load the label from
     */
    public final LabelDao labelRepository;
    /**
     * Settings to use for the sorting order
     */
    public final ListSettings sortOrder;
    /**
     * The id of the label to load and process
     */
    public final long labelId;

    /**
     * The label to show and work with
     */
    public LawLabelModel label;

    /**
     * Observable name of the label
     */
    public final ObservableField<String> labelName;
    /**
     * The amount of items in the label
     */
    public final ObservableField<Integer> itemCount;
    /**
     * Text showing the amount of items in the label
     */
    public final ObservableField<String> countText;

    /**
     * Composite of observables to dispose on destruction
     */
    public final CompositeDisposable disposables2;

    /**
     * Loading begins here. If no callback is attached when results arrive, only labelName,
     * itemCount and countText are updated.
     */
    public LawLabelViewModel(Context context, Logger cache, SelveRaService selveRaService, LabelDao labelRepository, AppSettings settings, ListSettings sortOrder, long labelId) {
        super(context, cache, selveRaService, settings);

        this.labelRepository = labelRepository;
        this.sortOrder = sortOrder;
        this.labelId = labelId;

        this.labelName = new ObservableField<>();
        this.itemCount = new ObservableField<>();
        this.countText = new ObservableField<>();


        this.disposables2 = new CompositeDisposable();

        // load the label
        loadLabel();
    }

    /**
     * Starts loading the label and its items from the database. This method is automatically called when
     * this model is constructed
     */
    public void loadLabel() {
        logger.debug("LawLabelFragmentViewModel", "Attempting to load UserLabelEntity with id %d.", this.labelId);
        disposables2.add(Single.fromCallable(() -> {
            // query the label by its id
            final LawLabelModel label = this.labelRepository.database.userLabelEntityDao().findById(this.labelId);
            // If no row matched, label is null here and getLabelItems throws, which reaches the
            // error branch below.
            final List<LabelNormEntity> norms = this.labelRepository.getLabelItems(label);
            return new Pair<>(label, norms);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(result -> {
                    // Each join entity is unwrapped into its norm, keeping the order of
                    // result.second.
                    final List<UserLawNormEntity> normList = new ArrayList<>();
                    for(LabelNormEntity fkNorm : result.second) {
                        normList.add(fkNorm.norm);
                    }
                    return Single.just(new Pair<>(result.first, normList));
                })
                // sort or group the items
                .flatMap(result -> {
                    logger.info("LawLabelFragmentViewModel", "Loaded %d label items.", result.second.size());

                    final Content content = new Content();
                    content.label = result.first;
                    // The count is taken before grouping, so it counts norms only, not the group
                    // header strings added below.
                    content.itemCount = result.second.size();

                    ListSorting.sortBySortByAndGropBy(sortOrder, result.second);

                    List<Object> resultList;
                    // check whether we need to reverse the order
                    if(((PrefsListSettings) sortOrder).getSortDirection() == ListSettings.SortDirection.DESCENDING) {
                        Collections.reverse(result.second);
                    }

                    // Without grouping, the list passed on holds only UserLawNormEntity. The
                    // unchecked cast shares that same list; no copy is made.
                    if(((PrefsListSettings) sortOrder).getGroupBy() != ListSettings.GroupBy.NONE) {
                        final Map<String, List<UserLawNormEntity>> result2 = ListSorting.groupBySortByAndGroupBy(lawRepository, sortOrder, result.second);
                        resultList =  new ArrayList<>();
                        // transform
                        for(Map.Entry<String, List<UserLawNormEntity>> entry : result2.entrySet()) {
                            // The flattened list mixes types: each group key as a String, then
                            // that group's norms. For example, {"A": [n1, n2], "B": [n3]} becomes
                            // ["A", n1, n2, "B", n3]. Group order follows the map's iteration
                            // order.
                            resultList.add(entry.getKey());
                            for(UserLawNormEntity fkNorm : entry.getValue()) {
                                resultList.add(fkNorm);
                            }
                        }
                    } else {
                        // use list as is
                        resultList = (List<Object>) (List<?>) result.second;
                    }

                    // set the list as result
                    content.items = resultList;

                    return Single.just(content);
                })
                // receive all results on main thread again
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    logger.info("LawLabelFragmentViewModel", "Successfully loaded UserLabelEntity with id %d. (%s).", this.labelId, result.label.title);
                    // set the label
                    this.label = result.label;

                    this.labelName.set(result.label.title);

                    // update the observable count
                    this.itemCount.set(result.itemCount);
                    // The count both picks the plural form and fills the number. 1 uses the
                    // singular form with "1"; 5 uses the plural form with "5".
                    this.countText.set(context.getResources().getQuantityString(R.plurals.fragment_law_label_count, result.itemCount, result.itemCount));

                    // send the result
                    if(currentItem != null) {
                        this.currentItem.showLabel(label, result.items);
                    }
                }, error -> {
                    // Any error is logged and shown as one generic message. The observable fields
                    // keep their previous values.
                    logger.error("LawLabelFragmentViewModel", error, "Error while receiving UserLabelEntity with id %d: %s", this.labelId, error.getMessage());
                    // simply inform the user about it
                    if(currentItem != null) {
                        currentItem.showError(context.getString(R.string.error_label_load));
                    }
                }));
    }

    /**
     * Removes this label from the database
     */
    public void removeLabel() {
        logger.debug("LawLabelFragmentViewModel", "Attempting to remove label model with id %d.", this.labelId);
        // onLabelRemoved fires only after deleteLabel completes. Failures are logged, not shown to
        // the user.
        disposables2.add(Completable.fromAction(() -> labelRepository.deleteLabel(this.labelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    logger.info("LawLabelFragmentViewModel", "Successfully removed label model %d.", this.labelId);
                    // send the label removed callback
                    if(this.currentItem != null) {
                        this.currentItem.onLabelRemoved();
                    }
                }, e -> logger.error("LawLabelFragmentViewModel", e, "Error while removing label model %d: %s", this.labelId, e.getMessage()))
        );
    }

    /**
     * Rename the label in the database
     * @param name The new name for the label
     */
    public void renameLabel(final String name) throws Exception {
        // label must already be loaded. The in-memory title changes before the write, so it stays
        // renamed even if the update throws.
        this.label.title = name;
        // update the label; any exception propagates to the caller
        labelRepository.database.userLabelEntityDao().update(this.label);
    }

    @Override
    public void clear() {
        super.clear();
        // disposables2 belongs to this class, so it is disposed here in addition to super.clear().
        if(this.disposables2 != null && !this.disposables2.isDisposed()) {
            this.disposables2.dispose();
        }
    }

    public void removeItemsFromLabel(List<UserLawNormEntity> items) throws Exception {
        // Items are removed one at a time. If one throws, earlier removals remain and later ones
        // are skipped.
        for(UserLawNormEntity item : items) {
            labelRepository.removeFromLabel(labelId, item);
        }
    }

    /**
     * The callback runs first, then the reload replaces the shown items with fresh database
     * content.
     */
    public void onItemsRemoved(List<UserLawNormEntity> lawLabelItemEntities) throws Exception{
        if(currentItem != null) {
            this.currentItem.onItemsRemoved(lawLabelItemEntities);
        }

        // reload label from database
        loadLabel();
    }

    /**
     * The reload runs even without a callback, so the observable fields pick up the new name.
     */
    public  void onLabelUpdated() throws  Exception {
        logger.info("LawLabelFragmentViewModel", "Successfully updated label model with id %d.", labelId);
        // send label updated callback
        if(currentItem != null) {
            currentItem.onLabelUpdated();
        }
        // reload the view from database
        loadLabel();
    }

    /**
     * This only logs: the user is not informed and no reload happens.
     */
    public void onLabelUpdateError(Throwable t) throws Exception {
        logger.error("LawLabelFragmentViewModel", t, "Error while updating label model with id %d", labelId);
    }

    /**
     * Callback for this view model
     */
    public interface Callback extends LawDownloadViewModel.Callback {
        /**
         * Called, as soon as the label has been loaded
         * @param label The label
         * @param lawNorms Items of this label
         */
        void showLabel(LawLabelModel label, List<Object> lawNorms);

        /**
         * Called after the current label has been removed from database
         */
        void onLabelRemoved();

        /**
         * Called as soon as the given items have been removed
         * from the current label model
         * @param items The items which have been removed
         */
        void onItemsRemoved(final List<UserLawNormEntity> items);


        /**
         * Called after the current label has been updated
         */
        void onLabelUpdated();
    }

    /**
     * Container holding all loaded content
     */
    public static final class Content {
        /**
         * The label itself
         */
        public LawLabelModel label;

        /**
         * Amount of items in this label
         */
        public int itemCount;
        /**
         * Items of this label
         */
        public List<Object> items;
    }
}
