/*
 * Runs the searches of a search screen off the main thread and gives the view their hits, a
 * loading flag and the selected law through LiveData. Submitted text goes to submitQuery, which
 * keeps at most one search running by disposing the one before it. Typed text enters querySubject
 * and passes through a debounced stream whose steps are objects built with this view model. The
 * one-law mode applies only if lawSearchEnabled, providerId and lawId are all set before the
 * query, and onCleared ends every subscription.
 */
package app.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings.AppSettings
import app.settings.PrefsSearchConfiguration
import app.settings.SearchConfiguration
import common.lib.android.util.logging.Logger
import download.SelveRaService
import download.fts.entities.SearchResultItem
import download.identifiers.LawNormQuery
import identifiers.LawIdentifierFull
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Full-text search over the downloaded laws of the providers the search settings leave in, or,
 * with lawSearchEnabled and both ids set, over the norms of one law.
 */
class SearchFragmentViewModel(
    val logger: Logger,
    val selveRaService: SelveRaService,
    private val lawDataStore: LawDataStore,
    private val appSettings: AppSettings
) : ViewModel() {

    var accentColor: Int? = null
    var lawSearchEnabled = false
    var providerId: String? = null
    var lawId: String? = null

    /**
     * Holds the two subscriptions made in init, so that onCleared can dispose them together.
     */
    val disposables = CompositeDisposable()
    /**
     * Each law pushed here is copied into selectedLaw; as a BehaviorSubject it also replays the
     * latest law to anyone who subscribes later.
     */
    val lawSubject: BehaviorSubject<LawIdentifierFull> = BehaviorSubject.create()
    val selectedLaw = MutableLiveData<LawIdentifierFull>()
    val isLoading = MutableLiveData<Boolean>(false)

    private val results = MutableLiveData<List<SearchResultItem>>(emptyList())
    private val querySubject = PublishSubject.create<String>()
    /**
     * The running submitQuery search, kept so that the next call or onCleared can cancel it before
     * it sets results.
     */
    private var searchDisposable: Disposable? = null

    init {
        disposables.add(lawSubject.subscribe { selectedLaw.value = it })
        // Only text left unchanged for 300 ms passes on. skipWhile gates only until its predicate
        // first returns false; after that every query passes. switchMap drops the work of an older
        // query as soon as a newer one arrives.
        disposables.add(querySubject
            .debounce(300, TimeUnit.MILLISECONDS)
            // queries wait while a single law is to be searched but not yet named
            .skipWhile(SearchInputFilter(this))
            .switchMap(SearchQueryMapper(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchQueryConsumer(this), SearchThrottleErrorLogger(this)))
    }

    fun searchResults(): LiveData<List<SearchResultItem>> = results

    fun updateQueryText(query: String) {
        querySubject.onNext(query)
    }

    fun submitQuery(query: String) {
        // Cancelling first means a slower earlier search can never overwrite this one's results,
        // including the empty list set just below.
        searchDisposable?.dispose()
        val trimmed = query.trim()
        // Blank input clears the screen without searching; for example "  " trims to "" and the
        // method ends here.
        if (trimmed.isEmpty()) {
            isLoading.value = false
            results.value = emptyList()
            return
        }

        // All three must hold; with lawSearchEnabled set but lawId null, the search falls back to
        // every allowed provider.
        val oneLaw = lawSearchEnabled && providerId != null && lawId != null
        val mode = if (oneLaw) SearchConfiguration.SearchMode.LAW_SEARCH else SearchConfiguration.SearchMode.NORMAL_SEARCH
        val settings = appSettings.getSearchConfiguration(mode.code) as PrefsSearchConfiguration
        val color = accentColor ?: 0

        isLoading.value = true
        searchDisposable = Single.fromCallable {
            // within one law, the hits are limited after the other laws' are left out
            val searchQuery = LawNormQuery(trimmed.split(" ").toMutableList(), false, false, false, if (oneLaw) Int.MAX_VALUE else MAX_RESULTS)
            searchQuery.exactSearch = settings.isExactSearch
            searchQuery.fuzzySearch = !settings.isWordSearch
            searchQuery.caseSensitive = false

            // In one-law mode only that law's provider is searched; otherwise every registered
            // provider is searched except those whose ids the settings exclude.
            val providers = if (oneLaw) listOf(providerId!!) else selveRaService.getProviders()
                .map { it.providerId }
                .filter { !settings.excludedLawProviders.contains(it) }

            // norm search covers the norms' texts as well as their titles
            val norms = settings.isNormSearch || oneLaw
            // The law-level flag is off in one-law mode, so only norms are returned; norms is
            // passed for both norm flags.
            val found = lawDataStore.search(searchQuery, color, settings.isLawSearch && !oneLaw, norms, norms, providers)
            // Example: 30 hits of which 10 are in lawId leave 10; if 20 of them were in lawId,
            // they would be cut to MAX_RESULTS, 14.
            if (oneLaw) found.filter { it.getItem().machineReadableAbbreviation == lawId }.take(MAX_RESULTS) else found
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ found ->
                logger.debug(TAG, "Search for '%s' found %d results", trimmed, found.size)
                isLoading.value = false
                results.value = found
            }, { e ->
                logger.error(TAG, e, "Error while searching: %s", e.message)
                // On failure the screen shows no results rather than the previous ones.
                isLoading.value = false
                results.value = emptyList()
            })
    }

    override fun onCleared() {
        searchDisposable?.dispose()
        disposables.dispose()
    }

    companion object {
        private const val TAG = "SearchFragmentViewModel"
        /**
         * Upper bound on hits per search, applied inside the query or, in one-law mode, after the
         * filtering by law.
         */
        private const val MAX_RESULTS = 14
    }
}
