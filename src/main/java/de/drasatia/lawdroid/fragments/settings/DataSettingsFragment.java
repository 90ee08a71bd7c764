package de.drasatia.lawdroid.fragments.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.jobs.LawDataUpdateJob;

import download.SelveRaService;
import shared.app.core.data.law.model.entity.Law;
import app.law.provider.SelveRa;
import app.data.dao.BrateVikRepository;
import app.ui.task.ProgressTask;
import app.di.AppComponent;
import settings.fragments.FtsOptimizeCallback;
import settings.fragments.LawDataDeletedCallback;
import settings.fragments.LawListsDataDeletedCallback;
import common.lib.android.util.logging.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r.f0.g_2;
import r.f0.n;
import r.f0.t_2;
import r.f0.u_2;
import r.f0.v_2;
import r.f0.x.j;

import u.b.b;
import u.b.v.a;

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
    public r.z.a.c databaseHelper;
    public u_2 workManager;
    /**
     * Created in onCreate, before onActivityCreated registers the listeners that add to it.
     */
    public a disposables;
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

        AppComponent component = (AppComponent) ((Lawdroid) getActivity().getApplication()).component;
        this.lawRepository = component.selveRaServiceProvider.get();
        this.brateVikRepository = component.brateVikRepositoryProvider.get();
        this.databaseHelper = component.databaseHelperProvider.get();
        this.workManager = component.workManagerProvider.get();
        this.logger = component.logger;

        // register listeners
        this.updateAllPreference.h_3 = preference1 -> {
            // The checks block on get() while they read the job state. Any exception goes to the
            // error handler below instead of scheduling.
            this.disposables.b(b.a(() -> {
                // verify that the job is not already running
                // check update job queue
                List<t_2> forcedJobInfos =
                        workManager.a("LawUpdateJobForced").get();

                List<t_2> jobInfos = workManager.a("LawDataUpdateJob").get();

                // a queued or running forced job or a running regular job aborts
                for(t_2 jobInfo : forcedJobInfos) {
                    if(jobInfo.b == t_2.a.ENQUEUED || jobInfo.b == t_2.a.RUNNING) {
                        throw new IllegalStateException("LawDataUpdateJob already running.");
                    }
                }

                for(t_2 jobInfo : jobInfos) {
                    if(jobInfo.b == t_2.a.RUNNING) {
                        throw new IllegalStateException("LawDataUpdateJob already running.");
                    }
                }
            }).b(u.b.a0.a.b_4).a(u.b.u.a.a.a()).a(() -> {
                // schedule job; we checked that there is no job running
                logger.debug("DataSettingsFragment", "Scheduling LawDataUpdateJob.");

                Map<String, Object> inputData = new HashMap<>();
                // This key must match the one LawDataUpdateJob reads from its input data.
                inputData.put("LawDataUpdateJob_ignoreRestrictions", true);

                r.f0.e data = new r.f0.e(inputData);
                r.f0.e.a(data);

                // schedule job
                v_2.a builder = new n.a(LawDataUpdateJob.class);
                // The check above looks up this tag. If one is renamed without the other, the
                // check no longer finds forced jobs.
                builder.d.add("LawUpdateJobForced");
                builder.c.e_3 = data;
                n forcedJob = (n) builder.a();

                List<n> requests = Collections.singletonList(forcedJob);
                if (requests.isEmpty()) {
                    throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
                }
                new r.f0.x.f((j) workManager, null, g_2.KEEP, requests, null).a();
            }, e -> {
                logger.info("DataSettingsFragment", e,"Error while scheduling LawDataUpdateJob. Another job is possibly running: %s",
                        e.getMessage());

                Snackbar.make(getView(), R.string.error_law_data_update_already_running, Snackbar.LENGTH_LONG).f();
            }));

            return true;
        };

        this.deleteAllPreference.h_3 = preference1 -> {
            u.b.j observable = u.b.j.a(emitter -> {

                // STARTED is emitted before the work and FINISHED after it, followed by
                // completion.
                emitter.a(ProgressTask.ProgressState.STARTED);

                for(SelveRa provider : lawRepository.getLawProviders()) {
                    for (Law law : provider.getLaws()) {
                        provider.deleteLaw(law);
                    }
                }

                emitter.a(ProgressTask.ProgressState.FINISHED);
                emitter.a();
            }).b(u.b.a0.a.c)
                    .a(u.b.u.a.a.a());

            LawDataDeletedCallback callback = new LawDataDeletedCallback(this,
                    getActivity(), getString(R.string.message_law_data_delete));
            // The callback is added to disposables along with the other subscriptions of this
            // fragment.
            observable.a(callback);
            disposables.b(callback);

            return true;
        };

        this.deleteLawListPreference.h_3 = preference -> {
            u.b.j observable = u.b.j.a(emitter -> {

                emitter.a(ProgressTask.ProgressState.STARTED);

                for(SelveRa provider : lawRepository.getLawProviders()) {
                    provider.deleteLawLists();
                }

                emitter.a(ProgressTask.ProgressState.FINISHED);
                emitter.a();
            }).b(u.b.a0.a.c)
                    .a(u.b.u.a.a.a());

            LawListsDataDeletedCallback callback = new LawListsDataDeletedCallback(this,
                    getActivity(), getString(R.string.message_law_lists_data_delete));
            observable.a(callback);
            disposables.b(callback);

            return true;
        };

        this.deleteBrateVikPreference.h_3 = preference -> {
            // Closing runs through the same schedulers as the deletes. Success and failure are
            // both reported with a snackbar.
            this.disposables.b(b.a((u.b.w.a) brateVikRepository::closeAll)
                    .b(u.b.a0.a.c)
                    .a(u.b.u.a.a.a())
                    .a(() -> {
                        logger.debug("DataSettingsFragment", "Successfully closed all law view items.");
                        Snackbar.make(getView(), R.string.message_law_view_delete_success, Snackbar.LENGTH_SHORT).f();
                    }, throwable -> {
                        logger.error("DataSettingsFragment", throwable, "Error while closing law view items: %s", throwable.getMessage());
                        Snackbar.make(getView(), R.string.message_law_view_delete_error, Snackbar.LENGTH_LONG).f();
                    }));

            return true;
        };

        this.rebuildIndexPreference.h_3 = preference -> {
            u.b.j observable = u.b.j.a(emitter -> {
                logger.info("DataSettingsFragment", "Attempting top optimize fts index.");

                emitter.a(ProgressTask.ProgressState.STARTED);

                // rebuild the search fts index
                String[] statements = getResources().getStringArray(R.array.sql_lawdroid_rebuild_fts_index);
                r.z.a.b db = databaseHelper.getWritableDatabase();
                // All rebuild statements run in one transaction. setTransactionSuccessful is
                // reached only if every statement succeeds, so one failing statement rolls back
                // the whole rebuild. endTransaction runs in every case.
                try {
                    ((r.z.a.f.a) db).c.beginTransaction();
                    for (String statement : statements) {
                        ((r.z.a.f.a) db).c.execSQL(statement);
                    }
                    ((r.z.a.f.a) db).c.setTransactionSuccessful();
                } finally {
                    ((r.z.a.f.a) db).c.endTransaction();
                }

                emitter.a(ProgressTask.ProgressState.FINISHED);
                emitter.a();
            }).b(u.b.a0.a.c)
                    .a(u.b.u.a.a.a());

            FtsOptimizeCallback callback = new FtsOptimizeCallback(this, getActivity(),
                    getString(R.string.message_data_rebuild_index));
            observable.a(callback);
            disposables.b(callback);

            return true;
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so it exists before onActivityCreated registers listeners that use it.
        // onDestroy still checks it for null.
        this.disposables = new a();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(this.disposables != null && !this.disposables.d) {
            this.disposables.g();
        }
    }
}
