/*
 * Runs a full-text search as a Single, limited to one provider and to at most MAX_RESULTS hits.
 * The options decide whether law titles, norm titles and norm contents are searched, and
 * highlightColor is passed on for marking the matches.
 */
package app.di.factory

import app.search.SearchOptions
import download.fts.entities.SearchResultItem
import download.identifiers.LawNormQuery
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Searches the downloaded laws of one law provider with the given options.
 */
class SearchResultsSource(val viewModel: LawListViewModel,
                          val options: SearchOptions,
                          val highlightColor: Int,
                          val selveRaId: String) : SingleOnSubscribe<List<SearchResultItem>> {
    override fun subscribe(emitter: SingleEmitter<List<SearchResultItem>>) {
        try {
            // The three false flags and the limit are fixed here; only the search terms come from
            // the options.
            val query = LawNormQuery(options.searchTerms, false, false, false, MAX_RESULTS)
            // The list of one id restricts the search to this provider's downloaded laws.
            emitter.onSuccess(viewModel.searchService.search(query, highlightColor, options.includeLawTitles,
                    options.includeNormTitles, options.includeNormContents, listOf(selveRaId)))
        } catch (e: Exception) {
            if (!emitter.isDisposed) emitter.onError(e)
        }
    }

    companion object {
        /**
         * Upper bound on the hits of one search.
         */
        private const val MAX_RESULTS = 100
    }
}
