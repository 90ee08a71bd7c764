package app.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * The main settings interface of the app.
 * <p>
 * It acts as a facade to the real implementation of the settings manager which should be hidden from the rest of the
 * app.
 * This has the following reasons:
 * <ul>
 *     <li>Provides a simple API</li>
 *     <li>Provides type-safety</li>
 *     <li>API only uses domain-specific types - no android-provided types are used</li>
 * </ul>
 *
 */
public interface AppSettings {

    /**
     * Download network restriction, read from a numeric string preference by the settings
     * implementation.
     */
    enum NetworkPolicy {
        ALL,
        WIFI_ONLY,
        MOBILE_ONLY
    }

    /**
     * Called by setAdsDisabled, which isAdsDisabled also calls when it clears an expired disable.
     */
    interface AdsListener {
        void onAdsStateChanged(boolean enabled);
    }

    boolean isExtraNavigation();

    /**
     * A single listener is kept, and setting a new one replaces the previous one.
     */
    void setAdsListener(@Nullable AdsListener listener);

    void clearAdsListener();

    boolean isHistoryEnabled();

    boolean isKeepScreenOn();

    String getBackgroundColor();

    boolean isAskBeforeDownload();

    boolean isShowDownloadSize();

    NetworkPolicy getDownloadNetworks();

    boolean isAnalyticsEnabled();

    boolean isCrashlyticsEnabled();

    int getTextZoom();

    boolean isBreakWords();

    boolean isSerifFont();

    String getDefaultBackupDirectory();

    void setDefaultBackupDirectory(String dir);

    /**
     * Returns the backup directory on the external storage.
     */
    File getBackupDirectory();

    boolean isAdsDisabled();

    boolean isTableBordersShown();

    boolean isNightMode();

    void setAdsDisabled(boolean disabled);

    void setAdsForced(boolean enabled);

    /**
     * Each returned object reads and writes only the preference entries keyed by listKey.
     */
    ListSettings getListSettings(@NonNull String listKey);
    ListSettings getHistoryListSettings();
    SearchConfiguration getSearchConfiguration(@NonNull String searchKey);
    ProfileSettings getProfileSettings();
    LawListPreferences getDataSettings();
    int getHistoryMaxEntries();

    long getBuildTimestamp();
}
