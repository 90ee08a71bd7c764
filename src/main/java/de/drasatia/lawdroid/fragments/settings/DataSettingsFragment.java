/*
 * Offers maintenance actions on stored law data: a forced update, deleting downloaded laws,
 * clearing law lists, closing all law view items and rebuilding the full text search index.
 * onCreatePreferences finds the five preferences, and onCreate makes the shared
 * CompositeDisposable. onActivityCreated fetches the services from the AppComponent and registers
 * one click listener per action. Each action works on the io scheduler and reports on the main
 * thread, through a progress callback or a Snackbar. Every subscription is added to the composite,
 * which onDestroy disposes.
 */
package de.drasatia.lawdroid.fragments.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.jobs.LawDataUpdateJob;

import download.SelveRaService;
import identifiers.entities.LawEntity;
import app.law.provider.SelveRa;
import app.data.dao.BrateVikRepository;
import app.ui.task.ProgressTask;
import app.di.AppComponent;
import settings.fragments.FtsOptimizeCallback;
import settings.fragments.LawDataDeletedCallback;
import settings.fragments.LawListsDataDeletedCallback;
import common.lib.android.util.logging.Logger;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings fragment for updating and deleting data
 * and rebuilding the search index.
 */
public final class DataSettingsFragment extends PreferenceFragmentCompat {

    public Preference updateAllPreference;
    public Preference deleteAllPreference;
    public Preference deleteLawListPreference;
    public Preference deleteBrateVikPreference;
    public Preference rebuildIndexPreference;

    public SelveRaService lawRepository;
    public BrateVikRepository brateVikRepository;
    public SupportSQLiteOpenHelper databaseHelper;
    public WorkManager workManager;
    /**
     * Holds every subscription started by the click listeners, so disposing it in onDestroy ends
     * all of them together.
     */
    public CompositeDisposable disposables;
    public Logger logger;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_data);

        this.updateAllPreference = findPreference(getString(R.string.pref_data_update_all_key));
        this.deleteAllPreference = findPreference(getString(R.string.pref_data_delete_all_key));
        this.deleteLawListPreference = findPreference(getString(R.string.pref_law_list_delete_key));
        this.deleteBrateVikPreference = findPreference(getString(R.string.pref_law_view_delete_key));
        this.rebuildIndexPreference = findPreference(getString(R.string.pref_data_rebuild_index_key));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppComponent component = ((Lawdroid) getActivity().getApplication()).component;
        this.lawRepository = component.selveRaServiceProvider.get();
        this.brateVikRepository = component.brateVikRepositoryProvider.get();
        this.databaseHelper = component.databaseHelperProvider.get();
        this.workManager = component.workManagerProvider.get();
        this.logger = component.logger;

        // register listeners
        this.updateAllPreference.setOnPreferenceClickListener(preference1 -> {
            // The check runs on the io scheduler because get() on the WorkManager futures blocks
            // until the query finishes. Throwing from the action turns the Completable into an
            // error, so the error consumer runs instead of the scheduling one.
            this.disposables.add(Completable.fromAction(() -> {
                // verify that the job is not already running
                // check update job queue
                List<WorkInfo> forcedJobInfos =
                        workManager.getWorkInfosByTag("LawUpdateJobForced").get();

                List<WorkInfo> jobInfos = workManager.getWorkInfosByTag("LawDataUpdateJob").get();

                // a queued or running forced job or a running regular job aborts
                for(WorkInfo jobInfo : forcedJobInfos) {
                    if(jobInfo.getState() == WorkInfo.State.ENQUEUED || jobInfo.getState() == WorkInfo.State.RUNNING) {
                        throw new IllegalStateException("LawDataUpdateJob already running.");
                    }
                }

                for(WorkInfo jobInfo : jobInfos) {
                    if(jobInfo.getState() == WorkInfo.State.RUNNING) {
                        throw new IllegalStateException("LawDataUpdateJob already running.");
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                // schedule job; we checked that there is no job running
                logger.debug("DataSettingsFragment", "Scheduling LawDataUpdateJob.");

                Map<String, Object> inputData = new HashMap<>();
                inputData.put("LawDataUpdateJob_ignoreRestrictions", true);

                Data data = new Data.Builder().putAll(inputData).build();

                // schedule job
                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(LawDataUpdateJob.class);
                // This tag is what the check above queries. A later click while this job is
                // enqueued or running is therefore refused with the Snackbar.
                builder.addTag("LawUpdateJobForced");
                builder.setInputData(data);
                OneTimeWorkRequest forcedJob = builder.build();

                workManager.enqueue(forcedJob);
            }, e -> {
                // Any failure of the check, including a failed WorkManager query, ends here and
                // shows the already-running message.
                logger.info("DataSettingsFragment", e,"Error while scheduling LawDataUpdateJob. Another job is possibly running: %s",
                        e.getMessage());

                Snackbar.make(getView(), R.string.error_law_data_update_already_running, Snackbar.LENGTH_LONG).show();
            }));

            return true;
        });

        this.deleteAllPreference.setOnPreferenceClickListener(preference1 -> {
            // Emits STARTED, deletes every law of each provider whose law list is downloaded, then
            // emits FINISHED. An exception during deletion ends the stream with an error instead
            // of FINISHED, because Observable.create forwards exceptions thrown in its body to
            // onError.
            Observable<Object> observable = Observable.create(emitter -> {

                emitter.onNext(ProgressTask.ProgressState.STARTED);

                for(SelveRa provider : lawRepository.getProviders()) {
                    if(!provider.isLawListDownloaded()) {
                        continue;
                    }
                    for (LawEntity law : provider.getLaws()) {
                        provider.deleteLaw(law);
                    }
                }

                emitter.onNext(ProgressTask.ProgressState.FINISHED);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // The callback is both the observer and the Disposable added to the composite, so
            // destroying the fragment unsubscribes it.
            LawDataDeletedCallback callback = new LawDataDeletedCallback(this,
                    getActivity(), getString(R.string.message_law_data_delete));
            observable.subscribe(callback);
            disposables.add(callback);

            return true;
        });

        this.deleteLawListPreference.setOnPreferenceClickListener(preference -> {
            // Follows the same STARTED, work, FINISHED sequence as the delete-all action, calling
            // clearLawList on each provider whose law list is downloaded.
            Observable<Object> observable = Observable.create(emitter -> {

                emitter.onNext(ProgressTask.ProgressState.STARTED);

                for(SelveRa provider : lawRepository.getProviders()) {
                    if(provider.isLawListDownloaded()) {
                        provider.clearLawList();
                    }
                }

                emitter.onNext(ProgressTask.ProgressState.FINISHED);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            LawListsDataDeletedCallback callback = new LawListsDataDeletedCallback(this,
                    getActivity(), getString(R.string.message_law_lists_data_delete));
            observable.subscribe(callback);
            disposables.add(callback);

            return true;
        });

        this.deleteBrateVikPreference.setOnPreferenceClickListener(preference -> {
            // closeAll runs off the main thread. Its outcome is shown as a short success Snackbar
            // or a long error Snackbar, both of which use getView() when the result is delivered.
            this.disposables.add(Completable.fromAction((Action) brateVikRepository::closeAll)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        logger.debug("DataSettingsFragment", "Successfully closed all law view items.");
                        Snackbar.make(getView(), R.string.message_law_view_delete_success, Snackbar.LENGTH_SHORT).show();
                    }, throwable -> {
                        logger.error("DataSettingsFragment", throwable, "Error while closing law view items: %s", throwable.getMessage());
                        Snackbar.make(getView(), R.string.message_law_view_delete_error, Snackbar.LENGTH_LONG).show();
                    }));

            return true;
        });

        this.rebuildIndexPreference.setOnPreferenceClickListener(preference -> {
            Observable<Object> observable = Observable.create(emitter -> {
                logger.info("DataSettingsFragment", "Attempting top optimize fts index.");

                emitter.onNext(ProgressTask.ProgressState.STARTED);

                // rebuild the search fts index
                String[] statements = getResources().getStringArray(R.array.sql_lawdroid_rebuild_fts_index);
                SupportSQLiteDatabase db = databaseHelper.getWritableDatabase();
                // All statements from the resource array run in order inside one transaction. If
                // any execSQL throws, setTransactionSuccessful is skipped and endTransaction in
                // finally rolls every statement back. The exception then reaches the callback as
                // an error.
                try {
                    db.beginTransaction();
                    for (String statement : statements) {
                        db.execSQL(statement);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                emitter.onNext(ProgressTask.ProgressState.FINISHED);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            FtsOptimizeCallback callback = new FtsOptimizeCallback(this, getActivity(),
                    getString(R.string.message_data_rebuild_index));
            observable.subscribe(callback);
            disposables.add(callback);

            return true;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here because onCreate runs before onActivityCreated, whose listeners add to it.
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A disposed CompositeDisposable disposes anything added to it later, so work started by a
        // late click would be cancelled at once.
        if(this.disposables != null && !this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }
}
