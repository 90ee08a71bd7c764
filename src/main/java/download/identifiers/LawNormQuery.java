/*
 * A plain mutable holder for a search. The constructor keeps the given list itself while setTerms
 * stores a copy, so later changes to the caller's list reach the query only in the first case.
 */
package download.identifiers;

import java.util.ArrayList;
import java.util.List;

/**
 * A search as the user typed it: its words, how they are matched, and how many hits are kept.
 */
public class LawNormQuery {
    public List<String> terms;
    /** The words as one phrase. */
    public boolean exactSearch;
    /** Each word also matches as the start of a longer word. */
    public boolean fuzzySearch;
    public boolean caseSensitive;
    public int maxResults;

    public LawNormQuery(List<String> terms, boolean exactSearch, boolean fuzzySearch, boolean caseSensitive, int maxResults) {
        this.terms = terms;
        this.exactSearch = exactSearch;
        this.fuzzySearch = fuzzySearch;
        this.caseSensitive = caseSensitive;
        this.maxResults = maxResults;
    }

    public void setTerms(List<String> terms) {
        // a copy, as callers hand in a view of the old list
        this.terms = new ArrayList<>(terms);
    }
}
