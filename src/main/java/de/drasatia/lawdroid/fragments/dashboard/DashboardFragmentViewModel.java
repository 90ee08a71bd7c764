/*
 * Turns typed search text into a list of suggestions for the dashboard view. Strings pushed into
 * queryRelay are debounced and handed to performSearch on the main thread. performSearch builds a
 * LawNormQuery from the inline search settings and runs it on an io thread against the
 * LawDataStore, restricted to providers that are not excluded, with an optional second pass. The
 * results are sorted, each is wrapped with a downloaded flag, and the list is delivered to
 * currentItem on the main thread. clear() disposes both the debounce subscription and the latest
 * search subscription.
 */
package de.drasatia.lawdroid.fragments.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.TypedValue;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import de.drasatia.lawdroid.R;

import app.law.viewmodel.BrateVikModelBase;
import app.settings.AppSettings;
import app.settings.PrefsSearchConfiguration;
import app.settings.SearchConfiguration;
import app.law.provider.SelveRa;
import download.SelveRaService;
import app.search.LawDataStore;
import download.identifiers.LawNormQuery;
import download.fts.entities.SearchResultItem;
import common.lib.android.util.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * ViewModel for {@link DashboardFragment}
 */
public final class DashboardFragmentViewModel extends BrateVikModelBase<DashboardFragmentViewModel.DashboardView> {

    public final LawDataStore searchEngine;
    public final SearchConfiguration searchSettings;
    /**
     * Callers emit raw query strings here. Only the last string before a 500 ms pause reaches
     * performSearch.
     */
    public final Subject<String> queryRelay;

    public Disposable throttleDisposable;
    /**
     * Each performSearch call overwrites this field, so clear() disposes only the most recent
     * search subscription.
     */
    public Disposable searchDisposable;

    /**
     * Resolved once in the constructor and passed to every searchEngine.search call.
     */
    public int accentColor;

    public DashboardFragmentViewModel(Context context, LawDataStore searchEngine, Logger logger, SelveRaService selveRaService, AppSettings appSettings) {
        super(context, logger, selveRaService, appSettings);
        this.searchEngine = searchEngine;
        // performSearch casts this to PrefsSearchConfiguration, so the INLINE_SEARCH configuration
        // must be of that type.
        this.searchSettings = this.downloadSettings.getSearchConfiguration(SearchConfiguration.SearchMode.INLINE_SEARCH.code);
        this.queryRelay = PublishSubject.create();

        TypedValue typedValue = new TypedValue();
        TypedArray themeArray = context.obtainStyledAttributes(typedValue.data, new int[] {R.attr.colorAccent});
        // getColor falls back to 0 when the attribute does not resolve. The array is recycled only
        // after the read.
        this.accentColor = themeArray.getColor(0, 0);
        themeArray.recycle();

        // For example, typing "bgb 823" quickly emits seven strings, but only "bgb 823" is
        // searched, 500 ms after the last keystroke. Because an error ends an RxJava chain,
        // queries sent after a logged error are no longer searched.
        throttleDisposable = queryRelay.debounce(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::performSearch, throwable -> {
                    logger.debug("DashboardFragmentViewModel", "Error while throttling search : %s", throwable.getMessage());
                });
    }

    @Override
    public void onLawListDownloadFailed(Throwable error) {
        // The view may already be detached, so it is notified only while it is attached.
        if (currentItem != null) {
            currentItem.showError();
        }
    }

    public final void performSearch(String term) {
        Observable<List<SearchResultItem>> searchObservable = Observable.create(subscriber -> {
            try {
                long search1 = System.nanoTime();
                String trimmedTerm = term.trim();
                // The text is split on single spaces, so "bgb  823" (two spaces) yields an empty
                // middle term. The result is copied into an ArrayList.
                List<String> terms = new ArrayList<>(Arrays.asList(TextUtils.split(trimmedTerm, " ")));

                // The three boolean flags given here are overwritten from the settings just below.
                LawNormQuery searchQuery = new LawNormQuery(terms, false, false, false, 14);
                searchQuery.exactSearch = ((PrefsSearchConfiguration) searchSettings).isExactSearch();
                // Fuzzy matching is the inverse of the word-search setting.
                searchQuery.fuzzySearch = !((PrefsSearchConfiguration) searchSettings).isWordSearch();
                searchQuery.caseSensitive = false;

                Set<String> excludedIds = ((PrefsSearchConfiguration) searchSettings).getExcludedLawProviders();
                // The whitelist holds every repository provider whose id is not excluded. An empty
                // exclusion set admits all providers.
                List<String> providerWhitelist = new ArrayList<>();
                for(SelveRa provider : lawRepository.getProviders()) {
                    if(!excludedIds.contains(provider.getProviderId())) {
                        providerWhitelist.add(provider.getProviderId());
                    }
                }

                // A second pass is used only when fast norm search is on and the text starts with
                // lowercase letters or digits 1-9, then whitespace. "bgb 823" qualifies, while
                // "BGB 823" and "bgb" do not.
                boolean nextTry = trimmedTerm.matches("^[1-9a-z]+\\s(.*)") && ((PrefsSearchConfiguration) searchSettings).isFastNormSearch();
                // The fourth flag is !nextTry, so this first call differs when a second pass will
                // follow.
                List<SearchResultItem> result = searchEngine.search(searchQuery, accentColor, true, !nextTry, false, providerWhitelist);
                if (nextTry) {
                    // Only the leading token is stripped: "bgb 823" gives "823".
                    String lastTerm = trimmedTerm.replaceAll("^[1-9a-z]+\\s", "");
                    // The last term is dropped, so ["bgb","823"] becomes ["bgb"], and the second
                    // search pairs that list with lastTerm.
                    searchQuery.setTerms(searchQuery.terms.subList(0, searchQuery.terms.size() - 1));
                    List<SearchResultItem> moreResult = searchEngine.search(searchQuery, accentColor, lastTerm, false, providerWhitelist);

                    result.addAll(moreResult);
                }

                // Results from both passes are ordered together by the natural order of
                // SearchResultItem.
                Collections.sort(result);
                logger.info("DashboardFragmentViewModel", String.format("### Timing: %s # Result: %dms ###", "searchObservable",
                        (System.nanoTime() - search1) / 1000000L));
                // A single list is emitted, and onComplete is not signalled.
                subscriber.onNext(result);
            } catch (Exception e) {
                // Errors are forwarded only while a subscriber is still attached.
                if (!subscriber.isDisposed()) {
                    subscriber.onError(e);
                }
            }
        });

        // Both schedulers are io, so the provider lookups in flatMap stay off the main thread.
        searchDisposable = searchObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap((List<SearchResultItem> searchResultItems) -> {
                    final List<DashboardFragmentSearchSuggestion> suggestions = new ArrayList<>();
                    for (SearchResultItem result : searchResultItems) {
                        SelveRa provider = lawRepository.getSelveRa(result.getItem().getProviderId());
                        // The flag records whether the result's provider has that law downloaded,
                        // looked up by its machine-readable abbreviation.
                        suggestions.add(new DashboardFragmentSearchSuggestion(result, provider.isLawDownloadedByAbbreviation(result.getItem().getMachineReadableAbbreviation())));
                    }

                    return Observable.just(suggestions);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suggestions -> {
                    logger.info("DashboardFragmentViewModel", "Search performed for term %s. %d suggestions.", term, suggestions.size());
                    if (currentItem != null) {
                        currentItem.showSuggestions(suggestions);
                    }
                }, throwable -> {
                    // Only the cause is logged in the message, and it can be null.
                    logger.error("DashboardFragmentViewModel", throwable, "Error while performing search with query %s: %s", term, throwable.getCause());
                });
    }


    @Override
    public void clear() {
        super.clear();
        // The debounce subscription is disposed only while it is still live.
        if(throttleDisposable != null && !throttleDisposable.isDisposed()) {
            throttleDisposable.dispose();
        }
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }


    /**
     * View responsible for the {@link DashboardFragmentViewModel}
     */
    public interface DashboardView {
        void showSuggestions(List<DashboardFragmentSearchSuggestion> searchResult);
        void showError();
    }

    /**
     * Simple POJO wrapping a {@link SearchResultItem} as a {@link SearchSuggestion} for showing search suggestions.
     */
    public static final class DashboardFragmentSearchSuggestion implements SearchSuggestion {

        public SearchResultItem result;
        /**
         * Set from the provider's downloaded check in performSearch.
         */
        public boolean fromHistory;

        public DashboardFragmentSearchSuggestion(SearchResultItem result, boolean fromHistory) {
            this.result = result;
            this.fromHistory = fromHistory;
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public static final Creator<DashboardFragmentSearchSuggestion> CREATOR = new Creator<DashboardFragmentSearchSuggestion>() {
            @Override
            public DashboardFragmentSearchSuggestion createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public DashboardFragmentSearchSuggestion[] newArray(int size) {
                return new DashboardFragmentSearchSuggestion[0];
            }
        };
    }
}
