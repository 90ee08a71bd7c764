/*
 * Loads the user's history entries from the DAO on an I/O thread, orders and optionally groups
 * them by the history list settings on a computation thread, and publishes the resulting flat list
 * of rows to LiveData on the main thread. Grouped output puts a header row before each group's
 * entry rows. Each entry row also carries its offline availability and provider title, both looked
 * up through the repository. Load failures are reported to the current view callback as a
 * localized error string. Clearing runs through deleteAllHistory, onHistoryCleared fires the
 * historyCleared event, and clear() disposes both outstanding subscriptions.
 */
package app.history

import android.content.Context
import app.comparators.HistoryEntryComparator
import app.data.dao.HistoryDao
import app.law.viewmodel.BrateVikModelBase
import app.settings.AppSettings
import app.settings.ListSettings
import app.util.groupBySortByAndGroupBy
import app.util.sortBySortByAndGropBy
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import common.lib.android.util.logging.Logger
import download.SelveRaService
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity
import androidx.lifecycle.MutableLiveData
import app.settings.PrefsListSettings
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Callable

class HistoryListViewModel constructor(context: Context, logger: Logger,
                                       lawRepository: SelveRaService,
                                       downloadSettings: AppSettings,
                                       private val userHistoryProvider: HistoryDao) :
BrateVikModelBase<HistoryListViewModel.ViewCallback>(context, logger, lawRepository, downloadSettings) {
    /**
     * Handle to the running load, kept so clear() can dispose it.
     */
    private var loadHistorySubscription: Disposable? = null
    /**
     * Public and not assigned within this class; clear() disposes whatever handle it holds.
     */
    @JvmField
    var clearDisposable: Disposable? = null

    /**
     * Flat row list in display order: group headers and entry rows together.
     */
    @JvmField
    val history: MutableLiveData<List<HistoryListFragmentListItem>> = MutableLiveData()
    /**
     * Set after each successful load, from the same list as history; true when that list is
     * non-empty.
     */
    val hasHistory: MutableLiveData<Boolean> = MutableLiveData()

    @JvmField
    val historyCleared: MutableSingleLiveEvent<Unit> = MutableSingleLiveEvent()

    interface ViewCallback {
        fun showError(errorMessage: String)
    }

    /**
     * Runs the base cleanup first, then disposes each subscription that is still active; null
     * handles are skipped.
     */
    override fun clear() {
        super.clear()

        loadHistorySubscription?.let {
            if(!it.isDisposed) {
                it.dispose()
            }
        }
        clearDisposable?.let {
            if(!it.isDisposed) {
                it.dispose()
            }
        }
    }

    fun loadHistory() {
        logger.verbose(TAG, "Attempting to load HistoryItemModels.")
        // The DAO read runs on the I/O scheduler and row building on the computation scheduler;
        // results and errors are delivered on the main thread, where the LiveData values are
        // assigned.
        loadHistorySubscription = Single
                .fromCallable(Callable { userHistoryProvider.getAll() })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(
                        Function { historyEntities: List<HistoryEntity> ->
                            logger.debug(TAG, "Loaded %d history items.", historyEntities.size)

                            val populatedHistoryItems: MutableList<HistoryListFragmentListItem> = ArrayList()

                            // The cast requires the history settings to be a PrefsListSettings;
                            // any other type throws inside flatMap, and the error consumer below
                            // receives it.
                            with(downloadSettings.historyListSettings as PrefsListSettings) {
                                // Date order uses HistoryEntryComparator; every other sort key is
                                // handled by sortBySortByAndGropBy with these settings.
                                if(sortBy == ListSettings.SortBy.DATE) {
                                    Collections.sort(historyEntities, HistoryEntryComparator())
                                }
                                else {
                                    sortBySortByAndGropBy(this, historyEntities)
                                }

                                // Descending order comes from reversing the ascending result in
                                // place, so A, B, C becomes C, B, A.
                                if(sortDirection == ListSettings.SortDirection.DESCENDING) {
                                    Collections.reverse(historyEntities)
                                }

                                if(groupBy == ListSettings.GroupBy.NONE) {
                                    historyEntities.forEach {
                                        // The provider is looked up per entry by its
                                        // provider id, to mark offline availability and show the
                                        // provider title.
                                        val selveRa = lawRepository.getSelveRa(it.item.providerId)
                                        val selveRaInformation = lawRepository.getSelveRaInfo(it.item.providerId)
                                        // Entry rows are never headers; the offline flag is true
                                        // when this provider has the law downloaded, matched by
                                        // its machine-readable abbreviation.
                                        populatedHistoryItems.add(HistoryListFragmentListItem(
                                                it,
                                                false,
                                                selveRa.isLawDownloadedByAbbreviation(it.item.machineReadableAbbreviation),
                                                selveRaInformation.title))
                                    }
                                }
                                else {
                                    // One header item per group, followed by the group's entries
                                    groupBySortByAndGroupBy(lawRepository, this, historyEntities)
                                            .forEach {
                                                // The group key becomes the header row's item,
                                                // leaving the offline flag false and the provider
                                                // name null.
                                                populatedHistoryItems.add(HistoryListFragmentListItem(it.key, true))
                                                it.value.forEach {
                                                    // Same per-entry lookup as in the ungrouped branch.
                                                    val selveRa = lawRepository.getSelveRa(it.item.providerId)
                                                    val selveRaInformation = lawRepository.getSelveRaInfo(it.item.providerId)
                                                    populatedHistoryItems.add(HistoryListFragmentListItem(
                                                            it,
                                                            false,
                                                            selveRa.isLawDownloadedByAbbreviation(it.item.machineReadableAbbreviation),
                                                            selveRaInformation.title))
                                                }
                                            }
                                }
                            }

                            // The list is already built synchronously, so it is only wrapped here;
                            // an exception thrown above goes to the error consumer instead.
                            Single.just<List<HistoryListFragmentListItem>>(populatedHistoryItems)
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { historyList: List<HistoryListFragmentListItem> ->
                            logger.info(TAG, "Successfully loaded history with ${historyList.size} items.")
                            hasHistory.value = historyList.isNotEmpty()
                            history.value = historyList
                        },
                        Consumer { error: Throwable ->
                            logger.error(TAG, error, "An error occurred during loading HistoryItemModels: %s", error.message)
                            // When no view is attached, no message is shown, but the error is
                            // still logged.
                            val view = currentItem
                            view?.showError(context.getString(R.string.error_history_load))
                        })
    }

    /**
     * Deletes every history entry; called off the main thread.
     */
    fun deleteAllHistory() {
        userHistoryProvider.clearHistory()
    }

    fun onHistoryCleared() {
        logger.debug(TAG, "Successfully cleared history.")
        // Emits Unit so observers of historyCleared can react to the completed clear.
        historyCleared.value = Unit
    }

    /**
     * item holds a HistoryEntity for entry rows or a group key for header rows; header rows keep
     * the defaults false and null.
     */
    data class HistoryListFragmentListItem(val item: Any, val isGroupHeader: Boolean, val isOfflineAvailable: Boolean = false, val selveRaName: String? = null)

    companion object {
        /**
         * Log tag shared with ClearHistoryErrorConsumer.
         */
        const val TAG = "HistoryListFragmentViewModel"
    }
}
