/*
 * Shows the appearance preferences from preferences_appearance and keeps their effects and
 * summaries in line with the stored values. onActivityCreated looks up the night mode, text zoom
 * and background color preferences. It registers change listeners that apply night mode or rewrite
 * a summary, then applies the current values once. onDisplayPreferenceDialog opens the text zoom
 * preference in its own dialog fragment and hands every other preference to the default handling.
 */
package de.drasatia.lawdroid.fragments.settings;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.ui.preferences.WebViewTextZoomPreference;
import de.drasatia.lawdroid.ui.preferences.WebViewTextZoomPreferenceDialogFragmentCompat;

import androidx.appcompat.app.AppCompatDelegate;

public final class AppearanceSettingsFragment extends PreferenceFragmentCompat {

    public CheckBoxPreference nightModePreference;
    public WebViewTextZoomPreference textZoomPreference;
    public ListPreference backgroundColorPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_appearance);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // find preferences
        this.nightModePreference = (CheckBoxPreference) findPreference(getString(R.string.pref_night_mode_key));
        // These casts, like the one above, need preferences_appearance to declare each key with
        // exactly this preference type. A different type fails here with ClassCastException.
        this.textZoomPreference = (WebViewTextZoomPreference) findPreference(getString(R.string.pref_norm_text_zoom_key));
        this.backgroundColorPreference = (ListPreference) findPreference(getString(R.string.pref_norm_background_color_key));

        // register listeners
        this.nightModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true still accepts and stores the new value. Only the visible effect
                // is skipped while the fragment is not attached.
                if (!isAdded()) {
                    // fragment not added
                    return true;
                }

                applyNightMode((Boolean) newValue);
                return true;
            }
        });
        this.textZoomPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (!isAdded()) {
                    // fragment not added
                    return true;
                }

                updateTextZoomSummary(String.valueOf(newValue));
                return true;
            }
        });
        this.backgroundColorPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (!isAdded()) {
                    // fragment not added
                    return true;
                }


                updateBackgroundColorSummary((String) newValue);
                return true;
            }
        });

        // apply current settings
        // night mode
        if (this.nightModePreference.isChecked()) {
            // Applied on every start so that the app-wide default night mode follows the stored
            // checkbox value, even when nothing is changed on this screen.
            applyNightMode(true);
        } else {
            applyNightMode(false);
        }

        // text zoom
        updateTextZoomSummary(String.valueOf(this.textZoomPreference.zoomValue));

        // background color
        updateBackgroundColorSummary(this.backgroundColorPreference.getValue());
    }

    private void applyNightMode(boolean enabled) {
        // 2 turns night mode on, 1 turns it off
        if (enabled) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private void updateTextZoomSummary(String summary) {
        this.textZoomPreference.setSummary(getString(R.string.pref_norm_text_zoom_summary, summary));
    }

    public final void updateBackgroundColorSummary(String value) {
        // The summary shows the entry label at the position of the value among the entry values.
        // For example, a value at index 2 of the entry values shows getEntries()[2]. The value
        // must be one of the entry values.
        int selectedItemIndex = this.backgroundColorPreference.findIndexOfValue(value);
        this.backgroundColorPreference.setSummary(getString(R.string.pref_norm_background_color_summary,
                this.backgroundColorPreference.getEntries()[selectedItemIndex]));
    }

    @Override
    public void onDisplayPreferenceDialog(androidx.preference.Preference preference) {
        // try if this is the WebViewTextZoomPreference
        WebViewTextZoomPreferenceDialogFragmentCompat dialogFragment = null;
        if (preference instanceof WebViewTextZoomPreference) {
            String key = preference.getKey();
            dialogFragment = new WebViewTextZoomPreferenceDialogFragmentCompat();
            Bundle bundle = new Bundle();
            // The key is passed under the argument name "key", which is the argument androidx
            // PreferenceDialogFragmentCompat reads to find its preference.
            bundle.putString("key", key);
            dialogFragment.setArguments(bundle);
        }

        // not a custom preference
        if (dialogFragment == null) {
            super.onDisplayPreferenceDialog(preference);
            return;
        }

        // show the dialog
        dialogFragment.setTargetFragment(this, 0);
        // The dialog reaches its preference through the target fragment set above, so the target
        // has to be set before show.
        dialogFragment.show(getFragmentManager(),
                "android.support.v7.preference.PreferenceFragment.DIALOG");
    }
}
