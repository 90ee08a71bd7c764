/*
 * Runs a backup import as a foreground Android service on a worker thread. It reads the backup
 * from either a content Uri or a file path and reports progress through notifications and local
 * broadcasts. onCreate pulls the logger, backup parser, serializer, analytics tracker and
 * notification manager from the application component. onStartCommand validates the intent extras,
 * posts an ongoing notification, announces the start with a bare broadcast and launches runImport
 * on a new thread. runImport opens and parses the stream and hands the parsed backups to
 * importBackup, which checks connectivity before applying them; the run ends in
 * notifyImportFinished or notifyImportFailed, which post a result notification, broadcast a result
 * code and stop the service.
 */
package de.drasatia.lawdroid.systemServices

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import de.drasatia.lawdroid.Lawdroid
import app.backup.BackupFormat as IBackupService
import app.backup.PreferenceBackupSerializer as IBackupImportExportService
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException
import app.analytics.AnalyticsTracker
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.BackupImportResult
import app.di.AppComponent
import common.lib.android.util.logging.Logger as ILogger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * This service imports a previously exported backup file in the background.
 *
 *
 * The following Intent extras are needed:
 *
 *
 * - [.INTENT_PARAM_BACKUP_FILE_PATHORURI]: Either the physical path of the file to import or a Uri to a file.
 * - [.INTENT_PARAM_BACKUP_IS_PHYSICAL_PATH]: (Default: false): If set to true, backupFilePathOrUri must be a physical file path.
 * - [.INTENT_PARAM_BACKUP_CONFIG]: The configuration used for the import.
 */
class BackupImportSystemService : Service() {
    /**
     * These fields are internal rather than private so that the companion's importBackup, which
     * receives the service as a parameter, can reach them; they are assigned in onCreate, which
     * runs before onStartCommand.
     */
    internal lateinit var logger: ILogger
    internal lateinit var backupService: IBackupService
    internal lateinit var backupImportExportService: IBackupImportExportService
    internal lateinit var trackingService: AnalyticsTracker
    internal lateinit var notificationManager: NotificationManager
    /**
     * Assigned in onStartCommand before the worker thread starts; both notify methods dereference
     * it with !!, so they must not be called before a start command has run.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Holds the most recently built notification; the finish and failure paths overwrite it with
     * the completion notification before posting it.
     */
    private var notification: Notification? = null
    /**
     * Only the latest worker thread is kept, so a second start command replaces the reference and
     * onDestroy interrupts just the newest import.
     */
    private var serviceThread: Thread? = null

    /**
     * Returning null makes this a start-only service; callers talk to it through the start intent
     * and listen for the local broadcasts it sends.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The casts assume the application class is Lawdroid and its component is an AppComponent;
        // otherwise a ClassCastException ends service creation.
        val component = (application as Lawdroid).component as AppComponent
        logger = component.logger
        this.backupService = component.backupFormatProvider.get()
        this.backupImportExportService = component.backupSerializerProvider.get()
        this.trackingService = component.analyticsTrackerProvider.get()
        this.notificationManager = component.notificationManagerProvider.get()
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.debug(TAG, "destroying...")
        // runImport never polls the interrupt flag, so whether an import actually stops depends on
        // whether the blocking calls inside the backup services react to interruption.
        if (this.serviceThread != null) this.serviceThread!!.interrupt()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // All three extras must be present, even though isPhysicalPath is later read with a
        // default of false; a missing extra throws here instead of being reported as a failed
        // import.
        if (!intent.hasExtra(INTENT_PARAM_BACKUP_FILE_PATHORURI) ||
            !intent.hasExtra(INTENT_PARAM_BACKUP_IS_PHYSICAL_PATH) ||
            !intent.hasExtra(INTENT_PARAM_BACKUP_CONFIG)
        ) {
            throw IllegalStateException("Intent must contain parameters backupFilePathOrUri, isPhysicalPath and backupConfiguration")
        }

        this.localBroadcastManager = LocalBroadcastManager.getInstance(this)
        logger.info(TAG, "Starting BackupImportSystemService.")

        //build notification
        val builder =
            NotificationCompat.Builder(this, de.drasatia.lawdroid.Lawdroid.NotificationChannelId.BACKUP_IMPORT.key)

        builder.setSmallIcon(de.drasatia.lawdroid.R.drawable.ic_unarchive_white_24dp)
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setContentTitle(getString(de.drasatia.lawdroid.R.string.system_service_backup_import_notification_title))
        builder.setContentText(getString(de.drasatia.lawdroid.R.string.system_service_backup_import_notification_title_import_in_progress))
        // Ongoing keeps the progress notification from being swiped away while the import is
        // running.
        builder.setOngoing(true)
        // Maximum 0 with indeterminate set to true shows a spinning bar, since no progress
        // fraction is known during parsing and import.
        builder.setProgress(
            0,
            0,
            true
        )
        this.notification = builder.build()

        //notify about startup
        notificationManager.notify(UPDATE_NOTIFICATION_ID, this.notification)
        // Using the same id 444 for notify and startForeground ties this notification to the
        // foreground state, so the later stopForeground(true) removes exactly this one.
        startForeground(UPDATE_NOTIFICATION_ID, this.notification)

        //broadcast that service is running
        val broadcastIntent = Intent(MESSAGE_BROADCAST_ACTION_NAME)
        // This start broadcast carries no result field; receivers can tell it from the final
        // broadcasts by the absence of MESSAGE_BROADCAST_FIELD_IMPORT_RESULT.
        this.localBroadcastManager!!.sendBroadcast(broadcastIntent)

        //get backup configuration parameter
        val backupFilePathOrUri =
            intent.getStringExtra(INTENT_PARAM_BACKUP_FILE_PATHORURI)
        val isBackupFilePathPhysicalPath =
            intent.getBooleanExtra(INTENT_PARAM_BACKUP_IS_PHYSICAL_PATH, false)
        // If this is null, importBackup's !! throws, and the failure is reported with the
        // unknown-error code 2.
        val backupConfiguration = intent.getParcelableExtra<IPreferenceBackupCreatorParser.PreferenceBackupConfiguration>(
            INTENT_PARAM_BACKUP_CONFIG
        )

        // Parsing and importing block, so they run off the main thread; every notification and
        // broadcast after this point is sent from this worker thread.
        serviceThread = Thread(Runnable {
            runImport(
                backupFilePathOrUri,
                isBackupFilePathPhysicalPath,
                backupConfiguration
            )
            logger.info(TAG, "Finished BackupImportSystemService")
        })
        serviceThread!!.start()

        // START_REDELIVER_INTENT asks the system, if it kills the process before stopSelf, to
        // restart the service and deliver the same intent again, which reruns the whole import.
        return START_REDELIVER_INTENT
    }

    /**
     * Each branch either reaches importBackup or calls notifyImportFailed with the default code 2,
     * so open, parse and permission failures never produce the network code 3.
     */
    private fun runImport(
        backupFilePathOrUri: String?,
        isBackupFilePathPhysicalPath: Boolean,
        backupConfiguration: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration?
    ) {
        if (!isBackupFilePathPhysicalPath) {
            try {
                val parsedBackupUri = Uri.parse(backupFilePathOrUri)
                var sourceDocument: DocumentFile? = null

                // Below KitKat, sourceDocument stays null and the next check throws, which lands
                // in the generic catch and reports code 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    sourceDocument = DocumentFile.fromSingleUri(this, parsedBackupUri)
                }

                if (sourceDocument == null) {
                    throw java.lang.IllegalStateException("DocumentFile.fromSingleUri is not supported on this platform.")
                }

                // openInputStream may return null, so that case is turned into an exception and
                // goes through the same failure path as a parse error.
                val stream = this.contentResolver.openInputStream(sourceDocument.uri)
                    ?: throw IllegalStateException("InputStream for " + sourceDocument.uri + " could not be opened.")

                val parsedPreferenceBackups =
                    this.backupService.parseBackups(stream)

                logger.info(
                    TAG,
                    "Successfully parsed backup at Uri " + backupFilePathOrUri + "."
                )
                // importBackup catches its own exceptions and reports them itself, so the catch
                // blocks below mainly see failures from opening or parsing the stream.
                importBackup(this, parsedPreferenceBackups, backupConfiguration)
            } catch (ex: FileNotFoundException) {
                logger.error(
                    TAG,
                    ex,
                    "File at Uri %s not found: " + backupFilePathOrUri + ": " + ex.message
                )
                notifyImportFailed()
            } catch (e: Exception) {
                logger.error(
                    TAG,
                    e,
                    "Error while parsing backup at Uri " + backupFilePathOrUri + ": " + e.message
                )
                notifyImportFailed()
            }
        } else {
            // The physical-path branch needs READ_EXTERNAL_STORAGE to be granted already; if it is
            // not, the import aborts with code 2 and no permission is requested.
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                logger.debug(TAG, "Permission READ_EXTERNAL_STORAGE granted.")
                val file = File(backupFilePathOrUri!!)

                // isFile rules out directories; because the three checks share one log message,
                // the log does not say which check failed.
                if (file.isFile && file.exists() && file.canRead()) {
                    try {
                        val stream = FileInputStream(file)
                        val parsedPreferenceBackups =
                            this.backupService.parseBackups(stream)

                        logger.info(
                            TAG,
                            "Successfully parsed backup file " + file.absolutePath + "."
                        )
                        importBackup(this, parsedPreferenceBackups, backupConfiguration)
                    } catch (e: Exception) {
                        logger.error(
                            TAG,
                            e,
                            "Error while parsing backup file " + file.absolutePath + ": " + e.message
                        )
                        notifyImportFailed()
                    }
                } else {
                    logger.error(
                        TAG,
                        "Backup file " + file.absolutePath + " does either not exist, is not a file or is not readable."
                    )
                    notifyImportFailed()
                }
            } else {
                logger.warn(
                    TAG,
                    "Permission READ_EXTERNAL_STORAGE not granted. Aborting import."
                )
                notifyImportFailed()
            }
        }
    }

    /**
     * Called from importBackup on the worker thread once serialize has returned. It records the
     * import in analytics, replaces the ongoing notification with a dismissable one, broadcasts
     * success and stops the service; the run block executes in place and adds no extra scope.
     */
    fun notifyImportFinished(result: List<BackupImportResult>) {
        run {
            trackingService.logBackupImport()

            //build notification
            val builder =
                NotificationCompat.Builder(this, de.drasatia.lawdroid.Lawdroid.NotificationChannelId.BACKUP_IMPORT.key)

            builder.setSmallIcon(de.drasatia.lawdroid.R.drawable.ic_unarchive_white_24dp)
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
            builder.priority = NotificationCompat.PRIORITY_DEFAULT
            builder.setContentTitle(getString(de.drasatia.lawdroid.R.string.system_service_backup_import_notification_title))
            builder.setContentText(getString(de.drasatia.lawdroid.R.string.system_service_backup_import_notification_title_import_ok))
            builder.setOngoing(false)
            // Passing false with maximum 0 removes the progress bar from the completion
            // notification.
            builder.setProgress(
                0,
                0,
                false
            )
            this.notification = builder.build()

            //broadcast import result
            val intent = Intent(MESSAGE_BROADCAST_ACTION_NAME)
            // Code 1 marks success, next to the failure codes 2 and 3 in the companion; the result
            // list is sent as Gson JSON, so receivers must decode it into a matching type.
            intent.putExtra(MESSAGE_BROADCAST_FIELD_IMPORT_RESULT, 1)
            intent.putExtra(
                MESSAGE_BROADCAST_FIELD_IMPORT_RESULT_DATA,
                Gson().toJson(result)
            )
            localBroadcastManager!!.sendBroadcast(intent)

            //notify about import finished
            stopForeground(true)
            notificationManager.notify(UPDATE_NOTIFICATION_ID + 1, notification)
            stopSelf()
        }

    }

    /**
     * Defaults to the unknown-error code 2; unlike the success broadcast, this one carries only
     * the code and no result data.
     */
    fun notifyImportFailed(reason: Int = IMPORT_EXCEPTION_UNKNOWN_ERROR) {
        //build notification
        val builder =
            NotificationCompat.Builder(this, de.drasatia.lawdroid.Lawdroid.NotificationChannelId.BACKUP_IMPORT.key)

        builder.setSmallIcon(de.drasatia.lawdroid.R.drawable.ic_unarchive_white_24dp)
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setContentTitle(getString(de.drasatia.lawdroid.R.string.system_service_backup_import_notification_title))
        builder.setContentText(getString(de.drasatia.lawdroid.R.string.system_service_backup_import_notification_title_import_error))
        builder.setOngoing(false)
        builder.setProgress(
            0,
            0,
            false
        )

        this.notification = builder.build()

        //broadcast update
        val intent = Intent(MESSAGE_BROADCAST_ACTION_NAME)
        intent.putExtra(MESSAGE_BROADCAST_FIELD_IMPORT_RESULT, reason)
        localBroadcastManager!!.sendBroadcast(intent)

        //notify
        stopForeground(true)
        // The failure notification also uses id 445, so it replaces any earlier result
        // notification instead of stacking a new one beside it.
        notificationManager.notify(UPDATE_NOTIFICATION_ID + 1, this.notification)
        stopSelf()
    }

    companion object {
        private const val TAG = "BackupImportSystemService"

        //The backup which will be imported
        const val INTENT_PARAM_BACKUP_FILE_PATHORURI: String =
            "BackupImportService_backupFilePathOrUri"

        //Whether or not "backupFilePathOrUri" is a physical file path
        const val INTENT_PARAM_BACKUP_IS_PHYSICAL_PATH: String =
            "BackupImportService_isPhysicalPath"

        //Custom backup configuration.
        const val INTENT_PARAM_BACKUP_CONFIG: String =
            "BackupImportService_backupConfiguration"

        //Action of the broadcasts sent by this service
        const val MESSAGE_BROADCAST_ACTION_NAME: String =
            "broadcast_backupImportService"

        //Result code of the import
        const val MESSAGE_BROADCAST_FIELD_IMPORT_RESULT: String =
            "broadcast_backupImportService_import_result"
        const val MESSAGE_BROADCAST_FIELD_IMPORT_RESULT_DATA: String =
            "broadcast_backupImportService_import_result_data"

        /**
         * Id 444 is used for the in-progress foreground notification and 445 for the final success
         * or failure notification.
         */
        const val UPDATE_NOTIFICATION_ID: Int = 444

        /**
         * Lives in the companion but works entirely on the passed service instance: its logger,
         * connectivity service, serializer and notify methods. Any exception inside the try,
         * including one thrown while sending the success result, is turned into a failure
         * broadcast.
         */
        fun importBackup(
            service: BackupImportSystemService,
            backups: List<IPreferenceBackupCreatorParser.PreferenceBackup>,
            backupConfiguration: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration?
        ) {
            service.logger.debug(TAG, "Starting import process.")
            try {
                val connectivityManager =
                    service.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo =
                    connectivityManager.activeNetworkInfo

                // Example: with no active network, activeNetworkInfo is null, the
                // DownloadNotPossibleException thrown here is caught below, and receivers get code
                // 3; a network that exists but is not connected takes the same path.
                if (networkInfo == null || !networkInfo.isAvailable || !networkInfo.isConnected) {
                    throw DownloadNotPossibleException(
                        "Cannot download laws. No internet available.",
                        DownloadNotPossibleException.Reason.NO_NETWORK
                    )
                }

                val result = service.backupImportExportService.serialize(
                    backups,
                    backupConfiguration!!
                )

                service.notifyImportFinished(result)
                service.logger.debug(TAG, "Import finished.")
            } catch (e: Exception) {
                service.logger.error(
                    TAG,
                    e,
                    "Error while importing backup: " + e.message
                )
                // Only DownloadNotPossibleException maps to the network code; every other
                // exception, including one from serialize, is reported as unknown.
                if (e is DownloadNotPossibleException) service.notifyImportFailed(
                    IMPORT_EXCEPTION_NETWORK_ERROR
                )
                else service.notifyImportFailed(IMPORT_EXCEPTION_UNKNOWN_ERROR)
            }
        }

        // Result codes broadcast when the import fails
        const val IMPORT_EXCEPTION_UNKNOWN_ERROR: Int = 2
        /**
         * Code 1 is the success value, used as a literal in notifyImportFinished, so these failure
         * codes must stay different from 1.
         */
        const val IMPORT_EXCEPTION_NETWORK_ERROR: Int = 3
    }
}
