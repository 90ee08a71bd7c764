/*
 * Loads the selected law provider's law list and trending laws off the main thread, merges them
 * into one observable list, and runs debounced title searches. downloadOrUpdateLaws chains a
 * download source, two download mappers and an item source across the io and computation
 * schedulers. On the main thread it then publishes laws and starts loadTrendingLaws, and listItems
 * rebuilds itself whenever laws or trendingLaws changes. selveRaId, lawListInitiallyLoaded and
 * isLoadingLawList gate both loading and searching, so selveRaId must be set before loads are
 * requested or queries are pushed into searchSubject, and searchMatchHighlightColor must also be
 * set before a search runs. All subscriptions go into the base class's disposables.
 */
package app.di.factory

import android.net.ConnectivityManager
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.law.provider.SelveRa as LawDataProvider
import app.data.dao.HistoryDao
import app.law.provider.SelveRa
import app.law.trending.TrendingLawsService
import app.law.viewmodel.LawDataViewModelBase
import app.law.viewmodel.LawDataDownloadSource
import app.law.viewmodel.LawListDownloadMapper
import app.law.viewmodel.LawDownloadMapper
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent as SingleLiveEvent
import common.lib.android.util.logging.Logger
import app.search.LawDataStore
import app.search.SearchOptions
import download.fts.entities.SearchResultItem
import app.settings.AppSettings
import download.SelveRaService
import identifiers.LawIdentifierFull
import identifiers.entities.LawEntity as Law2
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import io.reactivex.BackpressureStrategy
import io.reactivex.MaybeSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class LawListViewModel(
    private val trendingLawsService: TrendingLawsService,
    val searchService: LawDataStore,
    connectivityManager: ConnectivityManager,
    lawdroidConfiguration: AppSettings,
    selveRaService: SelveRaService,
    lawDataDownloadService: ILawDataDownloadService,
    userHistoryProvider: HistoryDao,
    logger: Logger
) : LawDataViewModelBase(
    connectivityManager,
    lawdroidConfiguration,
    selveRaService,
    lawDataDownloadService,
    userHistoryProvider,
    logger
) {
    /**
     * Alias for the base class's disposables, so every subscription made here is held by that
     * container.
     */
    private val compositeDisposable get() = disposables

    /**
     * While null or empty, both load methods return without doing anything and the search gate
     * skips every query.
     */
    var selveRaId: String? = null
    /**
     * Set to true when the first load ends, whether it succeeded or failed; until then the loading
     * indicator stays on and searches are skipped.
     */
    var lawListInitiallyLoaded = false
    /**
     * Guards against overlapping loads: set before the download chain starts and cleared only in
     * its success or error callback.
     */
    private var isLoadingLawList = false
    /**
     * Must be non-null before a query passes the search gate, otherwise the search mapper throws.
     */
    var searchMatchHighlightColor: Int? = null

    val showLoadingIndicator = MediatorLiveData<Boolean>()
    val hasLoadingFailed = MutableLiveData<Boolean>()
    val isLawListAvailable = MutableLiveData<Boolean>()
    val showNoOfflineAvailableLawsHint = MutableLiveData<Boolean>()
    /**
     * Posted rather than set because the callback that fires it runs on a background scheduler
     * inside the download chain.
     */
    val requestAcceptLawDownloadOrUpdate = SingleLiveEvent<AcceptLawDataDownloadInfo>()
    val requestAcceptLawListDownload = SingleLiveEvent<AcceptDownloadInfo>()
    /**
     * The provider list is read once, on first access, and is not refreshed afterwards.
     */
    val lawProviders: MutableLiveData<List<SelveRa>> by lazy {
        MutableLiveData(selveRaService.getProviders())
    }
    val error = SingleLiveEvent<LawListFragmentViewModelErrorInfo>()
    val lawListChangeEvent = SingleLiveEvent<LawListChangeType>()
    val lawDeletionEvent = SingleLiveEvent<LawListFragmentViewModelLawDeletionEvent>()
    val lawDownloadOrUpdateEvent = SingleLiveEvent<LawListFragmentViewModelLawDownloadOrUpdateEvent>()
    /**
     * Carries the loading state; here its only consumer is the showLoadingIndicator source.
     */
    val event = MutableLiveData<LawListLoadingInfo>()
    /**
     * Starts as an empty list rather than null, so downloadOrUpdateLaws can save it as
     * previousLaws and restore it later.
     */
    val laws = MutableLiveData<List<LawListFragmentViewModelListItem>>(emptyList())
    /**
     * Null means that no trending row is shown.
     */
    val trendingLaws = MutableLiveData<LawListFragmentViewModelListItem?>(null)
    val searchResults = MutableLiveData<List<SearchResultItem>>() // Holds filtered search results
    val isSearching = MutableLiveData<Boolean>()  // Tracks the search state
    val searchSubject = PublishSubject.create<String>()  // Reactive Subject to observe search queries

    // First access starts loading the law list and the trending laws
    val listItems: MediatorLiveData<List<LawListFragmentViewModelListItem>> by lazy {
        val result = MediatorLiveData<List<LawListFragmentViewModelListItem>>()
        // Observers get an empty list before either source emits.
        result.value = emptyList()
        downloadOrUpdateLaws()
        loadTrendingLaws()
        result
    }

    /**
     * Reading listItems here runs its lazy initializer while selveRaId is still null, so both
     * loads it starts return at once; nothing loads until the id is set and a load is requested
     * again.
     */
    init {
        // Builds the combined list. If laws is null or empty the result is empty even when a
        // trending item exists. Otherwise it holds the optional trending item, then the divider,
        // then the laws; for example, 3 laws plus trending give 5 rows, and 3 laws without
        // trending give 4.
        val updateListItems = { lawItems: List<LawListFragmentViewModelListItem>?,
                                trendingLawsItem: LawListFragmentViewModelListItem? ->
            val items = ArrayList<LawListFragmentViewModelListItem>()
            if (lawItems != null && lawItems.isNotEmpty()) {
                if (trendingLawsItem != null) {
                    items.add(trendingLawsItem)
                }
                items.add(LawListFragmentViewModelListItem(isAllLawsDivider = true))
                items.addAll(lawItems)
            }
            listItems.value = items
        }

        // Observe laws and trendingLaws to update the combined list
        listItems.addSource(laws) { lawItems ->
            updateListItems(lawItems, trendingLaws.value)
        }
        // Each source re-merges with the other's current value, so a change to either one rebuilds
        // the whole list.
        listItems.addSource(trendingLaws) { trendingLawsItem ->
            updateListItems(laws.value, trendingLawsItem)
        }

        // Because && binds tighter than ||, the indicator is on until the first load ends; after
        // that it is on only for loads that are forced or retried. A plain refresh,
        // (isLoading=true, false, false), leaves it off.
        showLoadingIndicator.addSource(event) { loadingInfo ->
            showLoadingIndicator.value =
                !lawListInitiallyLoaded || loadingInfo.isLoading && (loadingInfo.isForced || loadingInfo.isRetry)
        }

        // Each query is lowercased and trimmed, then kept only if no newer query arrives within
        // 500 ms. A query equal to the one just before it is dropped, even if that earlier one was
        // skipped.
        compositeDisposable.add(
            searchSubject
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { QueryNormalizer.INSTANCE(it) }
                .debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                // Queries are dropped until the law list is loaded
                .skipWhile { query ->
                    val skip = !lawListInitiallyLoaded || isLoadingLawList || selveRaId.isNullOrEmpty() ||
                            laws.value?.isEmpty() == true
                    // Because skipWhile stops testing after its first false, the gate applies only
                    // until one query passes; later queries run even while the list reloads.
                    if (skip) {
                        logger.info(
                            TAG,
                            "Skipping searchQuery $query. Law list is not loaded or loading is in progress."
                        )
                    }
                    skip
                }
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMapMaybe(object : Function<String, MaybeSource<List<SearchResultItem>>> {
                    override fun apply(query: String): MaybeSource<List<SearchResultItem>> {
                        // postValue, because this mapper runs on an io thread.
                        isSearching.postValue(true)
                        logger.info(TAG, "New search query received: $query")
                        // A throw inside this mapper ends the whole search subscription, so
                        // selveRaId and searchMatchHighlightColor must be set before the first
                        // query gets through.
                        val providerId = selveRaId
                            ?: throw IllegalStateException("Law provider id must be set to perform a search.")
                        // Terms come from splitting the trimmed query on single spaces, so "civil
                        // code" gives three terms, the middle one empty.
                        val options = SearchOptions()
                        options.searchTerms = query.trim().split(" ").toMutableList()
                        // Only law and norm titles are searched, not norm contents.
                        options.includeNormContents = false
                        options.includeNormTitles = true
                        options.includeLawTitles = true
                        val highlightColor = searchMatchHighlightColor
                            ?: throw IllegalStateException("searchMatchHighlightColor must be set to perform a search.")
                        // A failing search is logged and then turned into an empty completion, so
                        // it emits nothing and the subscription survives. That is why isSearching
                        // is reset in doOnError.
                        return Single.create(SearchResultsSource(this@LawListViewModel, options, highlightColor, providerId))
                            .doOnError { e ->
                                logger.error(TAG, e, "Error while performing search: ${e.message}")
                                isSearching.postValue(false)
                            }
                            .toMaybe()
                            .onErrorComplete()
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ results ->
                    logger.info(TAG, "Received ${results.size} search results")
                    // Set directly, because results are observed on the main thread.
                    isSearching.value = false
                    searchResults.value = results
                }, { e ->
                    logger.error(TAG, e, "Error while performing search: ${e.message}")
                    // Reached only for errors outside a single search, such as the
                    // IllegalStateException thrown above, after which the search subscription has
                    // ended.
                    isSearching.value = false
                })
        )
    }

    /**
     * Loads the trending laws of the selected law provider.
     */
    fun loadTrendingLaws() {
        // Read once, so that both callbacks log the id that was actually requested, even if
        // selveRaId changes meanwhile.
        val providerId = selveRaId
        if (providerId.isNullOrEmpty()) return
        compositeDisposable.add(
            Single.create<List<LawIdentifierFull>> { emitter ->
                try {
                    val lawsOfProvider = trendingLawsService.getTrendingLaws(providerId, 15)
                    emitter.onSuccess(lawsOfProvider)
                } catch (e: Exception) {
                    // Skips onError after disposal, so RxJava does not report the exception as
                    // undeliverable.
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ lawsOfProvider ->
                    logger.debug(TAG, "Received ${lawsOfProvider.size} trending laws of law provider $providerId.")
                    // Wrapped as a single row, with no lawEntity and no divider flag, holding the
                    // whole trending list.
                    trendingLaws.value = LawListFragmentViewModelListItem(trendingLaws = lawsOfProvider)
                }, { e ->
                    logger.error(
                        TAG,
                        e,
                        "Error while retrieving trending law of law provider $providerId: ${e.message}"
                    )
                    // Clearing it removes the trending row from the merged list.
                    trendingLaws.value = null
                })
        )
    }

    /**
     * Loads or refreshes the list of laws for the selected provider.
     * Optionally forces a download or update of the law list.
     */
    fun downloadOrUpdateLaws(forceUpdate: Boolean = false, isRetry: Boolean = false) {
        // Does nothing without a provider or while a load is in flight, so a forced or retry call
        // made during a load is dropped rather than queued.
        val providerId = selveRaId
        if (providerId.isNullOrEmpty() || isLoadingLawList) return
        // The offline-only preference is read once here and used at the end of a successful load.
        val userPreferences = lawdroidConfiguration.getDataSettings()
        val showOnlyOfflineAvailableLaws = userPreferences.sharedPreferences.getBoolean(
            userPreferences.ctx.getString(R.string.pref_fragment_law_list_show_only_offline_available_laws_key),
            false
        )
        // These values are set, not posted, so this method must be called on the main thread.
        isLoadingLawList = true
        event.value = LawListLoadingInfo(true, forceUpdate, isRetry)
        hasLoadingFailed.value = false
        showNoOfflineAvailableLawsHint.value = false
        // Saved so that a failed forced update can put the old list back.
        val previousLaws = laws.value
        // The list is cleared for the first load, a forced update or a retry; a plain refresh
        // keeps the old list on screen while it loads.
        if (!lawListInitiallyLoaded || forceUpdate || isRetry) {
            laws.value = emptyList()
            isLawListAvailable.value = false
        }
        selveRaService.getSelveRa(providerId)
        val downloadType = LawDataProvider.DownloadType.MANUAL
        // Posted, because LawListDownloadMapper calls this from a background scheduler.
        val acceptLawListDownload: (AcceptDownloadInfo) -> Unit = { lawDataAcceptDownloadInfo ->
            requestAcceptLawListDownload.postValue(lawDataAcceptDownloadInfo)
        }
        // The download source runs on io, LawListDownloadMapper on computation and
        // LawDownloadMapper on io again; forceUpdate is passed to both the source and the second
        // mapper.
        val lawListDownload: Single<ILawDataDownloadService.LawListDownloadResult> =
            Single.create(LawDataDownloadSource(this, providerId, forceUpdate))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(LawListDownloadMapper(acceptLawListDownload))
                .observeOn(Schedulers.io())
                .flatMap(LawDownloadMapper(this, downloadType, forceUpdate))
        // LawListItemsSource pairs the download result with the list items built from it, so the
        // subscriber gets both.
        compositeDisposable.add(
            lawListDownload
                .observeOn(Schedulers.io())
                .flatMap(object : Function<ILawDataDownloadService.LawListDownloadResult,
                        SingleSource<Pair<ILawDataDownloadService.LawListDownloadResult, List<LawListFragmentViewModelListItem>>>> {
                    override fun apply(
                        lawListDownloadResult: ILawDataDownloadService.LawListDownloadResult
                    ): SingleSource<Pair<ILawDataDownloadService.LawListDownloadResult, List<LawListFragmentViewModelListItem>>> =
                        Single.create(LawListItemsSource(this@LawListViewModel, lawListDownloadResult))
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (lawListDownloadResult, loadedLaws) ->
                    logger.debug(TAG, "Loaded ${loadedLaws.size} laws of law provider $providerId.")
                    // Downloaded but not updated means LAW_LIST_DOWNLOADED, downloaded and updated
                    // means LAW_LIST_UPDATED, and not downloaded sends no event.
                    if (lawListDownloadResult.wasDownloaded && !lawListDownloadResult.wasUpdated) {
                        lawListChangeEvent.value = LawListChangeType.LAW_LIST_DOWNLOADED
                    } else if (lawListDownloadResult.wasDownloaded) {
                        lawListChangeEvent.value = LawListChangeType.LAW_LIST_UPDATED
                    }
                    // The hint appears only when the offline-only filter is on and no laws were
                    // loaded.
                    if (showOnlyOfflineAvailableLaws && loadedLaws.isEmpty()) {
                        showNoOfflineAvailableLawsHint.value = true
                    }
                    lawListInitiallyLoaded = true
                    event.value = LawListLoadingInfo(isLoading = false, isForced = forceUpdate)
                    hasLoadingFailed.value = false
                    isLawListAvailable.value = true
                    laws.value = loadedLaws
                    // Trending laws are reloaded after every successful load. This runs before
                    // isLoadingLawList is cleared, so a load requested from that path is still
                    // blocked.
                    loadTrendingLaws()
                    isLoadingLawList = false
                }, { e ->
                    logger.error(
                        TAG,
                        e,
                        "Error while downloading law list or loading laws of law provider $providerId: ${e.message}"
                    )
                    // A failure also counts as the initial load, so the indicator turns off.
                    lawListInitiallyLoaded = true
                    event.value = LawListLoadingInfo(isLoading = false, isForced = forceUpdate)
                    showNoOfflineAvailableLawsHint.value = false
                    // A non-forced failure shows the failure state. A forced failure instead
                    // restores the list cleared at the start; for example, a forced refresh of 40
                    // laws that fails puts the 40 back and keeps the list available.
                    if (!forceUpdate) {
                        hasLoadingFailed.value = true
                        isLawListAvailable.value = false
                    } else if (previousLaws != null) {
                        laws.value = previousLaws
                        isLawListAvailable.value = previousLaws.isNotEmpty()
                    }
                    isLoadingLawList = false
                    // The reason is matched by its ordinal, 0 to 2, so reordering that enum's
                    // constants changes which error is reported.
                    val errorType = if (e is ILawDataDownloadService.LawDataDownloadException) {
                        when (e.reason.ordinal) {
                            0 -> LoadingErrorType.DOWNLOAD_NO_NETWORK
                            1 -> LoadingErrorType.DOWNLOAD_NO_ALLOWED_NETWORK
                            2 -> LoadingErrorType.DOWNLOAD_USER_ABORT
                            else -> LoadingErrorType.GENERAL_ERROR
                        }
                    } else {
                        LoadingErrorType.GENERAL_ERROR
                    }
                    // The forced and retry flags are passed along so the receiver can tell which
                    // kind of request failed.
                    error.value = LawListFragmentViewModelErrorInfo(errorType, forceUpdate, isRetry)
                })
        )
    }

    /**
     * Takes the first character of the title for provider "at_at", and of displayName otherwise,
     * and maps Ä, Ö and Ü to A, O and U. A single digit becomes "#", so "Ärztegesetz" gives "A"
     * and "1. Verordnung" gives "#". A null name gives an empty string.
     */
    fun getSectionIndexerString(law: Law2): String {
        val firstLetter = if (law.selveRaId == "at_at") {
            law.title?.substring(0, 1) ?: ""
        } else {
            law.displayName?.substring(0, 1) ?: ""
        }
        val normalized = firstLetter.replace("\u00c4", "A").replace("\u00d6", "O").replace("\u00dc", "U")
        return if (Regex("[0-9]").matches(normalized)) "#" else normalized
    }

    companion object {
        /**
         * Used as the tag for every log call in this class.
         */
        private const val TAG = "LawListFragmentFragmentViewModel"
    }

    /**
     * One type covers three kinds of row: a law row with lawEntity set, the trending row with
     * trendingLaws set, and the divider.
     */
    data class LawListFragmentViewModelListItem(
        val lawEntity: Law2? = null,
        val lawEntitySectionIndexerText: String? = null,
        val trendingLaws: List<LawIdentifierFull>? = null,
        val isAllLawsDivider: Boolean = false
    ) {
        /**
         * Also true for the trending row, which has no lawEntity and is not the divider.
         */
        val isPlaceholder: Boolean
            get() = lawEntity == null && !isAllLawsDivider
    }

    data class LawListFragmentViewModelErrorInfo(
        val error: LoadingErrorType,
        val wasDownloadForced: Boolean,
        val wasDownloadRetry: Boolean
    )

    data class LawListFragmentViewModelLawDeletionEvent(
        val laws: List<Law2>,
        val inProgress: Boolean = true,
        val maxProgress: Int = 0,
        val progress: Int = 0,
        val successful: Boolean = true
    )

    data class LawListFragmentViewModelLawDownloadOrUpdateEvent(
        val laws: List<Law2>,
        val inProgress: Boolean = true,
        val maxProgress: Int = 0,
        val progress: Int = 0,
        val successful: Boolean = true,
        val error: LoadingErrorType? = null
    )

    /**
     * The success and error paths build it without the retry flag, so isRetry is true only while a
     * retried load is starting.
     */
    data class LawListLoadingInfo(
        val isLoading: Boolean = false,
        val isForced: Boolean = false,
        val isRetry: Boolean = false
    )

    /**
     * The first three constants match reason ordinals 0, 1 and 2 in downloadOrUpdateLaws' error
     * mapping.
     */
    enum class LoadingErrorType {
        DOWNLOAD_NO_NETWORK,
        DOWNLOAD_NO_ALLOWED_NETWORK,
        DOWNLOAD_USER_ABORT,
        GENERAL_ERROR
    }

    enum class LawListChangeType {
        LAW_LIST_DOWNLOADED,
        LAW_LIST_UPDATED
    }
}
