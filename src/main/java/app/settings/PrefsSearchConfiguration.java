/*
 * Reads the search options for one configuration key from SharedPreferences, filling the key into
 * each string-resource pattern so that separate searches keep separate options. This class only
 * reads these values and never writes them.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import de.drasatia.lawdroid.R;

import java.util.HashSet;
import java.util.Set;

/**
 * {@link SearchConfiguration} implementation which
 * reads settings from the appropriate {@link SharedPreferences}.
 */
public final class PrefsSearchConfiguration implements SearchConfiguration {

    public final Context context;
    public final SharedPreferences preferences;
    /**
     * Format argument for every key; two instances with the same key read the same options.
     */
    public final String configKey;

    public PrefsSearchConfiguration(Context context, SharedPreferences preferences, String configKey) {
        this.context = context;
        this.preferences = preferences;
        this.configKey = configKey;
    }

    @NonNull
    public Set<String> getExcludedLawProviders() {
        // With nothing stored, a new empty set is returned, which means no law providers are
        // excluded.
        return this.preferences.getStringSet(this.context.getString(R.string.pref_search_configuration_search_excluded_law_providers, this.configKey),
                new HashSet<>());
    }

    /**
     * Defaults: exact and word search are off, while law, norm and fast norm search are on unless
     * stored otherwise.
     */
    public boolean isExactSearch() {
        return this.preferences.getBoolean(this.context.getString(R.string.pref_search_configuration_search_exact_search_key, this.configKey), false);
    }

    public boolean isFastNormSearch() {
        return this.preferences.getBoolean(this.context.getString(R.string.pref_search_configuration_search_fast_law_norm_search_key, this.configKey), true);
    }

    public boolean isNormSearch() {
        return this.preferences.getBoolean(this.context.getString(R.string.pref_search_configuration_search_law_norms_key, this.configKey), true);
    }

    public boolean isLawSearch() {
        return this.preferences.getBoolean(this.context.getString(R.string.pref_search_configuration_search_laws_key, this.configKey), true);
    }

    public boolean isWordSearch() {
        return this.preferences.getBoolean(this.context.getString(R.string.pref_search_configuration_search_word_search_key, this.configKey), false);
    }
}
