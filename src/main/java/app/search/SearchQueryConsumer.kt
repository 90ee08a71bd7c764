/*
 * Forwards each query, cast to String, to the view model's submitQuery.
 */
package app.search

import io.reactivex.functions.Consumer

class SearchQueryConsumer(private val v: SearchFragmentViewModel) : Consumer<Any> {
    override fun accept(queryAsAny: Any) {
        val query = queryAsAny as String
        v.submitQuery(query)
    }
}
