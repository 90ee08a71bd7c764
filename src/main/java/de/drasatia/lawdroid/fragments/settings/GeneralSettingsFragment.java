/*
 * Builds the general settings screen from an XML preference resource and keeps its summaries,
 * enabled states and background update job in line with the user's choices. onCreatePreferences
 * looks up the preference objects, and onActivityCreated, which runs after it, fetches the
 * WorkManager, attaches change listeners and fills in the initial summaries. Every change to the
 * ask-before-download, auto-update or interval setting re-enqueues LawDataUpdateJob with all three
 * current values. The last auto-update time is read from the default SharedPreferences, where 0
 * means no update has run yet.
 */
package de.drasatia.lawdroid.fragments.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.jobs.LawDataUpdateJob;

import app.di.AppComponent;
import androidx.work.WorkManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class GeneralSettingsFragment extends PreferenceFragmentCompat {

    public PreferenceGroup autoUpdateCategory;
    public CheckBoxPreference askBeforeDownload;
    public CheckBoxPreference showDownloadSize;
    public ListPreference downloadNetworks;
    public CheckBoxPreference autoUpdateEnabled;
    public ListPreference autoUpdateInterval;
    public Preference lastAutoUpdate;

    public WorkManager workManager;

    /**
     * The whole auto-update category is greyed out while the user wants to be asked before
     * downloads, and enabled otherwise. The Boolean parameter is unboxed, so a null argument would
     * throw.
     */
    public final void updateAutoUpdateCategory(Boolean askBefore) {
        if (askBefore) {
            autoUpdateCategory.setEnabled(false);
        } else {
            autoUpdateCategory.setEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // grab the required dependencies from the component
        AppComponent component = ((Lawdroid) getActivity().getApplication()).component;

        // The WorkManager must be set before any listener below can fire, because each one passes
        // it to LawDataUpdateJob.
        this.workManager = component.workManagerProvider.get();

        // List values are stored as strings, so the new value is parsed to pick the summary text.
        downloadNetworks.setOnPreferenceChangeListener((preference, newValue) -> {
            setDownloadNetworksSummary(Integer.parseInt((String) newValue));
            return true;
        });

        // A change listener runs before the new value is saved, so the job is enqueued with
        // newValue rather than with askBeforeDownload.isChecked(). The other settings are read
        // from their current state.
        askBeforeDownload.setOnPreferenceChangeListener((preference, newValue) -> {
            Boolean askBefore = (Boolean) newValue;
            showDownloadSize.setEnabled(askBefore);

            updateAutoUpdateCategory(askBefore);

            // Each listener passes the full set of auto-update settings, so the enqueued job
            // always reflects the combined configuration.
            LawDataUpdateJob.enqueueWork(getContext(), workManager, autoUpdateEnabled.isChecked(), askBefore, autoUpdateInterval.getValue());
            return true;
        });

        // The same pattern applies to the enabled flag, which is passed as the new value while the
        // other two settings come from the preferences.
        autoUpdateEnabled.setOnPreferenceChangeListener((preference, newValue) -> {

            LawDataUpdateJob.enqueueWork(getContext(), workManager, (Boolean) newValue, askBeforeDownload.isChecked(), autoUpdateInterval.getValue());
            return true;
        });

        // Here the interval string is passed on unchanged to the job, and also parsed as an index
        // for the summary.
        autoUpdateInterval.setOnPreferenceChangeListener((preference, newValue) -> {
            LawDataUpdateJob.enqueueWork(getContext(), workManager, autoUpdateEnabled.isChecked(), askBeforeDownload.isChecked(), (String) newValue);

            updateAutoUpdateIntervalSummary(Integer.parseInt((String) newValue));
            return true;
        });

        // set summary text
        setDownloadNetworksSummary(Integer.parseInt(downloadNetworks.getValue()));
        // The initial summaries are set from the stored values, because the listeners only react
        // to later changes.
        updateAutoUpdateIntervalSummary(Integer.parseInt(autoUpdateInterval.getValue()));

        // read the last auto update date
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A missing key defaults to 0, which is the same value used for "never updated".
        long updateTime = prefs.getLong(getString(R.string.pref_autoupdate_last_auto_update), 0);

        if (updateTime == 0) {
            lastAutoUpdate.setSummary(R.string.pref_autoupdate_last_auto_update_summary_empty);
        } else {

            // format date and set summary
            Date date = new Date(updateTime);
            // The timestamp is shown in the device locale's default date and time style.
            lastAutoUpdate.setSummary(SimpleDateFormat.getDateTimeInstance().format(date));
        }

        // update the display
        boolean askBefore = askBeforeDownload.isChecked();
        // This repeats the enabling logic of the ask-before listener so that the screen opens in a
        // consistent state.
        showDownloadSize.setEnabled(askBefore);

        updateAutoUpdateCategory(askBeforeDownload.isChecked());
    }

    /**
     * The stored value maps as 0 to all networks, 1 to Wi-Fi only and 2 to mobile. Any other
     * number leaves the current summary untouched.
     */
    public final void setDownloadNetworksSummary(int downloadNetworks) {
        // 0 = all networks, 1 = wifi only, 2 = mobile
        switch (downloadNetworks) {
            case 2: {
                this.downloadNetworks.setSummary(R.string.pref_download_networks_summary_mobile);
                break;
            }
            case 1: {
                this.downloadNetworks.setSummary(R.string.pref_download_networks_summary_wifi);
                break;
            }
            case 0: {
                this.downloadNetworks.setSummary(R.string.pref_download_networks_summary_all);
                break;
            }
        }
    }

    /**
     * The interval value is used directly as an index into the entries array, so it must lie
     * within that array's bounds. The matching entry is lower-cased at its first character and
     * inserted into the summary format string. For example, an entry "Daily" becomes "daily"
     * before formatting.
     */
    public final void updateAutoUpdateIntervalSummary(int interval) {

        Resources res = getResources();
        String[] entries = res.getStringArray(R.array.pref_autoupdate_interval_entries);
        String summaryString = entries[interval];

        // This needs an entry of at least one character, or substring(0, 1) throws.
        summaryString = summaryString.substring(0, 1).toLowerCase() + summaryString.substring(1);
        summaryString = String.format(getString(R.string.pref_autoupdate_interval_summary), summaryString);

        autoUpdateInterval.setSummary(summaryString);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // The preferences are inflated first so that every findPreference call below can resolve
        // its key. The casts assume the XML declares these exact preference types.
        addPreferencesFromResource(R.xml.preferences_general);

        autoUpdateCategory = (PreferenceGroup) findPreference(getString(R.string.pref_fragment_general_cat_autoupdate_key));
        askBeforeDownload = (CheckBoxPreference) findPreference(getString(R.string.pref_download_ask_before_key));
        showDownloadSize = (CheckBoxPreference) findPreference(getString(R.string.pref_download_show_download_size_key));
        downloadNetworks = (ListPreference) findPreference(getString(R.string.pref_download_networks_key));
        autoUpdateEnabled = (CheckBoxPreference) findPreference(getString(R.string.pref_autoupdate_enabled_key));
        autoUpdateInterval = (ListPreference) findPreference(getString(R.string.pref_autoupdate_interval_key));
        lastAutoUpdate = findPreference(getString(R.string.pref_autoupdate_last_auto_update_key));
    }
}
