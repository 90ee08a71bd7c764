/*
 * Intro slide with three switches that mirror boolean entries in the default shared preferences.
 * onActivityCreated takes the WorkManager and logger from the application component and loads the
 * switch states. onPause writes them back, then checks off the main thread whether a
 * LawDataUpdateJob is already queued or running, and schedules a new one on the main thread only
 * if none is. onDestroy disposes that pending check.
 */
package de.drasatia.lawdroid.fragments.intro

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.work.WorkManager
import com.github.paolorotolo.appintro.ISlideSelectionListener
import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.jobs.LawDataUpdateJob
import common.lib.android.util.logging.Logger as ILogger
import android.content.SharedPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class GeneralSettingsIntroFragment: BaseIntroFragment(), ISlideSelectionListener {
    lateinit var autoDownload: SwitchCompat
    lateinit var autoRefresh: SwitchCompat
    lateinit var historyEnabled: SwitchCompat

    /**
     * Public because JobScheduleRunnable reads it; assigned in onActivityCreated, which precedes
     * onPause in the fragment lifecycle.
     */
    lateinit var workManager: WorkManager
    lateinit var logger: ILogger

    /**
     * Null until onActivityCreated stores it; onPause skips saving while it is null.
     */
    private var defaultSharedPreferences: SharedPreferences? = null
    private var scheduleLawDataUpdateJobDisposable: Disposable? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val applicationContext = activity?.application as Lawdroid
        val appComponent = applicationContext.component
        workManager = appComponent.workManager
        logger = appComponent.logger

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Defaults apply when a key is absent: the download and auto-update switches start off,
        // and history starts on.
        autoDownload.isChecked = sharedPreferences.getBoolean(getString(R.string.pref_download_ask_before_key), false)
        autoRefresh.isChecked = sharedPreferences.getBoolean(getString(R.string.pref_autoupdate_enabled_key), false)
        historyEnabled.isChecked = sharedPreferences.getBoolean(getString(R.string.pref_history_enable_key), true)

        defaultSharedPreferences = sharedPreferences
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_intro_general_settings, container, false)
        autoDownload = view.findViewById(R.id.fragment_intro_general_settings_auto_download)
        autoRefresh = view.findViewById(R.id.fragment_intro_general_settings_auto_refresh)
        historyEnabled = view.findViewById(R.id.fragment_intro_general_settings_history)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the subscription so the success or error callback, which uses context and logger,
        // does not run after the fragment is destroyed.
        scheduleLawDataUpdateJobDisposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        val sharedPreferences = defaultSharedPreferences
        // Saving on every pause means leaving the slide or the app persists whatever the switches
        // show at that moment; apply writes asynchronously.
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .putBoolean(getString(R.string.pref_download_ask_before_key), autoDownload.isChecked)
                    .putBoolean(getString(R.string.pref_autoupdate_enabled_key), autoRefresh.isChecked)
                    .putBoolean(getString(R.string.pref_history_enable_key), historyEnabled.isChecked)
                    .apply()

            logger.debug(LOG_TAG, "Saved ask before downloading: %s", autoDownload.isChecked)
            logger.debug(LOG_TAG, "Saved auto refresh: %s", autoRefresh.isChecked)
            logger.debug(LOG_TAG, "Saved history enabled: %s", historyEnabled.isChecked)
        }

        // JobScheduleRunnable throws when matching work is RUNNING or ENQUEUED, and Completable
        // turns that into the error callback below.
        val scheduleObservable = Completable.fromAction(JobScheduleRunnable(this))

        scheduleLawDataUpdateJobDisposable = scheduleObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    logger.debug(LOG_TAG, "Scheduling LawDataUpdateJob")
                    LawDataUpdateJob.schedule(context, workManager)
                }, { err: Throwable ->
                    logger.error(LOG_TAG, err, "Error while scheduling LawDataUpdateJob. Another job is possibly running: %s", err.message)
                })
    }

    override fun onIntroResumed() {
    }

    override fun onSlideDeselected() {
    }

    override fun onSlideSelected() {

    }

    companion object {
        private const val LOG_TAG = "GeneralSettingsIntroFragment"
    }
}
