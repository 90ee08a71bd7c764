/*
 * Shows the history settings and forwards changes to the history store. onCreatePreferences
 * inflates the XML and looks up the enable checkbox and the max-entries list. onActivityCreated
 * then takes the HistoryDao from the application component and attaches listeners that write each
 * change to it.
 */
package de.drasatia.lawdroid.fragments.settings;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;

import app.data.dao.HistoryDao;
import app.di.AppComponent;

public final class HistorySettingsFragment extends PreferenceFragmentCompat {

    public CheckBoxPreference historyEnabled;
    public ListPreference maxEntries;

    // dependencies from app component
    public HistoryDao historyStore;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_history);

        // get preferences
        historyEnabled = (CheckBoxPreference) findPreference(getString(R.string.pref_history_enable_key));
        maxEntries = (ListPreference) findPreference(getString(R.string.pref_history_max_entries_key));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get dependencies from app component
        AppComponent component = ((Lawdroid) getActivity().getApplication()).component;
        // The DAO must be assigned before either listener can run, because both listeners call it.
        this.historyStore = component.historyDaoProvider.get();

        historyEnabled.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The string comparison maps only the value "true" to enabled, and any other
                // value, including a Boolean false, disables history.
                if (newValue.toString().equals("true")) {
                    historyStore.setHistoryEnabled(true);
                } else {
                    historyStore.setHistoryEnabled(false);
                }
                return true;
            }
        });

        // The summary is filled with the stored value at startup, and the listener refreshes it
        // with the new value, because the preference has not yet saved that value when the
        // listener runs.
        maxEntries.setSummary(String.format(getString(R.string.pref_history_max_entries_summary), maxEntries.getValue()));
        maxEntries.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The list stores numbers as strings, so a non-numeric entry would throw
                // NumberFormatException here.
                int n = Integer.parseInt(newValue.toString());
                historyStore.setHistoryMaxEntries(n);
                maxEntries.setSummary(String.format(getString(R.string.pref_history_max_entries_summary), newValue));
                return true;
            }
        });
    }
}
