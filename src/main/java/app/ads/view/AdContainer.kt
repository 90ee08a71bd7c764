package app.ads.view

import com.google.android.gms.ads.AdView

/**
 * Generic container for an Ad View. [adView] is the container's current AdView, or null while it
 * has none.
 *
 * [onAdViewChanged] Must be invoked whenever the container replaces its AdView.
 */
interface AdContainer {
    val adView: AdView?
    val isSmartBanner: Boolean
    var onAdViewChanged: (() -> Unit)?
}
