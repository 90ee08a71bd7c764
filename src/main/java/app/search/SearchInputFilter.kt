package app.search

import io.reactivex.functions.Predicate

/**
 * The query is ignored, and the result depends only on view model state.
 */
class SearchInputFilter(private val v: SearchFragmentViewModel) : Predicate<String> {
    override fun test(query: String): Boolean {
        // Passes only while single law search mode is activated
        // and providerId or lawId is still missing
        return v.lawSearchEnabled && (v.providerId == null || v.lawId == null)
    }
}
