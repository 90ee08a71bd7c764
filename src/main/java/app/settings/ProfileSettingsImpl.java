/*
 * Holds the context and preferences for profile settings; the ProfileSettings contract it
 * implements declares no methods, so nothing is read or written.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * {@link ProfileSettings} implementation backed by
 * the appropriate {@link SharedPreferences}.
 */
public final class ProfileSettingsImpl implements ProfileSettings {

    public final Context context;
    public final SharedPreferences preferences;

    public ProfileSettingsImpl(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }
}
