/*
 * Loads the user's labels, each with a count of its entries, on an IO thread and publishes the
 * result to LiveData on the main thread. Every Rx subscription made here goes into one
 * CompositeDisposable that clear() disposes after the parent's cleanup. The nested classes work as
 * Callable and Consumer pieces for Rx chains: one gathers the norms behind a set of labels, one
 * hands those norms to downloadLaws, and two log failures.
 */
package app.labels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import download.SelveRaService
import app.data.dao.LabelDao
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import app.law.viewmodel.LawDownloadViewModel
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import common.lib.android.util.logging.Logger as ILogger
import app.settings.AppSettings
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class LawLabelListFragmentViewModel(ctx: Context,
                                    logger: ILogger,
                                    selveRaService: SelveRaService,
                                    configuration: AppSettings,
                                    @JvmField
    val userLabelProvider: LabelDao
)
    : LawDownloadViewModel<LawLabelListFragmentViewModel.DataListener>(ctx, logger, selveRaService, configuration){

    /**
     * [DataListener] Interface to define access operations for this view model
     */
    interface DataListener: LawDownloadViewModel.Callback

    /**
     * Collection of subscriptions of this view model
     */
    val subscriptions = CompositeDisposable()

    /**
     * Once disposed, a CompositeDisposable disposes anything added to it at once, so a loadLabels
     * call after clear() never delivers results.
     */
    override fun clear() {
        super.clear()
        subscriptions.dispose()
    }

    /**
     * Indicates if the application currently holds a label entity
     */
    val hasLabels = MutableLiveData<Boolean>()

    /**
     * Rows with per-label counts, set only by loadLabels on the main thread, right after
     * hasLabels.
     */
    @JvmField
    val labels = MutableLiveData<List<LawLabelListFragmentListItem>>()

    /**
     * Wrapper for a label
     */
    data class LawLabelListFragmentListItem(@JvmField val item: LawLabelModel,
                                            val itemCount: Long,
                                            val isOfflineAvailable: Boolean = false)

    /**
     * Event that the labels have been removed
     */
    @JvmField
    val labelsDeleted = MutableSingleLiveEvent<List<LawLabelListFragmentListItem>>()

    /**
     * Flattens the norm of every entry of each given label into one list, in label order, doing
     * the DAO reads on the calling thread; nothing removes duplicates, so a norm filed under two
     * labels appears twice.
     */
    inner class LoadUserLabelItemsTask<V>(val labels: List<LawLabelListFragmentListItem>):Callable<Any>{
        override fun call(): Any {
            val labelItems = ArrayList<UserLawNormEntity>();
            labels.forEach {
                userLabelProvider.getLabelItems(it.item).forEach {labelItem ->
                    labelItems.add(labelItem.norm)
                }
            }

            return labelItems
        }
    }

    /**
     * Expects the list produced by LoadUserLabelItemsTask and passes it to downloadLaws; the log
     * reports the number of labels, not norms, so 2 labels holding 5 norms logs 2.
     */
    inner  class LabelsUpdatedHandler<T>(val labels: List<*>): Consumer<Any>{
        override fun accept(o: Any) {
            downloadLaws(o as List<UserLawNormEntity>)
            logger.info("LawLabelListFragmentViewModel",
                    "Successfully updated LawNormItemModels of %d label models.", labels.size)
        }
    }

    /**
     * Logs a retrieval failure with the label count and the throwable's cause, which prints as
     * null when the error has no cause.
     */
    inner class RetrieveErrorHandler<T>(val labels: List<*>): Consumer<Throwable>{
        override fun accept(o: Throwable) {
            logger.error("LawLabelListFragmentViewModel", o as Throwable,
                    "Error while retrieving LawNormItemModels of %d label models: %s",
                    labels.size, o.cause)
        }
    }

    /**
     * Same logging pattern as RetrieveErrorHandler, for failures while removing labels.
     */
    inner class RemoveLabelsErrorHandler<T> (val labels: List<*>): Consumer<Throwable>{
        override fun accept(o: Throwable) {
            logger.error("LawLabelListFragmentViewModel", o as Throwable,
                    "Error while removing %d label models: %s",
                    labels.size, o.cause)
        }
    }

    /**
     * Loads the labels from the provider
     */
    fun loadLabels(){
        logger.info("LawLabelListFragmentViewModel", "Attempting to load labels.")

        // load labels asynchronously
        subscriptions.add(Single
                .fromCallable(Callable<Any>{
                    // Built inside the callable, so these DAO reads run on the io scheduler chosen
                    // by subscribeOn.
                    val labels = ArrayList<LawLabelListFragmentListItem>()
                    for(label in userLabelProvider.getLabels()){
                        // count items for the label
                        val count = userLabelProvider.database.userLabelEntryEntityDao().countByLabelId(label.id)
                        labels.add(LawLabelListFragmentListItem(label, count))
                    }
                    labels
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Consumer<Any> {
                    override fun accept(o: Any) {
                        // in case of success, load completed successfully, publish to model
                        val labels = o as ArrayList<LawLabelListFragmentListItem>
                        logger.info("LawLabelListFragmentViewModel",
                                "Successfully loaded %d labels.", labels.size)
                        // Set before labels so an observer of labels already finds the matching
                        // flag; an empty result sets false.
                        hasLabels.value = labels.isNotEmpty()
                        // The qualified this is needed because the local val labels shadows the
                        // field.
                        this@LawLabelListFragmentViewModel.labels.value = labels
                    }
                },
                        object: Consumer<Throwable> {
                            override fun accept(o: Throwable) {
                                // in case of error, log error
                                val t = o as Throwable
                                // On failure neither LiveData is touched, so observers keep their
                                // previous values.
                                logger.error("LawLabelListFragmentViewModel", t,
                                        "Error while loading labels: %s",
                                        t.cause)
                            }
                        }))
    }
}
