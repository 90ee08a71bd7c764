/*
 * Completable source that checks, on subscribe, whether downloads may proceed on the current
 * network under the user's network policy. It reads the policy and the active network once. It
 * either completes or fails with a DownloadNotPossibleException whose reason is NO_NETWORK or
 * NETWORK_NOT_ALLOWED.
 */
package app.law.viewmodel

import android.net.ConnectivityManager
import app.settings.AppSettings
import common.lib.android.util.logging.Logger
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class NetworkCheckAction constructor(val logger: Logger, val lawdroidConfiguration: AppSettings,
                                     val connectivityManager: ConnectivityManager): CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        logger.info("AndroidXLawDataViewModelBase", "Attempting to check for valid network.")

        val networkPolicy = lawdroidConfiguration.downloadNetworks
        // activeNetworkInfo is null when there is no default network, which the checks below treat
        // as no network.
        val activeNetwork = connectivityManager.activeNetworkInfo

        // For any policy other than ALL, a missing or disconnected network fails first, then a
        // network of the wrong kind is rejected: WiFi under MOBILE_ONLY, mobile under WIFI_ONLY.
        if (networkPolicy != AppSettings.NetworkPolicy.ALL) {
            if(activeNetwork == null || !activeNetwork.isConnected) {
                logger.warn("AndroidXLawDataViewModelBase", "No network is available. Cannot perform any downloads.")

                if(!emitter.isDisposed) emitter.onError(DownloadNotPossibleException("Download not possible, no network available.",
                        DownloadNotPossibleException.Reason.NO_NETWORK))
                return
            }
            else if (activeNetwork.type == ConnectivityManager.TYPE_WIFI && networkPolicy == AppSettings.NetworkPolicy.MOBILE_ONLY
                    || activeNetwork.type == ConnectivityManager.TYPE_MOBILE && networkPolicy == AppSettings.NetworkPolicy.WIFI_ONLY) {

                logger.warn("AndroidXLawDataViewModelBase", "No allowed network is available (based on user configuration). Cannot perform any downloads.")

                if(!emitter.isDisposed) emitter.onError(DownloadNotPossibleException("Download not possible due to user configuration.",
                        DownloadNotPossibleException.Reason.NETWORK_NOT_ALLOWED))
                return
            }
        }

        // With ALL the block above is skipped, so this is where that policy still requires a
        // connected network; under the other policies this is reached only when a network is
        // connected.
        if(activeNetwork == null || !activeNetwork.isConnected) {
            logger.warn("AndroidXLawDataViewModelBase", "No network is available. Cannot perform any downloads.")

            if(!emitter.isDisposed) emitter.onError(DownloadNotPossibleException("Download not possible, no network available.",
                    DownloadNotPossibleException.Reason.NO_NETWORK))
            return
        }

        logger.info("AndroidXLawDataViewModelBase", "Allowed network is available.")

        emitter.onComplete()
    }
}
