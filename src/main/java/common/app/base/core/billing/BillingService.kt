/*
 * Every public operation goes through whenConnected. That method either runs the operation's body
 * at once or queues it behind a single startConnection call. ConnectionListener then drains the
 * queue, running each body on success or calling its connection-error callback on failure. The
 * queue and the connecting flag share the waitingRequests monitor. The purchase listener sits in
 * one field from launchBillingFlow until the client calls onPurchasesUpdated, so only the latest
 * purchase flow has a listener to report to.
 */
package common.app.base.core.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.RewardLoadParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import common.lib.android.util.logging.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [IBillingService] on the Play Billing client. It connects on first use; a request made while
 * not connected waits for the connection, and gets its listener's connection error when that
 * fails. The end of a purchase flow goes to the purchase's listener when it failed, and to every
 * [IBillingService.OnPurchasesUpdatedListener] when something was bought.
 */
class BillingService(context: Context, private val logger: Logger) : IBillingService, PurchasesUpdatedListener {

    /**
     * The service registers itself as the client's purchases-updated listener, so every purchase
     * flow result arrives in onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    /**
     * Copy-on-write, so listeners can be added or removed while onPurchasesUpdated iterates
     * without a ConcurrentModificationException.
     */
    private val purchasesUpdatedListeners = CopyOnWriteArrayList<IBillingService.OnPurchasesUpdatedListener>()
    /**
     * Requests made before the client is ready. This list's monitor guards both the list and
     * connecting.
     */
    private val waitingRequests = ArrayList<Request>()
    /**
     * True from startConnection until the setup or disconnect callback, so concurrent requests
     * start only one connection.
     */
    private var connecting = false
    /**
     * Listener of the purchase flow in progress. It is set just before launchBillingFlow and
     * cleared when that flow's result arrives.
     */
    private var purchaseListener: IBillingService.Listener? = null

    private class Request(val onConnectionError: (Int, String?) -> Unit, val run: () -> Unit)

    /**
     * Example: two queries issued before setup finishes both queue. The first starts the
     * connection, and the second sees connecting and only queues. A successful setup then runs
     * both in the order they were made.
     */
    private fun whenConnected(onConnectionError: (Int, String?) -> Unit, run: () -> Unit) {
        synchronized(waitingRequests) {
            // While a connection is in progress a request queues even if isReady is true, so it
            // cannot overtake requests already waiting.
            if (!billingClient.isReady || connecting) {
                waitingRequests.add(Request(onConnectionError, run))
                if (!connecting) {
                    connecting = true
                    billingClient.startConnection(ConnectionListener())
                }
                return
            }
        }
        /**
         * Runs outside the lock on the caller's thread, so a long body does not hold up other
         * callers.
         */
        run()
    }

    private inner class ConnectionListener : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // The queue is copied and cleared under the lock and then run outside it. A body that
            // issues a further request therefore never modifies the list being iterated.
            val requests = synchronized(waitingRequests) {
                connecting = false
                waitingRequests.toList().also { waitingRequests.clear() }
            }
            if (billingResult.responseCode != BillingResponseCode.OK) {
                logger.warn("BillingService", "Billing setup failed: %d, %s", billingResult.responseCode, billingResult.debugMessage)
            }
            // Every queued request sees the same setup result. On OK each body runs in queue
            // order; otherwise each request gets the response code and debug message through its
            // connection-error callback.
            for (request in requests) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    request.run()
                } else {
                    request.onConnectionError(billingResult.responseCode, billingResult.debugMessage)
                }
            }
        }

        /**
         * Only resets the flag. The next request then finds the client not ready and starts a new
         * connection.
         */
        override fun onBillingServiceDisconnected() {
            logger.info("BillingService", "Billing service disconnected.")
            synchronized(waitingRequests) {
                connecting = false
            }
        }
    }

    override fun query(skuType: String, listener: IBillingService.PurchasesListener) =
        whenConnected(listener::onConnectionError) {
            // queryPurchases is synchronous, so the listener is called on the thread that runs
            // this body.
            val result = billingClient.queryPurchases(skuType)
            if (result.responseCode == BillingResponseCode.OK) {
                // A null purchase list on OK is passed on as empty, so listeners never receive
                // null.
                listener.onPurchasesLoaded(result.purchasesList ?: emptyList())
            } else {
                // Query failures go to onQueryError, kept apart from onConnectionError, which
                // reports a failed setup.
                listener.onQueryError(result.responseCode, result.billingResult.debugMessage)
            }
        }

    override fun querySubscriptionSkuDetails(skus: List<String>, callback: IBillingService.SkuDetailsCallback) =
        querySkuDetails(BillingClient.SkuType.SUBS, skus, callback)

    override fun queryInAppSkuDetails(skus: List<String>, callback: IBillingService.SkuDetailsCallback) =
        querySkuDetails(BillingClient.SkuType.INAPP, skus, callback)

    private fun querySkuDetails(skuType: String, skus: List<String>, callback: IBillingService.SkuDetailsCallback) =
        whenConnected(callback::onConnectionError) {
            val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build()
            // The result arrives in the client's callback rather than as a return value. A null
            // details list on OK is passed on as empty.
            billingClient.querySkuDetailsAsync(params) { result, skuDetails ->
                if (result.responseCode == BillingResponseCode.OK) {
                    callback.onSkuDetailsReceived(skuDetails ?: emptyList())
                } else {
                    callback.onQueryError(result.responseCode, result.debugMessage)
                }
            }
        }

    override fun purchase(activity: Activity, skuDetails: SkuDetails, listener: IBillingService.Listener) =
        whenConnected(listener::onPurchaseFailed) {
            // Stored before launching because the flow's outcome arrives later, through
            // onPurchasesUpdated, not through the launch result.
            purchaseListener = listener
            val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
            val result = billingClient.launchBillingFlow(activity, params)
            // When the launch itself fails, the listener is cleared and told directly from the
            // launch result.
            if (result.responseCode != BillingResponseCode.OK) {
                purchaseListener = null
                listener.onPurchaseFailed(result.responseCode, result.debugMessage)
            }
        }

    /**
     * Takes and clears the pending listener first, so each flow's listener hears at most one
     * result.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val listener = purchaseListener
        purchaseListener = null
        // Success with a purchase list goes to every registered purchases-updated listener, not to
        // the flow's own listener. A cancelled or failed flow, or OK with a null list, goes only
        // to the flow's listener, if one is pending. Example: the user backs out, and the listener
        // receives onPurchaseFailed with USER_CANCELED.
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            purchasesUpdatedListeners.forEach { it.onPurchasesUpdated(purchases) }
        } else {
            listener?.onPurchaseFailed(billingResult.responseCode, billingResult.debugMessage)
        }
    }

    /**
     * A connection failure is reported through onPurchaseFailed, the same as a failed load.
     */
    override fun load(skuDetails: SkuDetails, onLoaded: () -> Unit, listener: IBillingService.Listener) =
        whenConnected(listener::onPurchaseFailed) {
            val params = RewardLoadParams.newBuilder().setSkuDetails(skuDetails).build()
            // onLoaded runs only when the client reports OK.
            billingClient.loadRewardedSku(params) { result ->
                if (result.responseCode == BillingResponseCode.OK) {
                    onLoaded()
                } else {
                    listener.onPurchaseFailed(result.responseCode, result.debugMessage)
                }
            }
        }

    override fun consume(purchase: Purchase, listener: IBillingService.ConsumeListener) =
        whenConnected(listener::onConnectionError) {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // Only the response code tells the listener whether consuming worked. The token is
            // passed on as the client's callback supplies it.
            billingClient.consumeAsync(params) { result, token -> listener.onConsumed(result.responseCode, token) }
        }

    /**
     * Adding the same listener twice makes it receive each update twice, and each remove takes out
     * only one occurrence.
     */
    override fun addOnPurchasesUpdatedListener(listener: IBillingService.OnPurchasesUpdatedListener) {
        purchasesUpdatedListeners.add(listener)
    }

    override fun removeOnPurchasesUpdatedListener(listener: IBillingService.OnPurchasesUpdatedListener) {
        purchasesUpdatedListeners.remove(listener)
    }
}
