/*
 * Lowercases a search query in the default locale and trims surrounding whitespace.
 */
package app.di.factory

import java.util.Locale

class QueryNormalizer {
    companion object {
        val INSTANCE = QueryNormalizer()
    }

    operator fun invoke(query: String): String {
        return query.lowercase(Locale.getDefault())  // Convert to lowercase
            .trim()
    }
}
