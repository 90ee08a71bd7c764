/*
 * Declares the search configuration type, which carries only the SearchMode enum; each mode's
 * toString returns its short code, such as "inline_search" for INLINE_SEARCH.
 */
package app.settings;

import androidx.annotation.NonNull;

/**
 * Represents the configuration of global search.
 *
 */
public interface SearchConfiguration {
    enum SearchMode {
        NORMAL_SEARCH("search"),
        INLINE_SEARCH("inline_search"),
        LAW_SEARCH("law_search");

        public final String code;

        SearchMode(String code) {
            this.code = code;
        }

        @NonNull
        @Override
        public String toString() {
            return code;
        }
    }
}
