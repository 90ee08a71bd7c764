/*
 * Declares the list-preference contract and the enums whose short codes are what gets stored. Each
 * enum's toString returns its code, so writing toString and matching codes later round-trips a
 * value.
 */
package app.settings;

import androidx.annotation.NonNull;

/**
 * Defines preference settings for lists.
 *
 */
public interface ListSettings {

    SortBy getSortBy();

    enum SortDirection {
        ASCENDING("asc"),
        DESCENDING("desc");

        /**
         * Stored code; changing it makes values saved under the old code fail lookup.
         */
        public final String code;

        SortDirection(String code) {
            this.code = code;
        }

        @NonNull
        @Override
        public String toString() {
            return code;
        }
    }
    enum GroupBy {
        NONE("none"),
        LAW_PROVIDER("law_provider"),
        LAW("law"),
        TYPE("type");

        public final String code;

        GroupBy(String code) {
            this.code = code;
        }

        @NonNull
        @Override
        public String toString() {
            return code;
        }
    }
    enum SortBy {
        ABBREVIATION_ALPHABETICAL("abbreviation_alpha"),
        ABBREVIATION_NUMBER("abbreviation_number"),
        TITLE_ALPHABETICAL("title_alpha"),
        DATE("date");

        public final String code;

        SortBy(String code) {
            this.code = code;
        }

        @NonNull
        public static SortBy fromCode(@NonNull String code) {
            for(SortBy sortBy : values()) {
                if(sortBy.code.equalsIgnoreCase(code)) {
                    return sortBy;
                }
            }
            throw new IllegalArgumentException(String.format("No enum item found for code %s.", code));
        }

        @NonNull
        @Override
        public String toString() {
            return code;
        }
    }
}
