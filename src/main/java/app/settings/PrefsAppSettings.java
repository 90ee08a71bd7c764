/*
 * Reads and writes app settings in the default SharedPreferences, resolving each key from a string
 * resource and supplying a fallback when nothing is stored. Sub-settings objects for lists,
 * searches, profile and data are built fresh on each call over the same preferences, so they see
 * each other's writes. The ad state combines a stored flag and timestamp with an in-memory
 * override and a single listener, which setAdsDisabled notifies.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import de.drasatia.lawdroid.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * {@link AppSettings} implementation which
 * reads settings from the app {@link SharedPreferences}.
 */
public final class PrefsAppSettings implements AppSettings {

    public final Context context;
    public final SharedPreferences preferences;
    /**
     * In memory only: set by setAdsForced, lost with this instance, and checked by isAdsDisabled
     * before the stored flag.
     */
    public boolean adsForcedDisabled;

    /**
     * Holds at most one listener; setting another replaces it, and clearAdsListener drops it.
     */
    public AdsListener adsListener;

    public PrefsAppSettings(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SearchConfiguration getSearchConfiguration(@NonNull String configKey) {
        return new PrefsSearchConfiguration(context, preferences, configKey);
    }

    public boolean isHistoryEnabled() {
        return preferences.getBoolean(context.getString(R.string.pref_history_enable_key), true);
    }

    @Override
    public ListSettings getListSettings(@NonNull String listKey) {
        return new PrefsListSettings(context, preferences, listKey);
    }

    @Override
    public boolean isKeepScreenOn() {
        return preferences.getBoolean(context.getString(R.string.pref_norm_keep_screen_on_key), true);
    }

    @Override
    public String getBackgroundColor() {
        return preferences.getString(context.getString(R.string.pref_norm_background_color_key), "#FFFFFF");
    }

    @Override
    public boolean isAskBeforeDownload() {
        return preferences.getBoolean(context.getString(R.string.pref_download_ask_before_key), false);
    }

    @Override
    public boolean isShowDownloadSize() {
        return preferences.getBoolean(context.getString(R.string.pref_download_show_download_size_key), false);
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return preferences.getBoolean(context.getString(R.string.pref_fa_enable_key), false);
    }

    @Override
    public String getDefaultBackupDirectory() {
        // No default directory: null is returned until setDefaultBackupDirectory stores one.
        return preferences.getString(context.getString(R.string.pref_backup_default_backup_directory_android_10_key), null);
    }

    @Override
    public File getBackupDirectory() {
        // Not read from preferences: it is always the same fixed subfolder of external storage,
        // independent of getDefaultBackupDirectory.
        return new File(Environment.getExternalStorageDirectory(), "Lawdroid/Backups/");
    }

    @Override
    public boolean isBreakWords() {
        return preferences.getBoolean(context.getString(R.string.pref_norm_break_words_key), false);
    }

    @Override
    public int getHistoryMaxEntries() {
        // The value is stored as a string, so it is parsed; the default "10" gives 10, and a
        // non-numeric stored value throws NumberFormatException.
        return Integer.parseInt(preferences.getString(context.getString(R.string.pref_history_max_entries_key), "10"));
    }

    @Override
    public ProfileSettings getProfileSettings() {
        return new ProfileSettingsImpl(context, preferences);
    }

    @Override
    public NetworkPolicy getDownloadNetworks() {
        // Stored as a numeric string: "1" gives WIFI_ONLY, "2" gives MOBILE_ONLY, and "0", a
        // missing entry or any other number gives ALL; non-numeric text throws
        // NumberFormatException.
        switch (Integer.parseInt(preferences.getString(context.getString(R.string.pref_download_networks_key), "0"))) {
            case 1: return NetworkPolicy.WIFI_ONLY;
            case 2: return NetworkPolicy.MOBILE_ONLY;
            case 0:
            default: return NetworkPolicy.ALL;
        }
    }

    @Override
    public LawListPreferences getDataSettings() {
        return new LawListPreferences(context, preferences);
    }

    @Override
    public boolean isExtraNavigation() {
        return preferences.getBoolean(context.getString(R.string.pref_norm_list_extra_navigation_key), false);
    }

    @Override
    public void clearAdsListener() {
        this.adsListener = null;
    }

    @Override
    public int getTextZoom() {
        // Parsed from a string like the history limit; the default "100" gives 100.
        return Integer.parseInt(preferences.getString(context.getString(R.string.pref_norm_text_zoom_key), "100"));
    }

    @Override
    public ListSettings getHistoryListSettings() {
        // Fixed list key, so the history list keeps its own sort keys, and HistoryListSettings
        // makes it default to date sorting.
        return new HistoryListSettings(this.context, this.preferences, "history_list");
    }

    @Override
    public long getBuildTimestamp() {
        // A constant in the class, not read from preferences.
        return 1619353265682L;
    }

    @Override
    public boolean isCrashlyticsEnabled() {
        return preferences.getBoolean(context.getString(R.string.pref_fa_crashlytics_enable_key), false);
    }

    @Override
    public boolean isSerifFont() {
        return preferences.getBoolean(context.getString(R.string.pref_norm_font_serif_key), false);
    }

    @Override
    public boolean isAdsDisabled() {
        boolean disabled = this.preferences.getBoolean(context.getString(R.string.pref_ads_disabled_key), false);

        // The forced override wins over both the stored flag and its time limit.
        if(this.adsForcedDisabled) {
            return true;
        }

        if(disabled) {
            // Defaults to 0 when missing, so a stored disabled flag with no time counts as expired
            // and is reset.
            long lastDisabledTime = this.preferences.getLong(context.getString(R.string.pref_ads_last_disable_time_key), 0);
            // we got a manipulated time (we had a time in the future, reset the config and show ads)
            if(System.currentTimeMillis() < lastDisabledTime) {
                setAdsDisabled(false);
                return false;
            }
            // we got a regular time for which (after 2 hours) the timeslot is expired -> reactivate ads
            if(System.currentTimeMillis() - lastDisabledTime >= TimeUnit.HOURS.toMillis(2)) {
                // Example: if ads were disabled at T, a call at T plus 1 hour returns true, and a
                // call at T plus 2 hours resets. Resetting through setAdsDisabled also stamps the
                // current time and notifies the listener with false.
                setAdsDisabled(false);
                return false;
            }
            // ads are disabled and the timeslot is still valid -> let the ads disabled
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isNightMode() {
        return preferences.getBoolean(context.getString(R.string.pref_night_mode_key), false);
    }

    @Override
    public void setAdsForced(boolean enabled) {
        this.adsForcedDisabled = enabled;
    }

    @Override
    public boolean isTableBordersShown() {
        return preferences.getBoolean(context.getString(R.string.pref_norm_show_table_borders_key), false);
    }

    @Override
    public void setAdsDisabled(boolean disabled) {
        // The flag and the timestamp are written as two independent edits, and the timestamp is
        // refreshed even when ads are enabled again.
        preferences.edit().putBoolean(context.getString(R.string.pref_ads_disabled_key), disabled).apply();
        preferences.edit().putLong(context.getString(R.string.pref_ads_last_disable_time_key), System.currentTimeMillis()).apply();

        // The listener receives the disabled flag exactly as passed in.
        if(this.adsListener != null) {
            this.adsListener.onAdsStateChanged(disabled);
        }
    }

    @Override
    public void setDefaultBackupDirectory(String dir) {
        preferences.edit().putString(context.getString(R.string.pref_backup_default_backup_directory_android_10_key), dir).apply();
    }

    @Override
    public void setAdsListener(@NonNull AppSettings.AdsListener listener) {
        this.adsListener = listener;
    }
}
