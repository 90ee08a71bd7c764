package de.jalravan.android.core.fb.ads

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.ads.view.AdContainer
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize

/**
 * Sets up the ad view of an [AdContainer], loads its ad and forwards lifecycle events to it.
 */
class AMobBannerAdHelper(private val adViewHolder: AdContainer,
                         private val areAdsDisabled: Boolean,
                         private val arePersonalizedAdsDisabled: Boolean,
                         private val customAdListener: AdListener?,
                         private val smartBannerSize: AdSize?) : LifecycleObserver {

    /**
     * Each lifecycle callback below reads the holder's current ad view, so a swapped-in view gets
     * later events too. A holder without an ad view gets no listener and no request.
     */
    init {
        adViewHolder.adView?.let { adView ->
            adView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    customAdListener?.onAdClicked()
                }

                override fun onAdOpened() {
                    customAdListener?.onAdOpened()
                }

                override fun onAdLoaded() {
                    // Only onAdLoaded() makes the view visible again after onAdFailedToLoad hid
                    // it. The check skips setting a visibility the view already has.
                    if (adView.visibility != View.VISIBLE) {
                        adView.visibility = View.VISIBLE
                    }
                    customAdListener?.onAdLoaded()
                }

                override fun onAdClosed() {
                    customAdListener?.onAdClosed()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    // The view is hidden before the custom listener is told, so a failed slot
                    // takes no layout space.
                    adView.visibility = View.GONE
                    customAdListener?.onAdFailedToLoad(errorCode)
                }

                override fun onAdLeftApplication() {
                    customAdListener?.onAdLeftApplication()
                }

                override fun onAdImpression() {
                    customAdListener?.onAdImpression()
                }
            }

            if (!areAdsDisabled) {
                val adRequestBuilder = AdRequest.Builder()

                if (arePersonalizedAdsDisabled) {
                    val extras = Bundle()
                    // "npa" set to "1" is the AdMob extra for non-personalized ads. It is attached
                    // only when personalized ads are disabled.
                    extras.putString("npa", "1")
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                }

                if (!adViewHolder.isSmartBanner) {
                    adView.loadAd(
                        adRequestBuilder.build()
                    )
                } else {
                    // Smart-banner containers need a size, and building without one throws. The
                    // size is set before the request is passed on.
                    val bannerSize = smartBannerSize ?: throw IllegalStateException(
                        "smartBannerSize must be set"
                    )
                    adView.setAdSize(bannerSize)
                    adView.loadAd(
                        adRequestBuilder.build()
                    )
                }
            } else {
                // With ads disabled no request is built, and the view is hidden so it takes no
                // space.
                adView.destroy()
                adView.visibility = View.GONE
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeAdView() {
        adViewHolder?.adView?.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseAdView() {
        adViewHolder?.adView?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyAdView() {
        adViewHolder?.adView?.destroy()
    }

    /**
     * Builder class for [AMobBannerAdHelper].
     */
    class Builder(private val adViewHolder: AdContainer) {

        var windowManager: WindowManager? = null
        var lifecycleOwner: LifecycleOwner? = null
        @JvmField
        var adsDisabled = false
        @JvmField
        var personalizedAdsDisabled = false

        /**
         * By applying the lifecycle owner, the passed adView will be resumed and paused when
         * the owner's lifecycle changes.
         *
         * @param lifecycle Required. The lifecycle owner to attach to.
         */
        fun withLifecycle(lifecycle: LifecycleOwner): Builder {
            this.lifecycleOwner = lifecycle
            return this
        }

        /**
         * The ad will be shown adaptive to the screen width using
         * {AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)}.
         *
         * @param windowManager Required. The manager used to determine max width in dp for the
         * smart banner.
         */
        fun withWindowManager(windowManager: WindowManager): Builder {
            this.windowManager = windowManager
            return this
        }

        /**
         * Will build the [AMobBannerAdHelper]. This method should always be used to instantiate a
         * new [AMobBannerAdHelper].
         */
        fun buildAndInitalize(): AMobBannerAdHelper {
            // A lifecycle owner is mandatory. Without it, building fails before the holder is
            // touched.
            val lifecycleOwner = lifecycleOwner
                ?: throw IllegalArgumentException("Lifecycle is required to buildAndInitialize AdHelper")

            if (adViewHolder == null) {
                throw IllegalStateException("Either adViewHolder or adView must not be null")
            }

            // Only smart-banner containers are accepted. Any other holder throws.
            if (!adViewHolder.isSmartBanner) {
                throw NullPointerException()
            }
            // Sets up and loads the replacement ad view whenever the holder swaps it.
            adViewHolder.onAdViewChanged = { setupAdaptiveBanner(adViewHolder) }

            val helper =
                setupAdaptiveBanner(adViewHolder)

            lifecycleOwner.apply {
                lifecycle.addObserver(helper)
            }
            return helper
        }

        private fun setupAdaptiveBanner(adViewHolder: AdContainer): AMobBannerAdHelper {
            // The display width decides the adaptive banner width, so windowManager must be set
            // first. Without it this throws.
            windowManager?.let {
                val display = it.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                val density = outMetrics.density

                val adWidthPixels = outMetrics.widthPixels

                // Converts the screen width to dp and drops the fraction. For example, 1080 px at
                // density 2.75 gives 392.7, so 392.
                val adWidth = (adWidthPixels / density).toInt()

                return AMobBannerAdHelper(
                    adViewHolder,
                    adsDisabled,
                    personalizedAdsDisabled,
                    null,
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.adViewHolder.adView?.context, adWidth)
                )
            } ?: throw IllegalStateException("windowManager must be set when using smart banners")
        }
    }
}
