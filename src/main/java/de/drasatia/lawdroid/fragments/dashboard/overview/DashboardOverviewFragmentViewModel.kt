package de.drasatia.lawdroid.fragments.dashboard.overview

import android.os.Parcel
import androidx.lifecycle.MutableLiveData
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
import app.main.core.domain.config.InlineSearchSetting
import app.main.core.domain.config.LawdroidConfiguration
import app.main.core.domain.law.LawProviderService
import app.main.core.domain.law.model.label.LabelItem
import app.main.core.domain.law.model.label.UserLabel
import app.main.core.domain.law.model.label.UserLabelEntity
import app.main.core.domain.law.search.SearchService
import app.main.core.domain.law.search.result.ProcessedLawNormFtsSearchResultItem
import app.main.core.domain.law.user.provider.UserFavoriteProvider
import app.main.core.domain.law.user.provider.UserLabelProvider
import app.main.core.ui.base.BaseViewModel
import app.main.core.ui.dashboard.overview.LogErrorConsumer
import app.main.core.ui.dashboard.overview.SearchQueryConsumer
import app.common.android.toolkit.logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

/**
 * ViewModel for the [DashboardOverviewFragment]
 */
class DashboardOverviewFragmentViewModel(
    val selveRaService: LawProviderService,
    val lawdroidConfiguration: LawdroidConfiguration,
    val userFavoriteProvider: UserFavoriteProvider,
    val userLabelProvider: UserLabelProvider,
    val searchService: SearchService,
    logger: Logger
) : BaseViewModel(logger) {

    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    var isInitialized = true
    var isReady = true


    val labels: MutableLiveData<List<UserLabel>> = MutableLiveData()
    val isOfflineAvailable: MutableLiveData<Boolean> = MutableLiveData()
    val labelData: MutableLiveData<List<LabelData>> = MutableLiveData()

    /**
     * Disposed in onCleared together with the search subscription, and may stay null.
     */
    var labelSubscription: Disposable? = null

    var lastIndex: Int? = null

    /** Setting if the inline search is active */
    val inlineSearchSetting: InlineSearchSetting =
        lawdroidConfiguration.getSetting("inline_search")

    /** Observable for search queries */
    val searchQueries: Subject<String> = PublishSubject.create()

    /** Subscription for search queries. */
    var searchSubscription: Disposable? = null

    /** LiveData for the search suggestions. */
    val suggestions = MutableLiveData<List<DashboardOverviewFragmentSearchSuggestion>>()



    init {
        // Requests are debounced: a query runs only after 500 ms with no newer one, so typing
        // "abc" quickly gives one search for "abc". Results are observed on the main thread so the
        // consumer can set LiveData directly. An error goes to LogErrorConsumer and ends the
        // subscription.
        searchSubscription = searchQueries
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchQueryConsumer(this), LogErrorConsumer(logger))
    }

    /**
     * Both subscriptions are disposed here so the search consumer, which holds this ViewModel,
     * stops receiving queries. The safe calls cover a subscription that was never assigned.
     */
    override fun onCleared() {
        super.onCleared()
        searchSubscription?.dispose()
        labelSubscription?.dispose()
    }

    /**
     * Base model to contain the label data for the [DashboardOverviewFragment]
     * @property userLabelEntity Label entity of the dashboard label.
     * @property labelItems [List] of labels within the dashboard label.
     */
    data class LabelData(
        val userLabelEntity: UserLabelEntity,
        val labelItems: List<LabelItem>
    ) {
        /**
         * Reads "DashboardOverviewFragmentLabelData" rather than the generated "LabelData" name.
         */
        override fun toString(): String =
            "DashboardOverviewFragmentLabelData(userLabelEntity=$userLabelEntity, labelItems=$labelItems)"
    }

    /**
     * Domain model for a search suggestion.
     * @property processedLawLawNormFtsSearchResultItem The [ProcessedLawNormFtsSearchResultItem].
     * @property isOfflineAvailable True, if the search result is offline available.
     */
    data class DashboardOverviewFragmentSearchSuggestion(
        val processedLawLawNormFtsSearchResultItem: ProcessedLawNormFtsSearchResultItem,
        val isOfflineAvailable: Boolean
    ) : SearchSuggestion {

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun e(): CharSequence? = null

        // The suggestion is not written to the parcel
        override fun writeToParcel(dest: Parcel, flags: Int) {
        }
    }
}
