/*
 * Gives download flows three building blocks. checkForAllowedNetwork and
 * askUserForDownloadPermission are Completables meant to be chained before a download.
 * toErrorReason turns whatever made such a chain fail into a DownloadFailureReason for the UI.
 * Nothing runs until a Completable is subscribed.
 */
package app.law.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.text.format.Formatter
import android.widget.TextView
import app.data.dao.HistoryDao
import app.media.DownloadFailureReason
import app.settings.AppSettings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import common.lib.android.util.logging.Logger
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException
import download.SelveRaService
import io.reactivex.Completable

/**
 * Base of AndroidX view models that download law lists and laws: the network check, the user's
 * consent to a download and the mapping of failures to a DownloadFailureReason.
 */
abstract class LawdroidViewModelBase(logger: Logger,
                                     val context: Context,
                                     @JvmField
                                     val lawdroidConfiguration: AppSettings,
                                     @JvmField
                                     val selveRaService: SelveRaService,
                                     val connectivityManager: ConnectivityManager,
                                     historyDao: HistoryDao) : HistoryViewModelBase(historyDao, logger) {

    /**
     * Completes when a download is allowed on the current network, else fails with a
     * DownloadNotPossibleException.
     */
    fun checkForAllowedNetwork(): Completable =
            Completable.create(NetworkCheckAction(logger, lawdroidConfiguration, connectivityManager))

    /**
     * Completes when the user accepts the download (or is not to be asked); fails with USER_ABORT
     * otherwise. A size of -1 leaves the size out of the question.
     */
    fun askUserForDownloadPermission(message: String, downloadSize: Long): Completable = Completable.create { emitter ->
        if (!lawdroidConfiguration.isAskBeforeDownload) {
            // With asking switched off in the settings, no dialog appears and the download may go
            // ahead.
            emitter.onComplete()
            return@create
        }
        // Shared by No and by cancelling the dialog, for example with Back, so every way out
        // except Yes fails the Completable.
        val abort = { emitter.onError(DownloadNotPossibleException("User denied download.", DownloadNotPossibleException.Reason.USER_ABORT)) }
        // The dialog is built inside create, so the Completable must be subscribed on the main
        // thread with a context that can show dialogs.
        val builder = MaterialAlertDialogBuilder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes) { _, _ -> emitter.onComplete() }
                .setNegativeButton(android.R.string.no) { _, _ -> abort() }
                .setOnCancelListener { abort() }
        // Any size of zero or more adds the size layout; -1 gives a plain dialog.
        if (downloadSize > -1L) builder.setView(R.layout.dialog_alert_download_permission)
        val dialog = builder.show()
        // The text is set only after show(), because a layout given by id is inflated when the
        // dialog is created.
        if (downloadSize > -1L) {
            dialog.findViewById<TextView>(R.id.dialog_alert_download_permission_download_size)?.text =
                    Formatter.formatFileSize(context, downloadSize)
        }
    }

    companion object {
        /**
         * Only these three reasons have a UI counterpart.
         */
        @JvmField
        val errorReasons = mapOf(
                DownloadNotPossibleException.Reason.NO_NETWORK to DownloadFailureReason.NO_NETWORK,
                DownloadNotPossibleException.Reason.NETWORK_NOT_ALLOWED to DownloadFailureReason.NETWORK_NOT_ALLOWED,
                DownloadNotPossibleException.Reason.USER_ABORT to DownloadFailureReason.USER_ABORT)

        /**
         * Any other Throwable, and any DownloadNotPossibleException whose reason is not in
         * errorReasons, maps to UNKNOWN; USER_ABORT, for example, maps to USER_ABORT.
         */
        @JvmStatic
        fun toErrorReason(ex: Throwable): DownloadFailureReason =
                (ex as? DownloadNotPossibleException)?.let { errorReasons[it.reason] } ?: DownloadFailureReason.UNKNOWN
    }
}
