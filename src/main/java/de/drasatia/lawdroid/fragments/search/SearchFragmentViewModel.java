/*
 * Drives the search screen. Text typed by the user is pushed into querySubject and passed through
 * a chain timed at 500 ms to search. search builds a keyword query from the settings and searches
 * laws and law norms across enabled, non-ignored providers, or in law mode only the norms of one
 * loaded law. It then turns highlighted snippets into styled text and hands the items to the
 * listener. The three ObservableBoolean fields expose progress and result state for data binding.
 * The last query is kept in a parcelable state object, so a recreated view model can run it again
 * through restoreSearch.
 */
package de.drasatia.lawdroid.fragments.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.ObservableBoolean;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.settings.SearchSettings;
import de.drasatia.lawdroid.core.settings.SearchSettingsFactory;
import de.drasatia.lawdroid.core.logging.AppLogger;
import de.drasatia.lawdroid.core.data.LawDatabaseProvider;
import de.drasatia.lawdroid.core.data.providers.SelveRa;
import de.drasatia.lawdroid.core.data.entities.Law;
import de.drasatia.lawdroid.core.data.entities.LawNormEntity;
import de.drasatia.lawdroid.core.data.entities.LawSearchResult;
import de.drasatia.lawdroid.core.data.search.KeywordSearchQuery;
import de.drasatia.lawdroid.core.data.search.SearchHit;
import de.drasatia.lawdroid.core.data.search.SearchQuery;
import de.drasatia.lawdroid.core.data.search.SearchResultItem;
import de.drasatia.lawdroid.core.data.search.SearchResultItemFactory;
import de.drasatia.lawdroid.core.helperClasses.ColoredTagHandler;
import de.drasatia.lawdroid.core.helperClasses.HtmlTagFilter;
import de.drasatia.lawdroid.viewModels.BaseViewModel;

import io.reactivex.i.c;
import io.reactivex.q;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.parceler.Parcel;
import org.parceler.Parcels;

public final class SearchFragmentViewModel extends BaseViewModel<SearchResultListener> {
    /**
     * Set to whether the search text has at least one character; restoreSearch sets it true when
     * it reruns a saved query.
     */
    public final ObservableBoolean searchTextEmpty = new ObservableBoolean(false);
    /**
     * True from the start of search until that search's results or error arrive.
     */
    public final ObservableBoolean searching = new ObservableBoolean(false);
    /**
     * Set only when an active search returns no items; it is reset at each new search and when the
     * text drops to two characters or fewer.
     */
    public final ObservableBoolean noResults = new ObservableBoolean(false);

    /**
     * Set true only by the law-mode constructor; search then needs law to be loaded and searches
     * norms within it.
     */
    private boolean lawMode;
    /**
     * Cleared when the text falls to two characters or fewer, so the results of a search still
     * running are then dropped instead of shown.
     */
    private boolean searchActive;

    /**
     * Receives each search text of three or more characters from onSearchTextChanged; the chain
     * subscribed in the constructor passes them on to search.
     */
    private final c<String> querySubject = io.reactivex.i.b_2.d();
    private final ColoredTagHandler tagHandler;
    /**
     * Lists the tags stripped from the third snippet of law norm hits before conversion; its
     * patterns are compiled on first use inside search.
     */
    private final HtmlTagFilter htmlFilter;

    private io.reactivex.b.b_2 searchSubscription;
    private io.reactivex.b.b_2 throttleSubscription;
    private io.reactivex.b.b_2 lawLoadSubscription;

    private SearchSettings searchSettings;
    /**
     * Holds the last query; search and clearSearch write it and restoreSearch reads it.
     */
    SearchFragmentViewModelState state;

    /**
     * Provider of the law if in law mode
     */
    SelveRa selveRa;

    /**
     * The law if in law mode
     */
    Law law;

    /**
     * Abbreviation of the law if in law mode
     */
    String lawAbbreviation;

    public SearchFragmentViewModel(Context context,
                                   AppLogger logger,
                                   LawDatabaseProvider lawDatabaseProvider,
                                   SearchSettingsFactory searchSettingsFactory,
                                   Parcelable[] parcelables) {
        super(context, logger, lawDatabaseProvider, searchSettingsFactory);

        // Normal search settings; the law-mode constructor replaces them with law search settings
        // after this constructor returns.
        this.searchSettings = searchSettingsFactory.getSearchSettings(SearchSettings.SearchType.NORMAL_SEARCH.toString());

        TypedValue typedValue = new TypedValue();
        // Reads the theme's accent colour, falling back to 0 if the attribute is missing.
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[] {R.attr.colorAccent});
        this.tagHandler = new ColoredTagHandler(arr.getColor(0, 0));

        this.htmlFilter = new HtmlTagFilter()
                .addTag("br")
                .addTag("dd")
                .addTag("dl")
                .addTag("dt")
                .addTag("img")
                .addTag("la")
                .addTag("li")
                .addTag("ol")
                .addTag("p")
                .addTag("span")
                .addTag("sup")
                .addTag("table")
                .addTag("td")
                .addTag("tr")
                ;

        // Only the first element is read, and a null unwrap falls back to a fresh state, so state
        // is never null after this.
        if(parcelables != null) {
            state = Parcels.unwrap(parcelables[0]);
        } else {
            state = new SearchFragmentViewModelState();
        }
        if(state == null) {
            state = new SearchFragmentViewModelState();
        }

        selveRa = null;
        law = null;
        lawAbbreviation = null;
        lawMode = false;

        // Every text pushed by onSearchTextChanged passes through this chain, configured with 500
        // ms, and search runs in its callback; errors are only logged.
        throttleSubscription = querySubject
                .a(500L, TimeUnit.MILLISECONDS)
                .c()
                .b(io.reactivex.h.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(query -> search(query),
                        error -> logger.error("SearchFragmentViewModel", "Error while throttling search: %s", error.getMessage()));

        // In law mode the search started here is cancelled by the law-mode constructor. The search
        // then runs again from the law-load callback.
        restoreSearch();
    }

    public SearchFragmentViewModel(Context context,
                                   AppLogger logger,
                                   LawDatabaseProvider lawDatabaseProvider,
                                   SearchSettingsFactory searchSettingsFactory,
                                   Parcelable[] parcelables,
                                   String selveRaName,
                                   String lawAbbreviation) {
        // While the base constructor runs, lawMode is still false and the settings are still the
        // normal ones.
        this(context, logger, lawDatabaseProvider, searchSettingsFactory, parcelables);

        this.searchSettings = searchSettingsFactory.getSearchSettings(SearchSettings.SearchType.LAW_SEARCH.toString());

        // The provider is looked up by name; law stays null until the load below succeeds, so
        // searches in the meantime only record their query.
        selveRa = lawDatabaseProvider.getProvider(selveRaName);
        law = null;
        this.lawAbbreviation = lawAbbreviation;
        lawMode = true;
        // searching is reset in the same step, so the flag does not stay set from the search begun
        // by the base constructor.
        if (searchSubscription != null && !searchSubscription.b()) {
            searchSubscription.a();
            searching.set(false);
        }

        if (lawLoadSubscription != null && !lawLoadSubscription.b()) {
            lawLoadSubscription.a();
        }

        // On success the law is stored, the listener is told, and restoreSearch reruns the saved
        // query now that law is set. On error only a log entry is written, law stays null and
        // searches keep being ignored.
        lawLoadSubscription = q.a(() -> selveRa.loadLaw(this.lawAbbreviation))
                .b(io.reactivex.h.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(n -> {
                    logger.info("SearchFragmentViewModel", "Successfully loaded law with abbreviation %s.", this.lawAbbreviation);
                    law = n;
                    if(listener != null) {
                        listener.onLawLoaded(law);
                    }
                    restoreSearch();
                }, error -> logger.exception("SearchFragmentViewModel", error, "Error while loading law with abbreviation %s within law provider %s: %s", this.lawAbbreviation, this.selveRa.getId(), error.getMessage()));

    }

    private void restoreSearch() {
        // Reruns only queries of three or more characters, the same threshold as
        // onSearchTextChanged: for example BGB runs, AB does not.
        if (state.searchQuery != null && state.searchQuery.length() > 2) {
            searchActive = true;
            search(state.searchQuery);
            searchTextEmpty.set(true);
        }
    }

    private void search(final String searchTerm) {
        // Stored before the law check, so a query that arrives before the law has loaded is kept
        // and rerun by restoreSearch from the law-load callback.
        state.searchQuery = searchTerm;

        if(lawMode && law == null) {
            logger.warn("SearchFragmentViewModel", "Ignoring search. Law not loaded yet.");
            return;
        }

        // A newer query takes the place of any search still held in searchSubscription.
        if (searchSubscription != null && !searchSubscription.b()) {
            searchSubscription.a();
        }

        noResults.set(false);
        searching.set(true);

        // Terms are split on spaces after trimming, so " Kauf Mangel " gives the two terms Kauf
        // and Mangel; the settings decide whether all terms must match and whether prefixes count.
        final SearchQuery query = new KeywordSearchQuery(TextUtils.split(searchTerm.trim(), " "));
        query.setMatchAllTerms(this.searchSettings.isMatchAllTerms());
        query.setPrefixSearch(!this.searchSettings.isWholeWordSearch());
        query.enableSnippets();
        query.enableHighlighting();

        // Two lists are combined by the lambda below: law hits, which are empty when law search is
        // disabled or in law mode, and law norm hits, which in law mode come only from the loaded
        // law.
        searchSubscription = q.a(
                this.searchSettings.isLawSearchEnabled() ? q.a(() -> {
                                List<SearchHit> hits = new ArrayList<>();
                                if (!lawMode) {
                                    Set<String> ignoreList = this.searchSettings.getIgnoredProviderIds();
                                    for (SelveRa provider : lawDatabaseProvider.getProviders()) {
                                        // Providers in the ignore set, and disabled ones, are
                                        // skipped.
                                        if (!ignoreList.contains(provider.getId()) && provider.isEnabled()) {
                                            hits.addAll(provider.searchLaws(query));
                                        }
                                    }
                                }
                                return hits;
                            }):
                            q.a(new ArrayList<>()),
                this.searchSettings.isLawNormSearchEnabled() ? q.a(() -> {
                                List<SearchHit> lawNormHits = new ArrayList<>();
                                if(!lawMode) {
                                    Set<String> ignoreList = this.searchSettings.getIgnoredProviderIds();
                                    for (SelveRa provider : lawDatabaseProvider.getProviders()) {
                                        if (!ignoreList.contains(provider.getId())&& provider.isEnabled()) {
                                            lawNormHits.addAll(provider.searchLawNorms(query, true));
                                        }
                                    }
                                } else {
                                    lawNormHits.addAll(selveRa.searchLawNormsInLaw(law, query));
                                }
                                return lawNormHits;
                            }):
                            q.a(new ArrayList<>()),
                // Merge the law hits and the law norm hits into one list
                (lawHits, lawNormHits) -> {
                    // Law hits come first, then norm hits: 2 law hits and 5 norm hits give 7 items
                    // in that order.
                    List<SearchHit> allHits = new ArrayList<>(lawHits);
                    allHits.addAll(lawNormHits);
                    return allHits;
                })
                .b(io.reactivex.h.a_2.b())
                .a(io.reactivex.h.a_2.a())
                .a(searchHits -> {
                    logger.debug("SearchFragmentViewModel", "Processing snippets of %d search results now.", searchHits.size());
                    // Each hit becomes a result item; law and norm hits also get a provider name
                    // and converted snippets, while entities of other types are added without
                    // either.
                    List<SearchResultItem<?>> results = new ArrayList<>();
                    for (SearchHit hit : searchHits) {
                        final SearchResultItem<?> resultItem = SearchResultItemFactory.create(hit);
                        if (hit.getEntity() instanceof LawSearchResult) {
                            final LawSearchResult entity = (LawSearchResult) hit.getEntity();
                            resultItem.setProviderName(this.lawDatabaseProvider.getProviderName(entity.getProviderId()));
                            final CharSequence[] spanneds = new CharSequence[hit.getSnippets().length];
                            for (int i = 0; i < hit.getSnippets().length; i++) {
                                // Only snippets containing the highlight marker match become
                                // styled text; the rest, including null, are kept as they are.
                                if (hit.getSnippets()[i] != null && hit.getSnippets()[i].contains("match")) {
                                    spanneds[i] = toSpanned(hit.getSnippets()[i]);
                                } else {
                                    spanneds[i] = hit.getSnippets()[i];
                                }
                            }
                            resultItem.setSnippets(spanneds);
                        } else if (hit.getEntity() instanceof LawNormEntity) {
                            final LawNormEntity normEntity = (LawNormEntity) hit.getEntity();
                            // A missing law name is filled in on the entity itself, from law when
                            // it is set, otherwise by loading the law from the entity's provider.
                            if (normEntity.lawName == null || normEntity.lawName.isEmpty()) {
                                if (law == null) {
                                    normEntity.lawName = lawDatabaseProvider.getProvider(normEntity.providerId).loadLaw(normEntity.lawAbbreviation).getName();
                                } else {
                                    normEntity.lawName = law.getName();
                                }
                            }

                            resultItem.setProviderName(this.lawDatabaseProvider.getProviderName(normEntity.providerId));
                            final CharSequence[] spanneds = new CharSequence[hit.getSnippets().length];
                            for (int i = 0; i < hit.getSnippets().length; i++) {
                                if (hit.getSnippets()[i] != null) {
                                    if (hit.getSnippets()[i].contains("match")) {
                                        // Index 2 is the only snippet that has HTML tags stripped
                                        // before conversion; the other indices are converted
                                        // directly.
                                        if (i == 2) {
                                            // Strip the filtered HTML tags from the norm text snippet
                                            HtmlTagFilter filter = this.htmlFilter;
                                            String snippet = hit.getSnippets()[i];
                                            // With no tags configured, the snippet is converted
                                            // unchanged.
                                            if (filter.tags.size() != 0) {
                                                if (!filter.patternsCompiled) {
                                                    // The tag names are joined as alternatives, such as
                                                    // br|dd|...|tr, and the three patterns are built
                                                    // once per filter.
                                                    String tagAlternatives = TextUtils.join("|", filter.tags);
                                                    filter.matchWrappedTagPattern = Pattern.compile(String.format("((<match>)?(%s){1}(<\\/match>)?\\s?\\/?>)",
                                                            tagAlternatives));
                                                    filter.openingTagPattern = Pattern.compile(String.format("(<(%s){1}\\s?([a-z]+=\"[A-Za-z0-9:;\\-\\s]+\"\\s?)*>)",
                                                            tagAlternatives));
                                                    filter.simpleTagPattern = Pattern.compile(String.format("(<\\/?(%s)(\\s\\/)?>)", tagAlternatives));
                                                    filter.patternsCompiled = true;
                                                }
                                                // Opening tags with attributes, such as <span
                                                // class="x">, are replaced by a space first, then
                                                // plain tags such as </p> or <br />.
                                                String withoutOpeningTags = filter.openingTagPattern.matcher(snippet).replaceAll(" ");
                                                // The step after this one replaces leftovers where a
                                                // listed tag name, possibly wrapped in <match> and
                                                // </match> by highlighting, runs up to a closing >;
                                                // for example <match>p</match>> becomes a space.
                                                String withoutSimpleTags = filter.simpleTagPattern.matcher(withoutOpeningTags).replaceAll(" ");
                                                // The position is taken after the last replacement.
                                                // It refers to the stripped text.
                                                snippet = filter.matchWrappedTagPattern.matcher(withoutSimpleTags).replaceAll(" ");
                                                // The first "> left over ends an attribute. The
                                                // increment moves the end index onto the >, so the
                                                // removed text runs from index 3 through the closing
                                                // quote, every other occurrence of that text is
                                                // removed too, and the > itself stays.
                                                int attributeEnd = snippet.indexOf("\">");
                                                if (attributeEnd >= 0) {
                                                    attributeEnd++;
                                                    snippet = snippet.replace(snippet.substring(3, attributeEnd), "");
                                                }
                                            }
                                            spanneds[i] = toSpanned(snippet);
                                        } else {
                                            spanneds[i] = toSpanned(hit.getSnippets()[i]);
                                        }
                                    } else {
                                        spanneds[i] = hit.getSnippets()[i];
                                    }
                                }
                            }
                            resultItem.setSnippets(spanneds);
                        }
                        results.add(resultItem);
                    }
                    logger.debug("SearchFragmentViewModel", "Finished snippet processing of %d search results.", searchHits.size());
                    // The converted items are passed on as the next value of the chain.
                    return q.a(results);
                }).a(io.reactivex.a.b.a_2.a())
                .a(
                    searchResults -> {
                        searching.set(false);
                        logger.debug("SearchFragmentViewModel", "Found %d search results for searchTerm %s.", searchResults.size(), searchTerm);
                        // Results reach the listener only if the text still has three or more
                        // characters; searching is cleared either way.
                        if (searchActive) {
                            noResults.set(searchResults.size() == 0);
                            if(listener != null) {
                                listener.onResults(searchResults);
                            }
                        }
                    },
                    error -> {
                        // On error the listener hears nothing; only the flag is reset, so the
                        // progress indicator stops.
                        logger.exception("SearchFragmentViewModel", error, "Error while searching laws and lawNorm with search term %s.", error.getMessage());
                        searching.set(false);
                    }
        );
    }

    private Spanned toSpanned(String text) {
        // Tags that Html.fromHtml does not handle itself, such as match, are passed to tagHandler,
        // which was built with the accent colour.
        return Html.fromHtml(text, null, this.tagHandler);
    }

    public final void onSearchTextChanged(CharSequence sequence) {
        logger.debug("SearchFragmentViewModel", "Search text changed to %s", sequence);
        // A null sequence changes nothing.
        if (sequence != null) {
            searchTextEmpty.set(sequence.length() > 0);
            // Three or more characters start a search through querySubject. Shorter text clears
            // the results at once with an empty list, so deleting down to ab empties the list.
            if (sequence.length() > 2) {
                searchActive = true;
                querySubject.a_(sequence.toString());
            } else {
                searchActive = false;
                noResults.set(false);
                if(listener != null) {
                    listener.onResults(new ArrayList<>());
                }
            }
        }
    }

    /**
     * The listener is told first; then the saved query is dropped, so a restored view model does
     * not rerun it.
     */
    public final void clearSearch() {
        if(listener != null) {
            listener.onSearchCleared();
        }
        state.searchQuery = null;
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // Each subscription held here is handled in turn: the law load, the query chain and the
        // running search. Null fields are skipped because a chain may never have started, for
        // example the law load outside law mode.
        if (lawLoadSubscription != null && !lawLoadSubscription.b()) {
            lawLoadSubscription.a();
        }
        if (throttleSubscription != null && !throttleSubscription.b()) {
            throttleSubscription.a();
        }
        if (searchSubscription != null && !searchSubscription.b()) {
            searchSubscription.a();
        }
    }

    /**
     * onResults gets the converted items, or an empty list when the text is too short; onLawLoaded
     * is called only after the law-mode load; onSearchCleared is called from clearSearch.
     */
    public interface SearchResultListener {
        void onResults(List<SearchResultItem<?>> results);
        void onLawLoaded(Law law);
        void onSearchCleared();
    }

    /**
     * Only searchQuery is kept; SearchFragmentViewModel$SearchFragmentViewModelState$$Parcelable
     * writes it to the parcel as a string.
     */
    @Parcel
    static final class SearchFragmentViewModelState {
        String searchQuery;
    }
}
