/*
 * A plain immutable holder for NormSearchResult, with every value given at construction.
 */
package law.fts.results

import law.data.SearchDetails

class NormSearchResultItem(
    override val details: SearchDetails,
    override val score: Double,
    override val isNormResult: Boolean,
    override val isContentResult: Boolean
) : NormSearchResult
