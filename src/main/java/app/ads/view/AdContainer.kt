package app.ads.view

import s.e.b.b.a.g_2

/**
 * Generic container for an Ad View. When [hasAd] returns true, [getAdView] should return
 * an AdView.
 *
 * [onAdViewChanged] Must be invoked whenever hasAd transitions from false to true or vice versa.
 */
interface AdContainer {
    fun getAdView(): g_2
    fun setOnAdViewChanged(onAdViewChanged: () -> Unit)
    /**
     * Check this before getAdView(); a change in its result is reported through the callback.
     */
    fun hasAd(): Boolean
}
