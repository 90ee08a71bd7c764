/*
 * Gates downloads of law lists and laws on network availability and the user's network policy, and
 * hands the actual fetching to the provider object that `selveRaService` returns for a provider
 * id. The two `get…Info` methods work out what would need downloading, whether the user should be
 * asked first and, optionally, the expected size. The two `download…` methods then act, but they
 * re-read each provider's current state instead of trusting the flags in the info object they
 * receive. `checkNetworkAvailable` runs before any network work and throws
 * `LawDataDownloadException` to stop the whole operation. Settings are read fresh from
 * `AppSettings` on every call.
 */
package download

import android.net.ConnectivityManager
import app.law.provider.SelveRa.DownloadType
import app.settings.AppSettings
import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import de.drasatia.lawdroid.core.data.ILawDataDownloadService.*
import de.drasatia.lawdroid.core.data.ILawDataDownloadService.LawDataDownloadError as ErrorType
import identifiers.LawIdentifierSlim
import common.lib.android.util.logging.Logger

/**
 * Implementation of the [ILawDataDownloadService] that add network awareness to download and update of law lists
 * and laws.
 */
class NetworkAwareLawDataDownloadService(val connectivityManager: ConnectivityManager,
                                         val selveRaService: SelveRaService,
                                         val lawdroidConfiguration: AppSettings,
                                         val logger: Logger?) : ILawDataDownloadService {
    /**
     * Checks, if an allowed network is available.
     *
     * @throws LawDataDownloadException, if no (allowed) network is available
     */
    fun checkNetworkAvailable() {
        logger?.info("LawDataDownloadService", "Attempting to check for valid network.")

        // check, if the current network is allowed
        val networkPolicy = lawdroidConfiguration.downloadNetworks
        // The active network is read once and used by both checks below, so a single call sees one
        // consistent snapshot.
        val activeNetwork = connectivityManager.activeNetworkInfo
        // Under policy `ALL` this block is skipped and only the plain connectivity check further
        // down applies.
        if (networkPolicy != AppSettings.NetworkPolicy.ALL) {
            if (activeNetwork == null || !activeNetwork.isConnected) {
                // no network available
                logger?.warn("LawDataDownloadService", "No network is available. Cannot perform any downloads.")
                throw LawDataDownloadException(ErrorType.NO_NETWORK)
            }
            // `&&` binds tighter than `||`, so this is two pairs: Wi-Fi under `MOBILE_ONLY`, or
            // mobile under `WIFI_ONLY`. For example, `WIFI_ONLY` on a mobile connection throws
            // `NO_ALLOWED_NETWORK`. Network types other than Wi-Fi and mobile pass this test under
            // either policy.
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI
                    && networkPolicy == AppSettings.NetworkPolicy.MOBILE_ONLY
                    || activeNetwork.type == ConnectivityManager.TYPE_MOBILE
                    && networkPolicy == AppSettings.NetworkPolicy.WIFI_ONLY) {
                // no allowed network available
                logger?.warn("LawDataDownloadService",
                        "No allowed network is available (based on user configuration). Cannot perform any downloads.")
                throw LawDataDownloadException(ErrorType.NO_ALLOWED_NETWORK)
            }
        }

        // check, if any valid network is available
        if (activeNetwork == null || !activeNetwork.isConnected) {
            // no network available
            logger?.warn("LawDataDownloadService", "No network is available. Cannot perform any downloads.")
            // Under policy `ALL` this is the only point where a missing or disconnected network is
            // rejected.
            throw LawDataDownloadException(ErrorType.NO_NETWORK)
        }
        logger?.info("LawDataDownloadService", "Allowed network is available.")
    }

    @Throws(Exception::class)
    override fun getDownloadLawListInfo(selveRaId: String, force: Boolean): LawListDownloadInfo {
        val selveRa = selveRaService.getSelveRa(selveRaId)
        // `force` makes the download required even when the list is already stored. The network is
        // only checked when a download is required, so a stored list returns info without touching
        // the network.
        val downloadRequired = !selveRa.isLawListDownloaded || force
        var userInteractionRequired = false
        var providedDownloadSize: Long? = null
        if (downloadRequired) {
            checkNetworkAvailable()
            userInteractionRequired = lawdroidConfiguration.isAskBeforeDownload
            if (lawdroidConfiguration.isShowDownloadSize) {
                try {
                    // If the size lookup throws, `providedDownloadSize` stays null and the info is
                    // still returned.
                    providedDownloadSize = selveRa.lawListDownloadSize
                } catch (e: Exception) {
                    // if this fails, just continue without providing the download size
                }

            }
        }
        return LawListDownloadInfo(selveRaId, downloadRequired,
                userInteractionRequired, providedDownloadSize)
    }

    @Throws(LawDataDownloadException::class)
    override fun downloadLawList(lawListDownloadInfo: LawListDownloadInfo, downloadType: DownloadType,
                                 force: Boolean): LawListDownloadResult {
        logger?.info("LawDataDownloadService", "Attempting to download law list of provider " +
                lawListDownloadInfo.selveRaId + ".")
        val selveRa = selveRaService.getSelveRa(lawListDownloadInfo.selveRaId)
        // State is re-read from the provider here; the `downloadRequired` flag computed in the
        // info object is not consulted.
        if (selveRa.isLawListDownloaded && !force) {
            // nothing to do
            logger?.info("LawDataDownloadService", "Download of law list of provider " +
                    lawListDownloadInfo.selveRaId + " is not necessary.")
            return LawListDownloadResult(lawListDownloadInfo.selveRaId)
        }

        checkNetworkAvailable()
        // A stored list can only reach this point through `force`, so it is updated rather than
        // downloaded. The three-argument result marks an update, and the two-argument result below
        // marks a fresh download.
        if (selveRa.isLawListDownloaded) {
            // the law list is already present, so the download is forced
            selveRa.updateLawList(downloadType)
            logger?.info("LawDataDownloadService", "Updated law list of law provider " +
                    lawListDownloadInfo.selveRaId + ".")
            return LawListDownloadResult(lawListDownloadInfo.selveRaId, true, true)
        }
        selveRa.downloadLawList(downloadType)
        logger?.info("LawDataDownloadService", "Downloaded law list of law provider " +
                lawListDownloadInfo.selveRaId)
        return LawListDownloadResult(lawListDownloadInfo.selveRaId, true)
    }

    @Throws(Exception::class)
    override fun getLawDownloadInfo(lawIdentifiers: List<LawIdentifierSlim>, force: Boolean): MultiLawDownloadInfo {
        val downloadInfo = ArrayList<LawDownloadInfo>()
        var userInteractionRequired: Boolean
        var downloadRequired: Boolean
        var providedDownloadSize: Long?
        var listDownloadRequired: Boolean

        // Each identifier gets its own entry. The per-law variables are reset at the top of every
        // pass so values from the previous law do not carry over.
        for (lawIdentifier in lawIdentifiers) {
            userInteractionRequired = false
            providedDownloadSize = null

            val selveRa = selveRaService.getSelveRa(lawIdentifier.providerId)
            listDownloadRequired = !selveRa.isLawListDownloaded
            // `force` applies to the law only. The list counts as required only while it is
            // missing.
            downloadRequired = !selveRa.isLawDownloadedByAbbreviation(lawIdentifier.machineReadableAbbreviation) || force
            if (downloadRequired || listDownloadRequired) {
                // A missing network throws here and aborts the whole loop, so no partial
                // `MultiLawDownloadInfo` is returned.
                checkNetworkAvailable()
                userInteractionRequired = lawdroidConfiguration.isAskBeforeDownload

            }
            // Sizes are only gathered for parts that will actually be downloaded. Without the
            // show-size setting, the size stays null even when downloads are required.
            if (lawdroidConfiguration.isShowDownloadSize) {
                if (listDownloadRequired) {
                    try {
                        providedDownloadSize = selveRa.lawListDownloadSize
                    } catch (e: Exception) {
                        // if this fails, just continue without providing the download size
                    }

                }
                if (downloadRequired) {
                    try {
                        // The law size is added to the list size when both are needed; for
                        // example, list 200 plus law 50 gives 250. If the law size lookup throws,
                        // the value stays at the list size alone, or null if no list size was
                        // obtained.
                        providedDownloadSize = if (null != providedDownloadSize)
                            providedDownloadSize + selveRa.getLawDownloadSizeByAbbreviation(
                                    lawIdentifier.machineReadableAbbreviation)
                        else
                            selveRa.getLawDownloadSizeByAbbreviation(
                                    lawIdentifier.machineReadableAbbreviation)
                    } catch (e: Exception) {
                        // if this fails, just continue without providing the download size
                    }

                }
            }
            downloadInfo.add(LawDownloadInfo(lawIdentifier, listDownloadRequired,
                    downloadRequired, userInteractionRequired, providedDownloadSize))
        }
        return MultiLawDownloadInfo(downloadInfo)
    }

    /**
     * Exceptions from the network check or from a provider propagate out of the loop. The results
     * collected so far are then discarded, and earlier downloads stay done.
     */
    @Throws(LawDataDownloadException::class)
    override fun downloadLaws(multiLawDownloadInfo: MultiLawDownloadInfo,
                              downloadType: DownloadType,
                              force: Boolean,
                              progressListener: ((LawDataDownloadProgress) -> Unit)?): MultiLawDownloadResult {
        val lawDownloadResults = ArrayList<LawDownloadResult>()

        // initial progress update
        progressListener?.invoke(LawDataDownloadProgress(multiLawDownloadInfo.downloadInfo.size,
                0))

        // The listener receives (total, 0) first and then (total, index + 1) after each entry;
        // with three entries that is 0, 1, 2, 3.
        for ((index, lawDownloadInfo) in multiLawDownloadInfo.downloadInfo.withIndex()) {
            logger?.info("LawDataDownloadService", "Attempting to download law " +
                    lawDownloadInfo.lawIdentifier.machineReadableAbbreviation + " of law provider " +
                    lawDownloadInfo.lawIdentifier.providerId + ".")
            val selveRa = selveRaService.getSelveRa(lawDownloadInfo.lawIdentifier.providerId)
            // Read before any list download below, so it reflects the state at the start of this
            // entry.
            val lawDownloaded = selveRa.isLawDownloadedByAbbreviation(lawDownloadInfo.lawIdentifier.machineReadableAbbreviation)
            val downloadListFirst = !selveRa.isLawListDownloaded
            val downloadRequired = !lawDownloaded || force
            if (downloadRequired || downloadListFirst) {
                checkNetworkAvailable()
                // A missing list is downloaded first, even when the law itself needs no download.
                if (downloadListFirst) {
                    selveRa.downloadLawList(downloadType)
                    logger?.info("LawDataDownloadService", "Downloaded law list of law provider " +
                            lawDownloadInfo.lawIdentifier.providerId + ".")
                }
            }

            lawDownloadResults.add(if (downloadRequired) {
                // An existing law reaches this branch only through `force`, so it is updated and
                // flagged as such in the three-argument result.
                if (lawDownloaded) {
                    selveRa.updateLawByAbbreviation(lawDownloadInfo.lawIdentifier.machineReadableAbbreviation,
                            downloadType)
                    logger?.info("LawDataDownloadService", "Updated law " +
                            lawDownloadInfo.lawIdentifier.machineReadableAbbreviation + " of law provider " +
                            lawDownloadInfo.lawIdentifier.providerId + ".")
                    LawDownloadResult(lawDownloadInfo.lawIdentifier, true, true)
                } else {
                    selveRa.downloadLawByAbbreviation(lawDownloadInfo.lawIdentifier.machineReadableAbbreviation,
                            downloadType)
                    logger?.info("LawDataDownloadService", "Downloaded law " +
                            lawDownloadInfo.lawIdentifier.machineReadableAbbreviation + " of law provider " +
                            lawDownloadInfo.lawIdentifier.providerId + ".")
                    LawDownloadResult(lawDownloadInfo.lawIdentifier, true)
                }
            } else {
                logger?.info("LawDataDownloadService", "Download of law " +
                        lawDownloadInfo.lawIdentifier.machineReadableAbbreviation + " of law provider " +
                        lawDownloadInfo.lawIdentifier.providerId + " is not necessary.")
                LawDownloadResult(lawDownloadInfo.lawIdentifier)
            })
            // update progress
            progressListener?.invoke(LawDataDownloadProgress(multiLawDownloadInfo.downloadInfo.size, index + 1))
        }
        return MultiLawDownloadResult(lawDownloadResults)
    }
}
