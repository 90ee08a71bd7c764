/*
 * Provides the miscellaneous settings: resetting the Firebase instance ID, resetting Analytics
 * data, showing the app version and opening the open-source licenses dialog. onCreate creates the
 * CompositeDisposable, onCreatePreferences finds the preferences, and onActivityCreated attaches
 * the click handlers. Each reset runs as an RxJava Completable on the IO scheduler and reports its
 * result on the main thread through a Snackbar. onDestroy disposes the pending jobs, and onResume
 * refreshes the version summary.
 */
package de.drasatia.lawdroid.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.dialogs.OpenSourceLicensesDialog;

import common.lib.android.util.logging.Logger;
import app.settings.AppSettings;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class MiscSettingsFragment extends PreferenceFragmentCompat {

    public Preference deleteInstanceIdPreference;
    public Preference deleteAnalyticsPreference;
    public Preference appVersionPreference;
    public Preference openSourceLicensesPreference;

    public Logger logger;
    /**
     * This holds the subscriptions of the running reset jobs so they can be cancelled together. It
     * is created in onCreate, which runs before any click handler can use it.
     */
    public CompositeDisposable disposables;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_misc);

        deleteInstanceIdPreference = findPreference(getString(R.string.pref_fa_delete_instance_id_key));
        deleteAnalyticsPreference = findPreference(getString(R.string.pref_fa_delete_analytics_data_key));
        appVersionPreference = findPreference(getString(R.string.pref_app_version_key));
        openSourceLicensesPreference = findPreference(getString(R.string.pref_open_source_licenses_key));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get dependencies
        AppSettings appSettings =
                ((Lawdroid) getActivity().getApplication()).component.appSettingsProvider.get();

        this.logger = ((Lawdroid) getActivity().getApplication()).component.logger;

        // access shared preferences
        SharedPreferences iidPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The Firebase call is wrapped in Completable.fromAction so that it runs off the main
        // thread on Schedulers.io(), while the callbacks switch back to the main thread, where
        // Snackbar and view access must happen.
        deleteInstanceIdPreference.setOnPreferenceClickListener(preference -> {

            // chain an rx job
            disposables.add(Completable.fromAction(() -> {

                logger.debug(MiscSettingsFragment.class.getSimpleName(), "Attempting to reset Firebase Instance ID");

                FirebaseInstanceId.getInstance().deleteInstanceId();

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {

                        logger.info(MiscSettingsFragment.class.getSimpleName(), "Successfully reset Firebase Instance ID");

                        // informs the user of the successful reset of the data
                        if (getView() == null) return;
                        Snackbar.make(getView(), R.string.message_firebase_instance_id_delete_success, Snackbar.LENGTH_SHORT)
                                .show();
                    }, error -> {

                        // Both the throwable and its message go to the logger, while the user only
                        // sees a generic error Snackbar that stays on screen longer than the
                        // success message.
                        logger.error(MiscSettingsFragment.class.getSimpleName(), error,"Error while resetting Firebase Instance ID: %s", error.getMessage());

                        // informs the user of the error that occurred
                        if (getView() == null) return;
                        Snackbar.make(getView(), R.string.message_firebase_instance_id_delete_error, Snackbar.LENGTH_LONG)
                                .show();
                    }));

            return true;
        });

        // This follows the same IO-thread and main-thread pattern as the instance ID reset, but
        // calls FirebaseAnalytics.resetAnalyticsData with the fragment's context.
        deleteAnalyticsPreference.setOnPreferenceClickListener(preference -> {
            disposables.add(Completable.fromAction(() -> {

                logger.debug(MiscSettingsFragment.class.getSimpleName(), "Attempting to reset Firebase Analytics and App Instance ID");

                FirebaseAnalytics.getInstance(getContext()).resetAnalyticsData();

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {

                        logger.info(MiscSettingsFragment.class.getSimpleName(), "Successfully reset Firebase Analytics and App Instance ID");

                        // informs the user of the successful reset of the data
                        Snackbar.make(getView(), R.string.message_firebase_analytics_delete_success, Snackbar.LENGTH_SHORT)
                                .show();
                    }, error -> {

                        logger.error(MiscSettingsFragment.class.getSimpleName(), error,"Error while resetting Firebase Analytics and App Instance ID: %s", error.getMessage());

                        // informs the user of the error that occurred
                        Snackbar.make(getView(), R.string.message_firebase_analytics_delete_error, Snackbar.LENGTH_LONG)
                                .show();
                    }));

            return true;
        });

        openSourceLicensesPreference.setOnPreferenceClickListener(preference -> {
            // The dialog is shown through the child fragment manager, so it is tied to this
            // fragment. It is given an empty tag.
            new OpenSourceLicensesDialog().show(getChildFragmentManager(), "");
            return true;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container is created here, so it already exists when onActivityCreated attaches the
        // click handlers.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        // Disposing the container cancels any reset job still in flight, so its callbacks do not
        // run after the fragment is gone.
        if(disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The version name is read from the package info each time the fragment resumes. If
            // the lookup throws, the exception is ignored and the previous summary remains.
            appVersionPreference.setSummary(getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception ignored) {}

    }
}
