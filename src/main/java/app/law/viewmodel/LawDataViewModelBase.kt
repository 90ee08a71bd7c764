/*
 * Abstract view model base that holds connectivity, settings, provider and download services on
 * top of the history base, and defines the small value types used to decide on and confirm
 * downloads.
 */
package app.law.viewmodel

import android.net.ConnectivityManager
import app.data.dao.HistoryDao
import app.settings.AppSettings
import common.lib.android.util.logging.Logger
import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import download.SelveRaService

abstract class LawDataViewModelBase(val connectivityManager: ConnectivityManager, val lawdroidConfiguration: AppSettings, val selveRaService: SelveRaService,
                                    val lawDataDownloadService: ILawDataDownloadService, userHistoryProvider: HistoryDao, logger: Logger): HistoryViewModelBase(userHistoryProvider, logger) {
    /**
     * Decision record: whether the list or the law must be downloaded, whether the user is asked
     * first, and a size estimate that is null when none is known.
     */
    data class LawDataDownloadInfo(val downloadLawList: Boolean,
                                    val downloadLaw: Boolean,
                                    val askUser: Boolean,
                                    val estimatedDownloadSize: Long?)

    data class AcceptDownloadInfo(val estimatedDownloadSize: Long?,
                                  @JvmField
                                  val acceptCallback: () -> Unit,
                                  @JvmField
                                  val denyCallback: () -> Unit)

    /**
     * Same callback pair as above, but it carries the service's multi-law download info instead of
     * a single size.
     */
    data class AcceptLawDataDownloadInfo(val info: ILawDataDownloadService.MultiLawDownloadInfo,
                                         @JvmField
                                         val acceptCallback: () -> Unit,
                                         @JvmField
                                         val denyCallback: () -> Unit)
}
