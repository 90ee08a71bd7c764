package de.drasatia.lawdroid.viewModels;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.gson.Gson;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.data.LawDatabaseProvider;
import de.drasatia.lawdroid.core.data.ProviderConfig;
import de.drasatia.lawdroid.core.data.ProviderConfigData;
import de.drasatia.lawdroid.core.data.entities.Law;
import de.drasatia.lawdroid.core.data.entities.LawNorm;
import de.drasatia.lawdroid.core.data.entities.LawNormEntity;
import de.drasatia.lawdroid.core.data.entities.LawSearchResult;
import de.drasatia.lawdroid.core.data.providers.SelveRa;
import de.drasatia.lawdroid.core.data.search.KeywordSearchQuery;
import de.drasatia.lawdroid.core.data.search.SearchHit;
import de.drasatia.lawdroid.core.helperClasses.ColoredTagHandler;
import de.drasatia.lawdroid.core.logging.AppLogger;
import de.drasatia.lawdroid.core.logging.StopWatch;
import de.drasatia.lawdroid.core.settings.SearchSettings;
import de.drasatia.lawdroid.core.settings.SearchSettingsFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * View model for the main dashboard fragment.
 */
public final class MainDashboardFragmentViewModel extends BaseViewModel<MainDashboardFragmentViewModel.SearchResultsView> {
    /**
     * This search settings that are used for the main-dashboard.
     */
    private final SearchSettings searchSettings = this.settingsLoader.loadSearchSettings(SearchSettings.SearchType.INLINE_SEARCH.toString());

    /**
     * The tag handler used to highlight text within a label or title.
     */
    private final ColoredTagHandler highlightSpan;

    /**
     * Executor to run background threads (for the search)
     */
    @SuppressWarnings("WeakerAccess")
    final ExecutorService executor;

    /**
     * Search disposable.
     * Used to cancel pending search queries.
     */
    Disposable searchDisposable;

    /**
     * RxJava subject directly based on the current query string in the search-view.
     */
    private final Subject<String> querySubject;

    /**
     * The throttle disposable for {@link #querySubject}, which is used to throttle the post-fetch.
     * The throttling is used to limit the search queries in order to prevent performing one on each key-press.
     */
    private Disposable throttleDisposable;

    /**
     * Constructor.
     *
     * @param context        the android context object
     * @param logger         the app's logger
     * @param dbProvider     the law db Provider
     * @param settingsLoader the settings loader instance
     */
    public MainDashboardFragmentViewModel(final Context context,
                                          final AppLogger logger,
                                          final LawDatabaseProvider dbProvider,
                                          final SearchSettingsFactory settingsLoader) {
        // Field initializers such as searchSettings run after this super call returns, so
        // settingsLoader is already set when they read it.
        super(context, logger, dbProvider, settingsLoader);

        // initialize required objects
        TypedArray colorAttributes = context.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.colorAccent});
        // Falls back to colour 0 when the theme defines no colorAccent.
        final int accentColor = colorAttributes.getColor(0, 0);
        this.highlightSpan = new ColoredTagHandler(accentColor);

        // Fixed pool of four threads. onCleared calls shutdownNow on it, and after that it accepts
        // no tasks.
        this.executor = Executors.newFixedThreadPool(4);

        /*
            Instanciate a new rx subject that emits each change (key press) once no further change occurred within a short time period.
            Further more it filters consecutive duplicates.
        */
        this.querySubject = PublishSubject.create();
        // A query is emitted only after 500 ms pass with no newer one, and a query equal to the
        // previous emission is dropped. Example: typing b, bg, bgb within 500 ms gives one
        // emission, bgb. Empty queries pass the duplicate check but are then filtered out. An
        // error ends this chain, and later queries then no longer reach SearchTermConsumer.
        this.throttleDisposable = this.querySubject
                                       .debounce(500L, TimeUnit.MILLISECONDS)
                                       .distinctUntilChanged()
                                       .filter(q -> !q.isEmpty())
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(new SearchTermConsumer(this), error -> this.logger.error("MainDashboardFragmentViewModel", "Error while throttling search : %s", error.getMessage()));
    }



    /**
     * Performs the search for laws and law normss.
     *
     * @param query the query to search for
     *
     * @return list of found laws and law norms
     * @throws Exception if any occurs
     */

    final Pair<List<SearchHit>, List<SearchHit>> searchLaws(String query) throws Exception {
        final StopWatch stopWatch = new StopWatch("searchObservable");
        // Trimming keeps outer blanks from producing empty terms or breaking the abbreviation
        // pattern below. Inner double spaces still give empty terms: "bgb  433" splits into bgb,
        // an empty string and 433.
        query = query.trim();
        final List<SearchHit> foundLaws = new ArrayList<>();
        final List<SearchHit> foundNormsSpecific = new ArrayList<>();
        // split query over single space
        final String[] queryTerms = TextUtils.split(query, " ");

        // create the search query
        KeywordSearchQuery searchQuery = new KeywordSearchQuery(queryTerms);
        // set the search case sensitivity for the query according to the settings
        searchQuery.caseSensitive = this.searchSettings.isCaseSensitive();
        // set the query fuzzy mode according to the settings
        searchQuery.fuzzy = !this.searchSettings.isExactSearch();

        // turn on highlighting
        searchQuery.highlightingDisabled = false;

        searchQuery.matchAllTerms = true;

        // get the providers to be excluded
        final Set<String> excludedProviders = this.searchSettings.getExcludedProviders();
        
        // query laws to the providers
        if (this.searchSettings.isSearchLaws()) {
            // Providers in the exclusion set and disabled providers are skipped in both loops.
            for (SelveRa provider : this.lawDatabaseProvider.getProviders()) {
                if(!excludedProviders.contains(provider.getId()) && provider.isEnabled()) {
                    foundLaws.addAll(provider.searchLaws(searchQuery));
                }
            }
        }

        // query norms to the providers
        if (this.searchSettings.isSearchLawNorms()) {
            for (SelveRa provider : this.lawDatabaseProvider.getProviders()) {
                if(!excludedProviders.contains(provider.getId()) && provider.isEnabled()) {
                    // Check if query matches a pattern like "LawAbbreviation paragraph". Then search for law AND law paragraph
                    if(query.matches("^[1-9a-z]+\\s(.*)") && this.searchSettings.isLawSpecificSearch()) {
                        // The pattern needs a leading run of lowercase letters or digits 1-9, then
                        // whitespace. "bgb 433" gives abbreviation bgb and term 433, while "BGB
                        // 433" or a token containing 0 does not match. lawAbbreviations is set on
                        // the shared searchQuery, so it stays set for later providers in this
                        // loop.
                        String queryFixed = query.replaceAll("^[1-9a-z]+\\s","");
                        // set the specific law options
                        searchQuery.lawAbbreviations = new String[]{query.substring(0, query.indexOf(' '))};
                        this.logger.debug("MainDashboardFragmentViewModel","Starting law specific search with law abbreviation query %s", queryFixed);
                        foundNormsSpecific.addAll(provider.searchLawNorms(queryFixed, searchQuery));
                    } else {
                        // Without the abbreviation form, norms are searched with the same query
                        // object as laws.
                        foundNormsSpecific.addAll(provider.searchLawNorms(searchQuery, false));
                    }
                }
            }
        }

        this.logger.info("MainDashboardFragmentViewModel", "Found %d law and %d law norm results for query %s.", foundLaws.size(), foundNormsSpecific.size(), query);
        this.logger.debug("MainDashboardFragmentViewModel", stopWatch.getElapsedTimeMessage());
        // first holds the law hits and second the norm hits.
        return new Pair<>(foundLaws, foundNormsSpecific);
    }

    /**
     * Map the found search results to search suggestions to be displayed and use provided by the fuzzy search view.
     *
     * @param searchResults the search results
     * @return list of search suggestions, wrapped in a single source
     * @throws Exception if any occurs
     */
    final SingleSource<List<SearchSuggestion>> mapSuggestions(final List<SearchHit> searchResults) throws Exception {
        List<SearchSuggestion> results = new ArrayList<>();

        // loop over all results found
        for (SearchHit res : searchResults) {
            // map the highlights to properly formatted html texts
            CharSequence[] highlighted = new CharSequence[res.getHighlights().length];

            // loop through highlights of current hit and map them
            for (int i = 0; i < res.getHighlights().length; i++) {
                // A null highlight leaves a null slot, so indices still line up with the hit's
                // highlights.
                final String hl = res.getHighlights()[i];
                // only check for contained text or parts when search term was found within highlighted text
                if (hl != null) {
                    // Only highlights containing "match" are parsed as HTML with the accent-colour
                    // tag handler. Others stay plain text.
                    if (hl.contains("match"))
                        highlighted[i] = Html.fromHtml(hl, null, this.highlightSpan);
                    else {
                        // don't format text without search highlight
                        highlighted[i] = hl;
                    }
                }
            }

            // create the actual suggestion objects
            final Object result = res.getResult();
            // Hits that are neither Law nor LawNorm produce no suggestion.
            if (result instanceof Law) {
                Law law = (Law) result;
                // The provider is looked up per hit, so each suggestion carries the config of its
                // own provider.
                final ProviderConfig provider = this.lawDatabaseProvider.getProvider(law.getProviderId());
                results.add(new LawSearchSuggestion(law, highlighted, provider));
            } else if (result instanceof LawNorm) {
                LawNorm law = (LawNorm) result;
                final ProviderConfig provider = this.lawDatabaseProvider.getProvider(law.getProviderId());
                results.add(new LawNormSearchSuggestion(law, highlighted, provider));
            }
        }
        return Single.just(results);
    }

    /**
     * Handles the on-success callback for the search-results observable.
     *
     * @param searchQuery the search query performed
     * @param results     the found search results
     * @throws Exception if any occurs
     */
    final void onSearchResults(final String searchQuery, final List<SearchSuggestion> results) throws Exception {
        this.logger.debug("MainDashboardFragmentViewModel", "Search performed for term %s. %d suggestions.", searchQuery, results.size());
        if(this.view != null)
            this.view.showSuggestions(results);
    }

    /**
     * Handles the on-error callback for the search-results observable.
     *
     * @param searchQuery the search query performed
     * @param error       the on-error callback for the observable
     * @throws Exception if any occurs
     */
    final void onSearchError(final String searchQuery, final Throwable error) throws Exception {
        this.logger.error("MainDashboardFragmentViewModel", error,"Error while performing search with query %s: %s", searchQuery, error.getCause());
    }

    /**
     * Performs the search for a query string on all active providers.
     *
     * @param query the query term
     */
    public final void search(final String query) {
        // Only non-empty queries are forwarded to the debounced subject, and the search itself
        // runs in its subscriber.
        this.logger.debug("MainDashboardFragmentViewModel", "Attempting to perform search for query %s.", query);
        // dispose any older search queries that have not yet finished, as to avoid blocking
        if (this.searchDisposable != null)
            this.searchDisposable.dispose();

        // dismiss previous suggestions, if the query is null or empty
        if (query == null || query.isEmpty()) {
            if(this.view != null)
                this.view.showSuggestions(new ArrayList<>());
            // Empty queries clear the suggestions at once. They reach the subject only to reset
            // its duplicate check and start no search.
            this.querySubject.onNext("");
            return;
        }

        // emit the query to be observed via rx
        this.querySubject.onNext(query);
    }

    @Override
    protected final void onError(Throwable error) {
        if(this.view != null)
            this.view.showError();
    }

    @Override
    public final void onCleared() {
        // Disposing the throttle chain stops queries from starting new searches after the
        // view-model is cleared.
        super.onCleared();
        // dispose all open search disposables
        if (this.throttleDisposable != null && !this.throttleDisposable.isDisposed())
            this.throttleDisposable.dispose();
        // Cancels a search that is still in flight.
        if (this.searchDisposable != null)
            this.searchDisposable.dispose();

        // Interrupts running tasks, and the executor cannot be reused afterwards.
        this.executor.shutdownNow();

    }

    /**
     * Interface for the view model for the search-section in the main-screen.
     *
     */
    public interface SearchResultsView {
        /**
         * Displays a list of search-suggestions.
         *
         * @param suggestions the suggestions that have been found
         */
        void showSuggestions(final List<SearchSuggestion> suggestions);

        void showError();
    }

    /**
     * A search-suggestion that corresponds to a law.
     */
    public static final class LawSearchSuggestion implements SearchSuggestion {
        /**
         * The associated law.
         */
        public final Law law;

        /**
         * The highlighted label.
         */
        public final CharSequence[] highlightedText;

        /**
         * The provider for the law.
         */
        public final ProviderConfig provider;

        /**
         * Constructor.
         *  @param law         the associated law
         * @param highlighted the highlighted label
         * @param provider    the provider
         */
        LawSearchSuggestion(final Law law,
                            final CharSequence[] highlighted,
                            final ProviderConfig provider) {
            this.law = law;
            this.provider = provider;
            // A null array is replaced by an empty one. getBody still needs at least one entry
            // because it reads index 0.
            if(highlighted != null)
                this.highlightedText = highlighted;
            else
                this.highlightedText = new CharSequence[0];
        }

        @Override
        public final CharSequence getBody() {
            // Return the first highlighted text, which is displayed by the suggestions view.
            return this.highlightedText[0];
        }

        // region Parcelable
        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            final Gson gson = new Gson();
            // Two Gson JSON strings with the highlight array between them. createFromParcel must
            // read the three in this order.
            dest.writeString(gson.toJson(this.law));
            dest.writeArray(this.highlightedText);
            dest.writeString(gson.toJson(this.provider));
        }

        public final static Parcelable.Creator<LawSearchSuggestion> CREATOR = new Parcelable.Creator<LawSearchSuggestion>() {
            @Override
            public LawSearchSuggestion createFromParcel(final Parcel source) {
                final Gson gson = new Gson();
                // Gson needs a concrete class to build, so the law is read back as LawSearchResult
                // and the provider as ProviderConfigData.
                final Law l = gson.fromJson(source.readString(), LawSearchResult.class);
                final Object[] rawHighlighted = source.readArray(CharSequence.class.getClassLoader());
                final CharSequence[] highlighted = rawHighlighted == null ? null : Arrays.copyOf(rawHighlighted, rawHighlighted.length, CharSequence[].class);
                final ProviderConfig provider = gson.fromJson(source.readString(), ProviderConfigData.class);
                return new LawSearchSuggestion(l, highlighted, provider);
            }

            @Override
            public LawSearchSuggestion[] newArray(int size) {
                return new LawSearchSuggestion[size];
            }
        };
        // endregion
    }

    /**
     * A search-suggestion that corresponds to a law norm.
     */
    public static final class LawNormSearchSuggestion implements SearchSuggestion {
        /**
         * The associated law-norm.
         */
        public final LawNorm norm;

        /**
         * The array with highlighted text.
         */
        public final CharSequence[] highlightedText;

        /**
         * The provider for the norm.
         */
        public final ProviderConfig provider;

        /**
         * Constructor.
         *
         * @param norm        the associated norm.
         * @param highlighted the highlighted label
         * @param provider    the provider
         */
        LawNormSearchSuggestion(final LawNorm norm,
                                final CharSequence[] highlighted,
                                final ProviderConfig provider) {
            this.norm = norm;
            // Stored as given with no null substitution, so getBody needs a non-null, non-empty
            // array.
            this.highlightedText = highlighted;
            this.provider = provider;
        }

        /**
         * TextUtils.concat keeps the spans of its parts, so the accent highlighting of the first
         * entry survives.
         */
        @Override
        public final CharSequence getBody() {
            // return first highlighted text concated with norm title
            return TextUtils.concat(this.highlightedText[0], " ", this.norm.getTitle());
        }

        // region Parcelable
        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            final Gson gson = new Gson();
            // Same order as createFromParcel reads: norm JSON, highlights, provider JSON.
            dest.writeString(gson.toJson(this.norm));
            dest.writeArray(this.highlightedText);
            dest.writeString(gson.toJson(this.provider));
        }

        public final static Parcelable.Creator<LawNormSearchSuggestion> CREATOR = new Parcelable.Creator<LawNormSearchSuggestion>() {
            @Override
            public LawNormSearchSuggestion createFromParcel(final Parcel source) {
                final Gson gson = new Gson();
                // Read back as LawNormEntity, a concrete class Gson can instantiate.
                final LawNorm norm = gson.fromJson(source.readString(), LawNormEntity.class);
                final Object[] rawHighlighted = source.readArray(CharSequence.class.getClassLoader());
                final CharSequence[] highlighted = rawHighlighted == null ? null : Arrays.copyOf(rawHighlighted, rawHighlighted.length, CharSequence[].class);
                final ProviderConfig provider = gson.fromJson(source.readString(), ProviderConfigData.class);
                return new LawNormSearchSuggestion(norm, highlighted, provider);
            }

            @Override
            public LawNormSearchSuggestion[] newArray(int size) {
                return new LawNormSearchSuggestion[size];
            }
        };
        // endregion
    }
}
