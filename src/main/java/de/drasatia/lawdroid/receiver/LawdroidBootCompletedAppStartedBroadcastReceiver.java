/*
 * Schedules the periodic law update job when the device finishes booting or when the app-started
 * action is broadcast. The work manager and logger come from the application's component. An
 * io-thread check first looks for work tagged with the job's name that is enqueued or running;
 * finding any throws, so only a warning is logged. Otherwise scheduling runs on the main thread,
 * and the pending result is finished after either outcome.
 */
package de.drasatia.lawdroid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.jobs.LawDataUpdateJob;

import common.lib.android.util.logging.Logger;

import java.util.List;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class LawdroidBootCompletedAppStartedBroadcastReceiver extends BroadcastReceiver {

    public WorkManager workManager;

    public Logger logger;

    /**
     * Holds the check started by the last onReceive; a check still running is disposed before a
     * new one starts.
     */
    public Disposable scheduleDisposable;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Actions are compared case-insensitively; a null action matches neither test, so the
        // broadcast is ignored.
        if ((intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED))
            || (intent.getAction() != null && intent.getAction().equalsIgnoreCase("de.drasatia.lawdroid.ACTION_APP_STARTED"))) {
            final Lawdroid lawdroid = (Lawdroid) context.getApplicationContext();
            workManager = lawdroid.component.workManagerProvider.get();
            logger = lawdroid.component.logger;
            logger.debug("LawdroidBootCompletedAppStartedBroadcastReceiver", "Boot completed/Application started broadcast received.");

            // Try to schedule the LawUpdateJob
            if (scheduleDisposable != null && !scheduleDisposable.isDisposed()) {
                scheduleDisposable.dispose();
            }
            // The boot broadcast is held open until the job is scheduled, so the process lives that
            // long; the local app-start broadcast has no pending result.
            final PendingResult pendingResult = goAsync();
            // Fails if a LawDataUpdateJob is already enqueued or running
            scheduleDisposable = Completable.fromAction(() -> {
                // get() blocks on the returned future, which is why this runs on the io scheduler;
                // an interrupted or failed lookup also ends in the error handler.
                List<WorkInfo> infos = workManager.getWorkInfosByTag("LawDataUpdateJob").get();
                for (WorkInfo info : infos) {
                    // Finished, failed or cancelled work does not block scheduling.
                    if (info.getState() == WorkInfo.State.ENQUEUED || info.getState() == WorkInfo.State.RUNNING) {
                        throw new IllegalStateException("LawDataUpdateJob already scheduled or running.");
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                if (pendingResult != null) pendingResult.finish();
            }).subscribe(() -> {
                logger.info("LawdroidBootCompletedAppStartedBroadcastReceiver", "Scheduling LawUpdateJob.");
                // schedule reads the preferences and cancels instead of enqueuing when auto update
                // is off or asking before download is set.
                LawDataUpdateJob.schedule(context, workManager);
            }, throwable -> {
                // Reached both when work is already active and when the lookup itself failed.
                logger.warn("LawdroidBootCompletedAppStartedBroadcastReceiver", "Error while scheduling LawDataUpdateJob. Another job is possibly running: %s", throwable.getMessage());
            });
        }
    }
}
