package law.fts

/**
 * A full-text query: its terms, matched as prefixes, as one exact phrase, or near each other.
 */
class NormFilter(
    var searchTerms: MutableList<String> = ArrayList(),
    var prefixSearch: Boolean = false,
    var exact: Boolean = false,
    var nearSearch: Boolean = false
)
