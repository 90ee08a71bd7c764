/*
 * Runs full-text searches against law providers and turns their hits into display items. Each
 * search asks every given provider for NormSearchResult lists through a NormFilter and converts
 * every hit with toItem. The collected list is then sorted and trimmed in limit. One overload
 * searches laws, norm titles or norm texts directly. The other first finds the laws matching the
 * query and then searches for norms inside each of them.
 */
package app.search

import common.lib.android.util.logging.Logger
import download.SelveRaService
import download.fts.entities.SearchResultItem
import download.identifiers.LawNormQuery
import identifiers.LawNormIdentifier
import law.data.entities.LawNormContentSearchDetails
import law.data.entities.LawNormSearchDetails
import law.data.entities.LawSearchDetails
import law.fts.NormFilter
import law.fts.results.NormSearchResult

/**
 * Full-text search over the downloaded laws of the given providers, through each provider's FTS
 * tables. Hits come best first, at most [LawNormQuery.maxResults] of them.
 */
class LawDataStore(private val selveRaService: SelveRaService, private val logger: Logger) {

    /**
     * Searches law abbreviations and names ([searchLaws]), norm abbreviations and titles
     * ([searchNorms]) or these and the norm texts ([searchContent]).
     */
    fun search(query: LawNormQuery, highlightColor: Int, searchLaws: Boolean, searchNorms: Boolean,
               searchContent: Boolean, providerIds: List<String>): MutableList<SearchResultItem> {
        // Hits from all providers go into one list and are ranked together, not per provider.
        val results = ArrayList<SearchResultItem>()
        // A query whose terms are all empty, such as [""], returns no hits and never touches a
        // provider.
        if (query.terms.none { it.isNotEmpty() }) return results
        for (providerId in providerIds) {
            val provider = selveRaService.getSelveRa(providerId)
            if (searchLaws)
                provider.getNormsByFilter(filter(query, query.terms)).mapTo(results) { toItem(it, highlightColor) }
            if (searchNorms || searchContent)
                // Norm titles and norm texts share one call, with searchContent deciding whether
                // texts are included; so searchNorms false with searchContent true still runs it.
                provider.getNormsByFilterOrdered(filter(query, query.terms), searchContent).mapTo(results) { toItem(it, highlightColor) }
        }
        return limit(query, results)
    }

    /**
     * Searches the norms named by [normTerm] within the laws whose abbreviation or name the query's
     * terms match ("bgb" and "433": § 433 of the BGB).
     */
    fun search(query: LawNormQuery, highlightColor: Int, normTerm: String, searchContent: Boolean,
               providerIds: List<String>): MutableList<SearchResultItem> {
        val results = ArrayList<SearchResultItem>()
        // If either the law terms or normTerm are empty, the result is an empty list.
        if (query.terms.none { it.isNotEmpty() } || normTerm.isBlank()) return results
        for (providerId in providerIds) {
            val provider = selveRaService.getSelveRa(providerId)
            // Laws are matched by the query terms, and each matching law costs one more provider
            // query for its norms.
            for (law in provider.getNormsByFilter(filter(query, query.terms)))
                // normTerm is split on single spaces and filter drops the empty pieces: " 433  434
                // " becomes "433  434", then ["433", "", "434"], then ["433", "434"].
                provider.searchNormsInLaw(law.details.lawMachineReadableAbbreviation, filter(query, normTerm.trim().split(" ")), searchContent)
                    .mapTo(results) { toItem(it, highlightColor) }
        }
        return limit(query, results)
    }

    /**
     * Empty terms are removed here, so repeated spaces in the input never become empty search
     * words; the query's fuzzySearch and exactSearch flags are passed on unchanged.
     */
    private fun filter(query: LawNormQuery, terms: List<String>) =
        NormFilter(terms.filter { it.isNotEmpty() }.toMutableList(), query.fuzzySearch, query.exactSearch)

    private fun limit(query: LawNormQuery, results: MutableList<SearchResultItem>): MutableList<SearchResultItem> {
        // Sorts by SearchResultItem's natural order before trimming, so the hits that are kept are
        // the first ones in that order.
        results.sort()
        logger.debug(TAG, "%d hits for %s", results.size, query.terms)
        // With maxResults 14 and 20 hits, a new list holding the first 14 is returned rather than
        // a subList view of the larger list; with 14 hits or fewer, the sorted list itself is
        // returned.
        return if (results.size > query.maxResults) ArrayList(results.subList(0, query.maxResults)) else results
    }

    /**
     * Builds a LawNormIdentifier, a summary and a details text from the hit. The summary always
     * shows the law's abbreviation and name, and carries highlighted snippets only for law hits.
     */
    private fun toItem(result: NormSearchResult, highlightColor: Int): SearchResultItem {
        val details = result.details
        val item = LawNormIdentifier()
        item.providerId = details.providerId
        item.machineReadableAbbreviation = details.lawMachineReadableAbbreviation
        val summary = SearchResultItem.Summary()
        summary.abbreviation = details.lawAbbreviation
        summary.title = details.lawAbbreviation
        summary.subtitle = details.lawName
        val texts = SearchResultItem.Details()
        texts.title = details.lawAbbreviation
        when (details) {
            is LawSearchDetails -> {
                // A law hit has no norm label. Its texts go in the fifth constructor argument, and
                // it returns before isNorm and section are set.
                texts.label = ""
                texts.labelMatch = details.snippetAbbreviation
                texts.subtitle = details.lawName
                texts.subtitleMatch = details.snippetName
                summary.titleMatch = details.snippetAbbreviation
                summary.subtitleMatch = details.snippetName
                return SearchResultItem(item, result.score, summary, null, texts, highlightColor)
            }
            is LawNormSearchDetails -> {
                texts.label = details.abbreviation
                texts.labelMatch = details.snippetAbbreviation
                texts.subtitle = details.title
                texts.subtitleMatch = details.snippetTitle
            }
            is LawNormContentSearchDetails -> {
                texts.label = details.abbreviation
                texts.labelMatch = details.snippetAbbreviation
                texts.subtitle = details.title
                texts.subtitleMatch = details.snippetTitle
                // Title hits and text hits fill the same fields; only text hits add the content
                // snippet as noteMatch.
                texts.noteMatch = details.snippetContent
            }
        }
        // Norm hits carry the norm's abbreviation as their section, and their texts go in the
        // fourth constructor argument instead of the fifth.
        item.isNorm = true
        item.section = texts.label
        return SearchResultItem(item, result.score, summary, texts, null, highlightColor)
    }

    companion object {
        private const val TAG = "LawDataStore"
    }
}
