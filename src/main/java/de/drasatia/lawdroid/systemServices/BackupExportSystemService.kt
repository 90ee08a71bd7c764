/*
 * Exports preference backups as a JSON file from a started Android service, doing the work on a
 * background thread. onCreate takes collaborators from the application's component. onStartCommand
 * builds a progress notification, checks the intent extras and moves the service to the
 * foreground. It then writes either into a Storage Access Framework tree or into a plain
 * filesystem directory, chosen by the isPhysicalPath extra. Both paths call writeBackup and end in
 * setNotificationFinished or setNotificationError, which share the notification builder, post the
 * final notification, broadcast the outcome locally and stop the service.
 */
package de.drasatia.lawdroid.systemServices

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.activities.BackupActivity
import de.drasatia.lawdroid.activities.MainActivity
import app.analytics.AnalyticsTracker
import app.backup.BackupFormat as IBackupService
import app.backup.PreferenceBackupSerializer as IBackupImportExportService
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser
import common.lib.android.util.logging.Logger as ILogger

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.charset.Charset

class BackupExportSystemService : Service() {

    companion object {
        /**
         * Prefixes every extra key, so intentNameBackupFileName resolves to
         * "BackupImportService_backupFileName"; callers must use these constants rather than
         * retyping the strings.
         */
        private const val intentNamespace = "BackupImportService"

        const val intentNameBackupDirectoryPathOrUri = "${intentNamespace}_backupDirectoryPathOrUri"
        const val intentNameBackupFileName = "${intentNamespace}_backupFileName"
        const val intentNameBackupConfiguration = "${intentNamespace}_backupConfiguration"
        const val intentNameIsPhysicalPath = "${intentNamespace}_isPhysicalPath"

        /**
         * Receivers register through LocalBroadcastManager for this action and read the boolean
         * extra named by broadcastIntentNameSuccess: true from setNotificationFinished, false from
         * setNotificationError.
         */
        const val broadcastIntentServiceIdentifier = "broadcast_backupExportService"
        const val broadcastIntentNameSuccess = "broadcast_backupExportService_success"
    }

    /**
     * Assigned in onCreate, so none of these may be touched before the service has been created.
     */
    internal lateinit var logger: ILogger
    internal lateinit var backupService: IBackupService
    internal lateinit var backupImportExportService: IBackupImportExportService
    internal lateinit var trackingService: AnalyticsTracker
    internal lateinit var notificationManager: NotificationManager

    /**
     * Filled from the intent on the worker thread; writeBackup reads backupConfiguration and
     * setNotificationFinished reads backupDirectoryPathOrUri, so both must be assigned before
     * either method runs.
     */
    private lateinit var backupDirectoryPathOrUri: String
    private lateinit var backupFileName: String
    private var isPhysicalPath: Boolean = false
    private lateinit var backupConfiguration: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration

    /**
     * Rebuilt on every start command on the main thread, then changed by the worker thread and by
     * both finishing methods.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder

    /**
     * Holds only the most recently started worker, so onDestroy can reach no earlier thread.
     */
    private var serviceThread: Thread? = null

    /**
     * Returning null means clients cannot bind; the service runs only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? = null


    override fun onCreate() {
        super.onCreate()
        val appComponent = (application as Lawdroid).component
        logger = appComponent.logger
        backupService = appComponent.backupFormatProvider.get()
        backupImportExportService = appComponent.backupSerializerProvider.get()
        trackingService = appComponent.analyticsTrackerProvider.get()
        notificationManager = appComponent.notificationManagerProvider.get()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the worker's interrupt flag; if no command has started a thread yet, serviceThread
        // is null and nothing happens.
        serviceThread?.interrupt()
    }


    /**
     * Called from the worker thread on any failure. setProgress(0, 0, false) removes the
     * indeterminate bar that onStartCommand showed.
     */
    private fun setNotificationError(errorMessage: String) {
        notificationBuilder.setContentTitle(getString(R.string.system_service_backup_export_notification_title_export_error))
            .setSubText(getString(R.string.system_service_backup_export_notification_error_create))
            .setContentText(errorMessage)
            .setProgress(0, 0, false)
        // Updates the foreground notification under id 55 first, because stopForeground(true)
        // below removes it; the same content is then posted under id 56 so the error stays
        // visible.
        notificationManager.notify(55, notificationBuilder.build())
        val broadcastIntent = Intent(broadcastIntentServiceIdentifier).apply {
            putExtra(broadcastIntentNameSuccess, false)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
        stopForeground(true)
        notificationManager.notify(56, notificationBuilder.build())
        // Ends the service, which triggers onDestroy and the interrupt of the worker thread.
        stopSelf()
    }


    /**
     * Runs on the main thread and returns at once; all validation, I/O and notification updates
     * after the builder happen in the new thread.
     */
    @SuppressLint("NewApi")
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // An indeterminate bar (max 0, progress 0, indeterminate true) is shown because the write
        // reports no measurable progress.
        notificationBuilder = NotificationCompat.Builder(this, Lawdroid.NotificationChannelId.BACKUP_EXPORT.key)
            .setSmallIcon(R.drawable.ic_archive_white_24dp)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setContentTitle(getString(R.string.system_service_backup_export_notification_title))
            .setProgress(0, 0, true)

        serviceThread = Thread(Runnable {
            logger.warn("BackupExportSystemService", "Started BackupExportSystemService")

            // All four extras are required. A missing one throws from the Runnable outside any
            // try, so the service never reaches startForeground and no broadcast is sent.
            if (!intent.hasExtra(intentNameBackupDirectoryPathOrUri) || !intent.hasExtra(intentNameBackupFileName) ||
                !intent.hasExtra(intentNameIsPhysicalPath) || !intent.hasExtra(intentNameBackupConfiguration))
                throw IllegalStateException("Intent must contain parameters backupDirectoryPathOrUri, isPhysicalPath and backupConfiguration")

            // tapping the notification opens the backup screen on top of the main activity
            val resultIntent = Intent(this, BackupActivity::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated exports reuse and update one
            // PendingIntent instead of creating new ones.
            val resultPendingIntent = TaskStackBuilder.create(this)
                .addParentStack(ComponentName(this, MainActivity::class.java))
                .addNextIntent(resultIntent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

            notificationBuilder.setContentIntent(resultPendingIntent)

            val notification = notificationBuilder.build()

            notificationManager.notify(55, notification)
            // Uses the same id 55 as the notify above, so the visible notification becomes the
            // foreground notification.
            startForeground(55, notification);

            // hasExtra only proves the key exists; a key mapped to null still reaches the elvis
            // branch and throws.
            backupDirectoryPathOrUri = intent.getStringExtra(intentNameBackupDirectoryPathOrUri) ?: throw IllegalStateException("Parameter $intentNameBackupDirectoryPathOrUri might not be null.")
            backupFileName = intent.getStringExtra(intentNameBackupFileName) ?: throw IllegalStateException("Parameter $intentNameBackupFileName might not be null.")
            // The default false is never used, since the presence of this extra was checked above.
            isPhysicalPath =intent.getBooleanExtra(intentNameIsPhysicalPath, false);
            backupConfiguration = intent.getParcelableExtra<IPreferenceBackupCreatorParser.PreferenceBackupConfiguration>(intentNameBackupConfiguration) ?: throw IllegalStateException("Parameter $intentNameBackupConfiguration might not be null.")

            // Shows the raw directory string: a tree URI in URI mode, a filesystem path otherwise.
            notificationBuilder.setContentText(getString(R.string.system_service_backup_export_notification_directory, backupDirectoryPathOrUri))
            notificationManager.notify(55, notificationBuilder.build())


            // In this branch backupDirectoryPathOrUri must be a tree URI that
            // DocumentFile.fromTreeUri can open.
            if (!isPhysicalPath) {
                // URI-Mode with DocumentsContract
                val backupDirectory = DocumentFile.fromTreeUri(this, Uri.parse(backupDirectoryPathOrUri));

                try {
                    // If fromTreeUri returned null, the !! throws NullPointerException inside the
                    // try, and the generic catch reports it as a file creation error.
                    logger.debug("BackupExportSystemService", "Attempting to create backup file %s within directory tree %s.", backupFileName, backupDirectory!!.uri)
                    // A null result becomes a RuntimeException, which also lands in the generic
                    // catch below.
                    val backupFile : DocumentFile = backupDirectory.createFile("application/json", backupFileName)
                        ?: throw RuntimeException(String.format("Error while creating backupFile within directory %s.", backupDirectory.uri))

                    // grant read and write access to the backup file
                    grantUriPermission(packageName, backupFile.uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    // openOutputStream can return null; writeBackup then fails on its !! and
                    // rethrows as IllegalStateException, handled by the generic catch.
                    val fileOutputStream = contentResolver.openOutputStream(backupFile.uri)
                    writeBackup(fileOutputStream)
                    revokeUriPermission(backupFile.uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The stream is closed before the success notification, so "finished" is
                    // announced only after the write has completed.
                    fileOutputStream!!.close()

                    setNotificationFinished(backupFileName)
                    logger.info("BackupExportSystemService", "Backup succeeded. Written to: %s", backupFile.uri)
                }
                catch (e: FileNotFoundException) {
                    // Both catches show the same user message; only the log text tells a missing
                    // file apart from other failures.
                    val errorMessage = getString(R.string.system_service_backup_export_notification_error_create_file)
                    setNotificationError(errorMessage)
                    logger.warn("BackupExportSystemService", "Backup file %s not found: %s", backupFileName, e.cause)
                }
                catch (e: Exception) {
                    val errorMessage = getString(R.string.system_service_backup_export_notification_error_create_file)
                    setNotificationError(errorMessage)
                    logger.warn("BackupExportSystemService", "Error while creating backup file %s: %s", backupFileName, e.message)
                }
            }
            else {
                // Physical path mode
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // directories
                    var backupDir = File(backupDirectoryPathOrUri)
                    // create all directories, if necessary
                    if (!backupDir.exists()) {
                        // mkdirs also creates missing parent directories; if it returns false,
                        // return@Runnable ends the worker after the error has been reported.
                        if (!backupDir.mkdirs()) {
                            logger.warn("BackupExportSystemService", "Error while creating necessary directories for path %s.", backupDir.absolutePath)
                            val errorMessage = getString(R.string.system_service_backup_export_notification_error_create_directory)
                            setNotificationError(errorMessage)
                            return@Runnable
                        }
                        else {
                            logger.debug("BackupExportSystemService", "Successfully created necessary directories for path %s.", backupDir.absolutePath);
                        }
                    }
                    else {
                        logger.debug("BackupExportSystemService", "All necessary directories exist: %s", backupDir.absolutePath)
                    }

                    // Declared outside the try so that finally can close it; it stays null when
                    // the constructor throws.
                    var fileOutputStream : FileOutputStream? = null
                    try {
                        // The FileOutputStream constructor truncates an existing file of the same
                        // name and throws FileNotFoundException if the file cannot be opened or
                        // created.
                        fileOutputStream = FileOutputStream(File(backupDir, backupFileName))
                        writeBackup(fileOutputStream)
                        // The success notification is posted before finally closes the stream.
                        setNotificationFinished(backupFileName)
                        logger.info("BackupExportSystemService", "Backup succeeded. Written to : %s", File(backupDir, backupFileName).absolutePath)
                    }
                    catch (e : FileNotFoundException) {
                        val errorMessage = getString(R.string.system_service_backup_export_notification_error_create_file)
                        setNotificationError(errorMessage)
                        logger.error("BackupExportSystemService", e, "Error while attempting to create backup in directory %s: %s",  backupDir.absolutePath, e.cause)
                    }
                    catch (e: Exception) {
                        // Catches the IllegalStateException from writeBackup, so serialisation and
                        // write failures get the write-error message rather than the create-file
                        // one.
                        val errorMessage = getString(R.string.system_service_backup_export_notification_error_write_file)
                        setNotificationError(errorMessage)
                        logger.error("BackupExportSystemService", e, "Error while writing backup file: %s", e.message)
                    }
                    finally {
                        // A failing close is ignored, because success or error has already been
                        // reported.
                        try {
                            fileOutputStream?.close()
                        }
                        catch (e : java.io.IOException)
                        {
                            // nothing to do
                        }
                    }
                }
                else {
                    val errorMessage = getString(R.string.system_service_backup_export_notification_error_create_no_permissions)
                    setNotificationError(errorMessage)
                    logger.info("BackupExportSystemService","Permission WRITE_EXTERNAL_STORAGE not granted yet. Aborting backup.")
                }
            }
        }).apply {
            start()
        }

        return START_REDELIVER_INTENT
    }

    /**
     * Writes the backup into the given output stream
     */
    private fun writeBackup(outputStream: OutputStream?) {
        // Called outside the try, so failures while reading the backups reach the caller unwrapped
        // instead of as IllegalStateException.
        val backupCollector = backupImportExportService.readBackups(backupConfiguration)

        try {
            val backupString = backupService.createJsonBackup(backupCollector, 1)
            // On Android the platform default charset is UTF-8, so the JSON is written as UTF-8
            // bytes.
            outputStream!!.write(backupString.toByteArray(Charset.defaultCharset()))
        }
        catch (t: Exception) {
            logger.error("BackupExportSystemService", t, "Error while writing XML to backup file: %s", t.message)
            // Wrapping means a FileNotFoundException raised here reaches the caller's generic
            // Exception catch, not its FileNotFoundException catch.
            throw IllegalStateException(t)
        }
    }

    /**
     * Updates the notification for a successful export
     */
    private fun setNotificationFinished(fileName: String) {
        // The analytics event is logged only on success; setNotificationError never calls it.
        trackingService.logBackupExport()

        // The directory text is set again so the final notification shows it even though the
        // builder is reused.
        notificationBuilder.setContentTitle(getString(R.string.system_service_backup_export_notification_title_export_ok))
            .setContentText(getString(R.string.system_service_backup_export_notification_directory, backupDirectoryPathOrUri))
            .setSubText(getString(R.string.system_service_backup_export_notification_file, fileName))
            .setProgress(0, 0, false)

        // send broadcast intent
        val broadcastIntent = Intent(broadcastIntentServiceIdentifier).apply {
            putExtra(broadcastIntentNameSuccess, true)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
        stopForeground(true)
        // Same order as the error path: stopForeground(true) removes notification 55, then id 56
        // keeps the result visible after the service leaves the foreground.
        notificationManager.notify(56, notificationBuilder.build())
        stopSelf()
    }
}
