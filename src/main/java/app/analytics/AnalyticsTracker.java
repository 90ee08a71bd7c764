/*
 * Declares the analytics events the app can report. These are a content selection tagged with the
 * screen it started from, in four overloads for the different law and norm types, plus backup
 * import, backup export and a storage error.
 */
package app.analytics;

import identifiers.LawNormIdentifier;

import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

public interface AnalyticsTracker {

    /**
     * screenName does not always match the constant name. For example,
     * TRENDING_LAWS_LAW_PROVIDER_OVERVIEW is logged as trending_laws_law_provider.
     */
    enum OriginScreen {
        FAST_SEARCH_BAR("fast_search"),
        FAVORITE_LIST("favorite_list"),
        FAVORITE_LIST_OVERVIEW("favorite_list_overview"),
        HISTORY_LIST("history_list"),
        LABEL_LIST("label_list"),
        LABEL_LIST_OVERVIEW("label_list_overview"),
        LAW_CATEGORY("law_category"),
        LAW_NORM_LIST("law_norm_list"),
        LAW_NORM_PAGER("law_norm_pager"),
        LAW_LIST("law_list"),
        QUICK_LIST("quick_list"),
        SEARCH("search"),
        LAW_SEARCH("law_search"),
        LAW_LIST_SEARCH("law_list_search"),
        LAW_VIEW("law_view"),
        TRENDING_LAWS_LAW_LIST("trending_laws_law_list"),
        TRENDING_LAWS_LAW_PROVIDER_OVERVIEW("trending_laws_law_provider");

        public final String screenName;

        /**
         * FirebaseAnalyticsTracker sends toString() as the origin parameter, so changing it
         * changes the logged values.
         */
        @Override
        public String toString() {
            return screenName;
        }

        OriginScreen(String screenName) {
            this.screenName = screenName;
        }

    }

    /**
     * Implementations choose between law and norm from the argument they are given.
     */
    void logContentSelected(LawEntity law, OriginScreen originScreen);
    void logContentSelected(LawNorm norm, OriginScreen originScreen);
    void logContentSelected(UserLawNormEntity norm, OriginScreen originScreen);
    void logContentSelected(LawNormIdentifier lawNormIdentifier, OriginScreen originScreen);

    void logBackupImport();
    void logBackupExport();
    void logStorageError();
}
