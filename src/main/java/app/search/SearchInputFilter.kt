package app.search

import u.b.w.g_2

/**
 * The query is ignored, and the result depends only on view model state.
 */
class SearchInputFilter(private val v: SearchFragmentViewModel) : g_2<String> {
    override fun a(query: String): Boolean {
        // Passes only while single law search mode is activated
        // and providerId or lawId is still missing
        return v.lawSearchEnabled && (v.providerId == null || v.lawId == null)
    }
}
