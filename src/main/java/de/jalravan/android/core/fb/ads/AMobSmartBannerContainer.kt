/*
 * Builds one AdView child from the XML adUnitId attribute, sizes it to full width and content
 * height, and exposes it through AdContainer. isSmartBanner is fixed to true, so
 * AMobBannerAdHelper.Builder accepts this container and gives the ad an adaptive size before
 * loading.
 */
package de.jalravan.android.core.fb.ads

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.view.AdContainer
import de.drasatia.lawdroid.R
import com.google.android.gms.ads.AdView

/**
 * Wraps an [AdView] that shows ads using an adaptive width.
 */
class AMobSmartBannerContainer(context: Context, private val attrs: AttributeSet?) : FrameLayout(context, attrs), AdContainer {

    override var adView: AdView? = null
        private set
    override val isSmartBanner: Boolean = true
    /**
     * A listener sets this to set up the ad view again after it is replaced; while null, no one is
     * told of a swap.
     */
    override var onAdViewChanged: (() -> Unit)? = null
    private lateinit var adUnitId: String

    init {
        // Make sure the view is just as big as the ad.
        layoutParams = ViewGroup.LayoutParams(context, attrs).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val typedArray = context.theme?.obtainStyledAttributes(
                attrs,
                R.styleable.AMobSmartBannerContainer,
                0,
                0
        ) ?: throw IllegalStateException("Attributes might not be null.")

        // A missing adUnitId attribute fails construction here instead of leaving the lateinit
        // property unset.
        adUnitId = typedArray.getString(R.styleable.AMobSmartBannerContainer_adUnitId)
                ?: throw IllegalStateException("AdUnitId must be specified.")

        var shouldInform = false
        if (adView != null) {
            shouldInform = true
            adView!!.destroy()
            removeView(adView)
        }
        // The child gets the container's full-width, wrap-height sizing, so the container stays
        // just as big as the ad.
        adView = AdView(context).let {
            it.layoutParams = LayoutParams(it.context, attrs).apply {
                width = LayoutParams.MATCH_PARENT
                height = LayoutParams.WRAP_CONTENT
            }

            it.adUnitId = adUnitId

            addView(it)
            it
        }

        if (shouldInform) {
            onAdViewChanged?.invoke()
        }
    }
}
