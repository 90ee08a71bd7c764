/*
 * Supplies the history list's sort preference using the same per-list key as the parent, but with
 * date order as the default.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import de.drasatia.lawdroid.R;

/**
 * List settings of the history list, sorted by date by default.
 */
public final class HistoryListSettings extends PrefsListSettings {

    public HistoryListSettings(Context context, SharedPreferences preferences, String listKey) {
        super(context, preferences, listKey);
    }

    @Override
    public SortBy getSortBy() {
        // Same key as the parent's getSortBy, so only the fallback differs: with nothing stored,
        // DATE is returned instead of abbreviation order.
        String code = preferences.getString(context.getString(R.string.pref_law_norm_item_list_sort_by_key, listKey),
                SortBy.DATE.toString());

        return SortBy.fromCode(code);
    }
}
