package app.search

import u.b.w.e

class SearchQueryConsumer(private val v: SearchFragmentViewModel) : e<Any> {
    override fun a(queryAsAny: Any) {
        // A value that is not a String fails here with ClassCastException.
        val query = queryAsAny as String
        v.submitQuery(query)
    }
}
