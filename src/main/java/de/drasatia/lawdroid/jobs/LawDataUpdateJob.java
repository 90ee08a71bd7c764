package de.drasatia.lawdroid.jobs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.MainActivity;

import common.lib.android.util.logging.Logger;
import download.SelveRaService;
import identifiers.entities.LawEntity;
import app.law.provider.SelveRa;
import app.settings.AppSettings;
import app.upgrade.ReloadableState;
import app.di.AppComponent;
import app.intro2.LawStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job which periodically updates the downloaded law data automatically.
 */
public final class LawDataUpdateJob extends Worker {

    /**
     * The tag of the job.
     */
    private static final String LOG_TAG = "LawDataUpdateJob";

    /**
     * Category of the progress notification built in doWork().
     */
    private static final String NOTIFICATION_GROUP = "service";

    /**
     * The logger.
     */
    public Logger logger;

    /**
     * The law provider service repository.
     */
    public SelveRaService selveRaRepository;

    /**
     * The app settings.
     */
    public AppSettings updatePolicy;

    /**
     * The upgrade checker.
     */
    public ReloadableState upgradeChecker;

    /**
     * The ConnectivityManager.
     */
    public ConnectivityManager connectivityManager;

    /**
     * The NotificationManager.
     */
    public NotificationManager notificationManager;
    /**
     * The builder for the progress notification.
     */
    public NotificationCompat.Builder notificationBuilder;

    /**
     * Constructor.
     *
     * @param appContext
     *         the application context
     * @param params
     *         the job parameters
     */
    public LawDataUpdateJob(final Context appContext, final WorkerParameters params) {
        super(appContext, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Dependencies are fetched from the component here, so the public fields stay unset until
        // doWork() runs.
        final Lawdroid lawdroid = (Lawdroid) getApplicationContext();
        AppComponent component = lawdroid.component;
        logger = component.logger;
        selveRaRepository = component.selveRaService.get();
        updatePolicy = component.appSettings.get();
        upgradeChecker = component.upgradeChecker.get();
        connectivityManager = component.connectivityManager.get();
        notificationManager = component.notificationManager.get();

        this.logger.info(LOG_TAG, "LawUpdateService has been started.");

        final Boolean ignoreRestrictions;
        // A missing key or any non-Boolean value counts as false.
        Object placeholder = getInputData().getKeyValueMap().get("LawDataUpdateJob_ignoreRestrictions");
        if (placeholder instanceof Boolean) {
            ignoreRestrictions = (Boolean) placeholder;
        } else {
            ignoreRestrictions = false;
        }

        final AppSettings.NetworkPolicy downloadPolicy = this.updatePolicy.getDownloadNetworks();
        final NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
        final boolean isConnected;

        // && binds tighter than ||, so a restricted policy needs a matching pair: WIFI with
        // WIFI_ONLY or MOBILE with MOBILE_ONLY. Any other network type never matches a restricted
        // policy.
        if (downloadPolicy == AppSettings.NetworkPolicy.ALL || ignoreRestrictions) {
            isConnected = true;
        } else if (info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI
                && downloadPolicy == AppSettings.NetworkPolicy.WIFI_ONLY || info.getType() == ConnectivityManager.TYPE_MOBILE
                && downloadPolicy == AppSettings.NetworkPolicy.MOBILE_ONLY)) {
            isConnected = true;
        } else {
            isConnected = false;
        }

        // isConnected only means the policy allows the network. An actual connection is still
        // required, so ALL with no active network ends in the else branch.
        if (isConnected && (info != null && info.isConnected())) {
            // Show a notification that informs the user about what we do while downloading
            final Context context = getApplicationContext();
            notificationBuilder = new NotificationCompat.Builder(context, Lawdroid.NotificationChannelId.AUTO_UPDATE.key);
            notificationBuilder.setSmallIcon(R.drawable.ic_file_download_white_24dp);
            notificationBuilder.setCategory(NOTIFICATION_GROUP);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
            notificationBuilder.setContentTitle(context.getString(R.string.not_law_update_service_updating_title));
            final String tickerString = context.getString(R.string.not_law_update_service_updating_ticker);
            notificationBuilder.setTicker(tickerString);

            notificationBuilder.setProgress(0, 0, true);

            // Set an pending intent that opens the main activity to get back to the app when the notification is clicked
            final Intent returnIntent = new Intent(context, MainActivity.class);
            // The back stack is built from MainActivity's declared parents, so tapping the
            // notification returns into the app's normal navigation.
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(new ComponentName(context, MainActivity.class));
            stackBuilder.addNextIntent(returnIntent);
            // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with request code 0 and
            // replaces its extras instead of creating another one.
            final PendingIntent returnPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(returnPendingIntent);

            // Show the progress notification
            this.notificationManager.notify(333, notificationBuilder.build());

            final LawStorage storage = new LawStorage(context, selveRaRepository, this.logger);
            // Download the law lists and update the law files
            update:
            {
                // A storage failure aborts the whole pass. The notification shows the error with
                // zero progress, and the job still completes normally.
                try {
                    logger.debug(LOG_TAG, "Attempting to initialize storage.");
                    storage.initialize();
                    logger.info(LOG_TAG, "Storage has been initialized.");
                } catch(final Exception e) {
                    logger.error(LOG_TAG, "Error while initializing storage: %s. Aborting.", e.getMessage());
                    updateProgressWithText(0, 0, context.getString(R.string.not_law_update_service_storage_error));
                    break update;
                }

                // Only update when no upgrade is pending
                if (!this.upgradeChecker.isEmpty()) {
                    // Compute number all of steps of updating (all law lists and laws)
                    final List<SelveRa> providers = this.selveRaRepository.getProviders();
                    // Only providers whose law list was downloaded before take part. Auto-update
                    // never fetches a provider the user has not downloaded.
                    final List<SelveRa> downloadedProviders = new ArrayList<>();
                    for (final SelveRa provider : providers) {
                        if (provider.isLawListDownloaded()) {
                            downloadedProviders.add(provider);
                        }
                    }

                    logger.debug(LOG_TAG, "The data of %d law providers needs to be updated", downloadedProviders.size());

                    // One step per provider list plus one per downloaded law. For example, 2
                    // providers with 3 and 5 laws give 2 + 8 = 10 steps and 8 laws. The totals
                    // come from the lists before they are updated, so the final step count can
                    // differ; the finish notifications set progress to the total explicitly.
                    int allLawsCount = 0;
                    int selveRaCount = downloadedProviders.size();
                    int allStepsCount = downloadedProviders.size();
                    for (final SelveRa provider : downloadedProviders) {
                        // One unreadable law list stops the pass before anything is downloaded.
                        try {
                            final List<LawEntity> laws = provider.getDownloadedLaws();
                            allStepsCount += laws.size();
                            allLawsCount += laws.size();
                        } catch (final Exception e) {
                            logger.info(LOG_TAG, "Could not load law list of law provider %s. It is corrupted.", provider.getProviderId());
                            updateProgressWithText(0, 0, context.getString(R.string.not_law_update_service_law_list_corrupt_error));
                            break update;
                        }
                    }

                    // Execute the steps of updating
                    int failedLaws = 0;
                    int stepCounter = 0;
                    int failedProviders = 0;
                    // Shows 0 of the total before the first download starts.
                    updateProgress(allStepsCount, stepCounter);
                    for (final SelveRa provider : downloadedProviders) {
                        logger.debug(LOG_TAG, "Processing law provider %s now.", provider.getProviderId());
                        List<LawEntity> laws = new ArrayList<>();
                        // If a provider's list fails, its laws are skipped and no step is counted
                        // for it.
                        try {
                            logger.debug(LOG_TAG, "Trying to download/update law list of law provider %s.", provider.getProviderId());
                            // Update the law list if it has been downloaded before, else download it
                            if (provider.isLawListDownloaded()) {
                                provider.updateLawList(SelveRa.DownloadType.AUTO_UPDATE);
                            } else {
                                provider.downloadLawList(SelveRa.DownloadType.AUTO_UPDATE);
                            }
                            // Re-read after the list update so the laws of the current list are
                            // downloaded.
                            laws = provider.getDownloadedLaws();

                            stepCounter++;
                            updateProgress(allStepsCount, stepCounter);
                        } catch (final Exception e) {
                            logger.debug(LOG_TAG, e, "Downloading/updating law list of law provider %s failed: %s", provider.getProviderId(),
                                    e.getMessage());
                            failedProviders++;
                            continue;
                        }

                        logger.debug(LOG_TAG, "Trying to update %d laws.", laws.size());

                        for (final LawEntity law : laws) {
                            logger.debug(LOG_TAG, "Starting update of law %s.", law.toString());
                            // A failed law is counted and the loop moves on. The step counter only
                            // advances on success, so the count text shows successful steps.
                            try {
                                provider.updateLaw(law, SelveRa.DownloadType.AUTO_UPDATE);
                                stepCounter++;
                                updateProgressWithText(allStepsCount, stepCounter,
                                        context.getString(R.string.not_law_update_service_update_count, stepCounter, allStepsCount));
                            } catch (final Exception e) {
                                logger.debug(LOG_TAG, e, "Error while updating law %s: %s", law.machineReadableAbbreviation, e.getMessage());
                                failedLaws++;
                            }
                        }
                    }

                    // With no downloaded providers or no downloaded laws, both sides compare 0 ==
                    // 0 and this branch is taken. The last-auto-update time is written only in the
                    // other branch.
                    if (failedProviders == selveRaCount || failedLaws == allLawsCount) {
                        logger.warn(LOG_TAG, "Failed updating %d law providers and %d laws.", failedProviders, failedLaws);
                        updateProgressWithText(
                            allStepsCount, allStepsCount, context.getString(R.string.not_law_update_service_updating_content_finished_fail)
                        );
                    } else {
                        // Success! Set the date of the last auto-update and update the notification
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putLong(context.getString(R.string.pref_autoupdate_last_auto_update), System.currentTimeMillis()).apply();
                        // The plural form is picked by the total law count, but the number shown
                        // is the successful count. For example, 8 laws with 2 failures show 6.
                        updateProgressWithText(
                            allStepsCount, allStepsCount,
                            String.format(
                                context.getResources()
                                    .getQuantityString(R.plurals.not_law_update_service_updating_content_finished_ok, allLawsCount),
                                allLawsCount - failedLaws
                            )
                        );

                        logger.info(LOG_TAG, "Finished updating laws. Failed to download %d laws.", failedLaws);
                    }
                } else {
                    logger.error(LOG_TAG, "Upgrade has not been done yet. Aborting.");
                }
            }
        } else {
            if (!isConnected) {
                logger.warn(LOG_TAG, "Not connected to an allowed network. Omitting download.");
            } else {
                logger.warn(LOG_TAG, "Not connected to a network. Omitting download.");
            }

            // Returned before any notification is shown. A run that ignored restrictions and a
            // restricted run get different failure results.
            return buildFailureResult(ignoreRestrictions);
        }

        logger.info(LOG_TAG, "LawUpdateJob has been completed.");
        return Result.success();
    }

    /**
     * ignoreRestrictions is never null here, because doWork() falls back to false before calling this.
     */
    private Result buildFailureResult(Boolean ignoreRestrictions) {
        if (ignoreRestrictions) {
            return Result.failure();
        } else {
            return Result.retry();
        }
    }

    /**
     * Updates the current progress of a running update.
     *
     * @param maxProgress
     *         the maximum progress
     * @param progress
     *         the current progress
     */
    public final void updateProgress(final int maxProgress, final int progress) {
        // Does nothing until doWork() has created the builder, which happens only when a usable network
        // was found. The fixed id 333 replaces the shown notification rather than adding one.
        if (notificationBuilder != null) {
            notificationBuilder.setProgress(maxProgress, progress, false);

            notificationManager.notify(333, notificationBuilder.build());
        }
    }

    /**
     * Updates the current progress of a running update and sets the given text on the notification.
     *
     * @param maxProgress
     *         the maximum progress
     * @param progress
     *         the current progress
     * @param updateText
     *         the text shown in the notification
     */
    public final void updateProgressWithText(final int maxProgress, final int progress, final String updateText) {
        // Same as updateProgress, but also replaces the notification text.
        if (notificationBuilder != null) {
            notificationBuilder.setProgress(maxProgress, progress, false);
            notificationBuilder.setContentText(updateText);

            notificationManager.notify(333, notificationBuilder.build());
        }
    }

    /**
     * Schedules the job for automatic download/update of downloads laws. The preferences for the download interval are used to define the time
     * interval between download requests.
     *
     * @param context
     *         the context
     * @param workManager
     *         the work manager
     */
    public static void schedule(final Context context, final WorkManager workManager) {
        // Defaults: auto-update off, ask-before-download off, interval "2", which maps to 12
        // weeks.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean autoUpdateEnabled = pref.getBoolean(context.getString(R.string.pref_autoupdate_enabled_key), false);
        final boolean askBeforeDownload = pref.getBoolean(context.getString(R.string.pref_download_ask_before_key), false);
        final String interval = pref.getString(context.getString(R.string.pref_autoupdate_interval_key), "2");

        enqueueWork(context, workManager, autoUpdateEnabled, askBeforeDownload, interval);
    }

    /**
     * Schedules the periodic job or cancels it, depending on the given preferences.
     */
    public static void enqueueWork(final Context context, final WorkManager workManager, boolean autoUpdateEnabled, boolean askBeforeDownload, String interval) {
        // Asking before a download rules out unattended updates, so it wins over an enabled
        // auto-update.
        if (askBeforeDownload || !autoUpdateEnabled) {
            // Ask before download is selected or auto update is disabled, so cancel the job without replacement
            // LOG_TAG is the name under which the periodic work is enqueued below.
            workManager.cancelUniqueWork(LOG_TAG);
        } else {
            // Schedule an normal job
            long intervalDays;
            // A non-numeric interval throws NumberFormatException. Any number not listed,
            // including 2, gives 12 weeks.
            switch (Integer.valueOf(interval)) {
                case 0:
                    // One week
                    intervalDays = 7;
                    break;
                case 1:
                    // Four weeks
                    intervalDays = 4 * 7;
                    break;
                case 3:
                    // 24 weeks
                    intervalDays = 24 * 7;
                    break;
                case 4:
                    // 48 weeks
                    intervalDays = 48 * 7;
                    break;
                default:
                    // 12 weeks
                    intervalDays = 12 * 7;
                    break;
            }
            // Stays in long arithmetic because intervalDays is long. 84 days is 7,257,600,000 ms,
            // which exceeds the int range.
            long intervalDaysMillis = intervalDays * 24 * 60 * 60 * 1000;

            // The flex interval is 0.8 times the interval
            final PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(
                    LawDataUpdateJob.class,
                    intervalDaysMillis,
                    TimeUnit.MILLISECONDS,
                    (long) (0.8 * intervalDaysMillis), TimeUnit.MILLISECONDS
            );
            // The same string the boot receiver passes when it looks up existing work.
            builder.addTag(LOG_TAG);
            final PeriodicWorkRequest request = builder.build();

            final ExistingPeriodicWorkPolicy periodicPolicy = ExistingPeriodicWorkPolicy.REPLACE;
            // Enqueued as unique work named LOG_TAG with REPLACE, so each schedule call replaces
            // the existing periodic request and restarts its timing instead of adding a second
            // one.
            workManager.enqueueUniquePeriodicWork(LOG_TAG, periodicPolicy, request);
        }
    }
}
