/*
 * Loads the user's favorites and non-empty labels with RxJava and publishes them through LiveData
 * for the dashboard. Each load reads from its provider on the io scheduler, sorts with the stored
 * list settings and reverses the result for descending order. It then delivers the result on the
 * main thread. A loading flag is raised only until a first load succeeds. A failed first load
 * lowers the flag but leaves the first-load marker set, so the next call shows the indicator
 * again. Subscriptions are kept in the inherited disposables container.
 */
package app.dashboard.factories

import androidx.lifecycle.MutableLiveData
import app.settings.AppSettings
import app.settings.ListSettings
import app.settings.PrefsListSettings
import app.util.sortBySortByAndGropBy
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel
import app.data.dao.LabelDao
import app.data.dao.LawRepository
import app.law.viewmodel.LawdroidViewModelBase2
import common.lib.android.util.logging.Logger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections

internal class DashboardOverviewViewModel(
    private val configuration: AppSettings,
    private val favoriteProvider: LawRepository,
    private val labelProvider: LabelDao,
    logger: Logger
) : LawdroidViewModelBase2(logger) {

    // favorites
    val areFavoritesLoading = MutableLiveData<Boolean>()
    /**
     * Written only on success, so an error leaves the previous list in place.
     */
    val favorites = MutableLiveData<List<FavoriteEntity>>()
    /**
     * Cleared only after a successful load.
     */
    var favoritesFirstLoad = true

    // labels
    val areLabelsLoading = MutableLiveData<Boolean>()
    /**
     * Holds only labels that have at least one item.
     */
    val labels = MutableLiveData<List<LabelData>>()
    var labelsFirstLoad = true

    fun loadFavorites() {
        // fetch the favorites from the provider
        logger.debug(TAG, "Attempting to load favorites")
        // Later reloads refresh the list without showing the indicator.
        if (favoritesFirstLoad) areFavoritesLoading.value = true

        disposables.add(Single
            .fromCallable {
                // Runs on an io thread because of subscribeOn below.
                favoriteProvider.getFavorites()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // apply the list settings
                val listSettings = configuration.getListSettings("favorite_list")
                // Still on the io scheduler, so the sort and the reversal run off the main thread.
                sortBySortByAndGropBy(listSettings, it)
                // The reversal is in place and runs after the sort, so descending order is the exact
                // reverse of the order the sort leaves.
                if ((listSettings as PrefsListSettings).sortDirection == ListSettings.SortDirection.DESCENDING) {
                    Collections.reverse(it)
                }
                // Wrapping in Single.just makes this flatMap act as a plain map.
                Single.just(it)

            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread, so setting LiveData values directly is allowed here.
                logger.info(TAG, "Loaded %d favorites.", it.size)
                if (favoritesFirstLoad) {
                    areFavoritesLoading.value = false
                    favoritesFirstLoad = false
                }
                // Published on every success, even when the list is unchanged.
                favorites.value = it
            }, {
                // Only logs and hides the indicator; favoritesFirstLoad stays true.
                logger.error(TAG, it, "Error while loading favorites: %s.", it.message)
                if (favoritesFirstLoad) areFavoritesLoading.value = false
            }))
    }

    fun loadLabels() {
        // fetch the label data from the provider
        logger.debug(TAG, "Attempting to load labels.")
        if (labelsFirstLoad) areLabelsLoading.value = true

        disposables.add(Single
            .fromCallable {
                // Read on the io thread, like the favorites query.
                labelProvider.labels
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // apply the list settings
                val listSettings = configuration.getListSettings("label_law_list")

                // Built fresh on each load, so the previous labels are never modified.
                val tempLabels = ArrayList<LabelData>()
                for (label in it) {
                    // One provider query per label, so 10 labels mean 10 calls on the io thread.
                    val tempLabelItems = labelProvider.getLabelItems(label)
                    // Each label's items are sorted on their own with the "label_law_list"
                    // settings.
                    sortBySortByAndGropBy(listSettings, tempLabelItems)
                    if ((listSettings as PrefsListSettings).sortDirection == ListSettings.SortDirection.DESCENDING) {
                        Collections.reverse(tempLabelItems)
                    }
                    // With 3 labels where one has no items, 2 LabelData entries are published.
                    if (tempLabelItems.isNotEmpty()) {
                        // only use label if it contains any items
                        tempLabels.add(
                            LabelData(
                                label,
                                tempLabelItems
                            )
                        )
                    }
                }

                // Wrapping in Single.just makes this flatMap act as a plain map.
                Single.just(tempLabels)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fetchedLabels ->
                logger.info(TAG, "Loaded %d labels.", fetchedLabels.size)

                // deactivate the progress indicator
                if (labelsFirstLoad) {
                    // Only the first successful load lowers the indicator and ends first-load
                    // mode.
                    areLabelsLoading.value = false
                    labelsFirstLoad = false
                }

                // Replaces the whole label list in one update.
                labels.value = fetchedLabels
            }, {
                logger.error(TAG, it, "Error while loading labels: %s.", it.message)
                // labelsFirstLoad stays true, so a retry shows the indicator again.
                if (labelsFirstLoad) areLabelsLoading.value = false
            }))
    }

    /**
     * Holder class for a [LawLabelModel] and its label items.
     */
    data class LabelData(val userLabelEntity: LawLabelModel, val labelItems: List<LabelNormEntity>) {
        /**
         * Uses a fixed name in place of the generated class name in the text.
         */
        override fun toString() =
            "DashboardOverviewFragmentLabelData(userLabelEntity=$userLabelEntity, labelItems=$labelItems)"
    }

    companion object {
        /**
         * Tag passed to every logger call in this class.
         */
        private const val TAG = "DashboardOverviewFragmentViewModel"
    }
}
