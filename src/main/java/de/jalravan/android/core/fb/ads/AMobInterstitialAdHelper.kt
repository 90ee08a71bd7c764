package de.jalravan.android.core.fb.ads

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.ads.mediation.admob.AdMobAdapter

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import kotlin.random.Random

class AMobInterstitialAdHelper(context : Context?, adId : String, adsDisabled : Boolean, nonPersonalized : Boolean, listener : AdListener?, skipProbability : Int)
    : LifecycleObserver {
    private var context : Context? = context
    private val adId : String = adId
    private val adsDisabled : Boolean = adsDisabled
    private val nonPersonalized : Boolean = nonPersonalized
    private var listener : AdListener? = listener

    private val skipProbability : Int = skipProbability

    private var interstitialAd: InterstitialAd? = null

    /**
     * With the default skipProbability of 100, loadAd never builds an ad.
     */
    class AdOptions(var context : Context? = null, var adId : String? = null, var adsDisabled : Boolean = false, var
        nonPersonalized : Boolean = false, var skipProbability : Int = 100)

    /**
     * Drops references so the helper does not keep the context alive once its lifecycle owner is
     * destroyed.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        this.context = null
        this.interstitialAd = null
        this.listener = null
    }

    @SuppressLint("MissingPermission")
    fun loadAd()
    {
        if(!adsDisabled)
        {
            if(interstitialAd?.isLoaded != true)
            {
                // Loading is skipped when the random value falls below skipProbability
                var load = true
                // nextInt(100) yields 0..99, so skipProbability is a percentage: 100 always skips,
                // 0 never does, 30 loads about 70% of calls.
                val randomShow : Int = Random.nextInt(100)
                if(randomShow < skipProbability)
                    load = false
                if(load)
                {
                    interstitialAd?.adListener = null
                    val ad = InterstitialAd(context)
                    ad.adUnitId = adId

                    val adRequestBuilder = AdRequest.Builder()
                    val data = Bundle()
                    if(nonPersonalized)
                    {
                        // With AdMobAdapter, the npa extra set to 1 asks for non-personalized ads.
                        data.putString("npa", "1")
                    }
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, data)

                    val adRequest = adRequestBuilder.build()
                    ad.loadAd(adRequest)
                    interstitialAd = ad
                }
                else interstitialAd = null
            }
            else interstitialAd = null
        }
        else
        {
            interstitialAd = null
        }
    }

    fun showAd(onAdClosed : (() -> Unit)?)
    {
        // When interstitialAd is null or not loaded, onAdClosed runs at once, so the caller
        // continues without an ad.
        if(interstitialAd == null || interstitialAd?.isLoaded == false)
        {
            loadAd()
            onAdClosed?.invoke()
        }
        else
        {
            interstitialAd!!.adListener = object : AdListener(){

                override fun onAdClicked() {
                    listener?.onAdClicked()
                }

                override fun onAdImpression() {
                    listener?.onAdImpression()

                }

                // This and onAdFailedToLoad both reload and return to the caller; the other
                // overrides only forward to listener, which is null after destroy.
                override fun onAdClosed() {
                    listener?.onAdClosed()
                    loadAd()
                    onAdClosed?.invoke()
                }

                override fun onAdLeftApplication() {
                    listener?.onAdLeftApplication()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    listener?.onAdFailedToLoad(errorCode)
                    loadAd()
                    onAdClosed?.invoke()
                }

                override fun onAdLoaded() {
                    listener?.onAdLoaded()
                }

                override fun onAdOpened() {
                    listener?.onAdOpened()
                }
            }
            interstitialAd?.show()
        }
    }
}
