/*
 * The common view of a search hit, so that one list can hold both law hits and norm hits.
 */
package law.fts.results

import law.data.SearchDetails

/**
 * A search hit: a law or a norm, with its relevance score.
 */
interface NormSearchResult {
    val details: SearchDetails
    val score: Double
    val isNormResult: Boolean
    val isContentResult: Boolean
}
