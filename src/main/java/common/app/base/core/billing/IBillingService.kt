/*
 * Callers reach billing through this interface and its nested callback types. Every operation
 * reports through a listener, with connection failures, query failures and results on separate
 * methods. BillingService implements it on the billing client.
 */
package common.app.base.core.billing

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

/**
 * The app's access to Play Billing: the user's purchases and the products on sale by SKU type
 * ("subs" or "inapp"), buying, consuming, and the video of a rewarded product.
 */
interface IBillingService {

    /**
     * Reports the purchases of one SKU type through the listener. BillingService passes an empty
     * list rather than null.
     */
    fun query(skuType: String, listener: PurchasesListener)

    fun querySubscriptionSkuDetails(skus: List<String>, callback: SkuDetailsCallback)

    fun queryInAppSkuDetails(skus: List<String>, callback: SkuDetailsCallback)

    /** Starts the purchase flow; a purchase made reaches the OnPurchasesUpdatedListeners. */
    fun purchase(activity: Activity, skuDetails: SkuDetails, listener: Listener)

    /** Loads the video of a rewarded product; once it is loaded, purchase shows it. */
    fun load(skuDetails: SkuDetails, onLoaded: () -> Unit, listener: Listener)

    /**
     * Only the response code given to onConsumed tells whether consuming worked. A failed
     * connection comes separately through onConnectionError.
     */
    fun consume(purchase: Purchase, listener: ConsumeListener)

    /**
     * A registered listener hears every successful purchase, whichever call started it, until it
     * is removed.
     */
    fun addOnPurchasesUpdatedListener(listener: OnPurchasesUpdatedListener)

    fun removeOnPurchasesUpdatedListener(listener: OnPurchasesUpdatedListener)

    interface PurchasesListener {
        fun onPurchasesLoaded(purchases: List<Purchase>)
        // responseCode is a BillingResponseCode value, and debugMessage may be null.
        fun onQueryError(responseCode: Int, debugMessage: String?)
        fun onConnectionError(responseCode: Int, debugMessage: String?)
    }

    interface SkuDetailsCallback {
        fun onSkuDetailsReceived(skuDetails: List<SkuDetails>)
        fun onConnectionError(responseCode: Int, debugMessage: String?)
        fun onQueryError(responseCode: Int, debugMessage: String?)
    }

    interface ConsumeListener {
        fun onConnectionError(responseCode: Int, debugMessage: String?)
        /**
         * token may be null.
         */
        fun onConsumed(responseCode: Int, token: String?)
    }

    /** Told when a purchase, or the loading of a rewarded video, fails. */
    interface Listener {
        fun onPurchaseFailed(code: Int, message: String?)
    }

    /**
     * A fun interface, so Kotlin callers can register a lambda. Keep that lambda to remove it
     * later, since removal compares by equality and a new lambda instance would not match.
     */
    fun interface OnPurchasesUpdatedListener {
        fun onPurchasesUpdated(purchases: List<Purchase>)
    }
}
