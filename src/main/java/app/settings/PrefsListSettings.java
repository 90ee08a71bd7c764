/*
 * Stores one list's sort-by, sort-direction and group-by choices as short codes in
 * SharedPreferences. Keys are formed by filling the list key into string-resource patterns, so
 * each list keeps separate values. Getters fall back to abbreviation sorting, ascending order and
 * no grouping, and setters write the enum codes that the getters read back.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import de.drasatia.lawdroid.R;

public class PrefsListSettings implements ListSettings {
    public final Context context;
    public final SharedPreferences preferences;
    /**
     * Format argument for every key; instances built with the same list key share their stored
     * values.
     */
    public final String listKey;

    public PrefsListSettings(Context context, SharedPreferences preferences, String listKey) {
        this.context = context;
        this.preferences = preferences;
        this.listKey = listKey;
    }

    public void setSortDirection(@NonNull SortDirection sortDirection) {
        preferences.edit().putString(
                context.getString(R.string.pref_law_norm_item_list_sort_direction_key, listKey),
                sortDirection.toString()).apply();
    }

    @NonNull
    public GroupBy getGroupBy() {
        String code = preferences.getString(context.getString(R.string.pref_law_norm_item_list_group_by_key, listKey),
                GroupBy.NONE.toString());

        // The match ignores case; a stored code that no GroupBy carries throws
        // IllegalArgumentException instead of falling back to NONE.
        for(GroupBy groupBy : GroupBy.values()) {
            if(groupBy.toString().equalsIgnoreCase(code)) {
                return groupBy;
            }
        }
        throw new IllegalArgumentException(String.format("No enum item found for code %s.", code));
    }

    @NonNull
    public SortDirection getSortDirection() {
        // ASCENDING applies only when nothing is stored; an unknown stored code throws, as in
        // getGroupBy.
        String code = preferences.getString(context.getString(R.string.pref_law_norm_item_list_sort_direction_key, listKey), SortDirection.ASCENDING.toString());
        for(SortDirection sortDirection : SortDirection.values()) {
            if(sortDirection.toString().equalsIgnoreCase(code)) {
                return sortDirection;
            }
        }
        throw new IllegalArgumentException(String.format("No enum item found for code %s.", code));
    }

    @NonNull
    @Override
    public SortBy getSortBy() {
        // With no stored value this gives ABBREVIATION_ALPHABETICAL; decoding goes through
        // SortBy.fromCode.
        String code = preferences.getString(context.getString(R.string.pref_law_norm_item_list_sort_by_key, listKey),
                SortBy.ABBREVIATION_ALPHABETICAL.toString());

        return SortBy.fromCode(code);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences change at once, so a
     * following getSortBy sees the new value.
     */
    public void setSortBy(@NonNull SortBy sortBy) {
        preferences.edit().putString(
                context.getString(R.string.pref_law_norm_item_list_sort_by_key, listKey),
                sortBy.toString()).apply();
    }

    public void setGroupBy(@NonNull GroupBy groupBy) {
        preferences.edit().putString(
                context.getString(R.string.pref_law_norm_item_list_group_by_key, listKey),
                groupBy.toString()).apply();
    }
}
