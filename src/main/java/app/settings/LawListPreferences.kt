package app.settings

import android.content.Context
import android.content.SharedPreferences
import de.drasatia.lawdroid.R

/**
 * Class for simplified access to the shared preferences related to the law list UI.
 */
class LawListPreferences(val ctx: Context, val sharedPreferences: SharedPreferences) {
    /**
     * Stores whether only offline available laws shall be displayed in the list of laws.
     *
     * @param showOnlyOfflineAvailableLaws <tt>true</tt>, if only offline available laws shall be shown; <tt>false</tt> otherwise
     */
    fun setShowOnlyOfflineAvailableLaws(showOnlyOfflineAvailableLaws: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read returns the new value straight away.
        val editor = sharedPreferences.edit()
        // The key comes from a string resource, so any code reading this setting must use the same
        // resource.
        editor.putBoolean(ctx.getString(R.string.pref_fragment_law_list_show_only_offline_available_laws_key),
                showOnlyOfflineAvailableLaws)
        editor.apply()
    }
}
