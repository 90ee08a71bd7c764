/*
 * A mutable holder: a new instance has no terms and every search target switched off.
 */
package app.search

/**
 * What a search looks for: its words, and whether it searches law titles, norm titles and norm
 * texts.
 */
class SearchOptions {
    var searchTerms: MutableList<String> = ArrayList()
    var includeLawTitles = false
    var includeNormTitles = false
    var includeNormContents = false
}
