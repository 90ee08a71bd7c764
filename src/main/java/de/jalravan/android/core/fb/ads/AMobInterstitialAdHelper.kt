package de.jalravan.android.core.fb.ads

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.ads.mediation.admob.AdMobAdapter

import g.e.b.c.a.c
import g.e.b.c.a.e_2
import g.e.b.c.a.l_2
import g.e.b.c.a.m_2

import kotlin.random.Random

class AMobInterstitialAdHelper(context : Context?, adId : String, adsDisabled : Boolean, nonPersonalized : Boolean, listener : c?, skipProbability : Int)
    : LifecycleObserver {
    private var context : Context? = context
    private val adId : String = adId
    private val adsDisabled : Boolean = adsDisabled
    private val nonPersonalized : Boolean = nonPersonalized
    private var listener : c? = listener

    private val skipProbability : Int = skipProbability

    private var interstitialAd: l_2? = null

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
            if(interstitialAd?.a() != true)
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
                    interstitialAd?.c(null)
                    val ad = l_2(context)
                    ad.d(adId)

                    val adRequestBuilder = e_2.a()
                    val data = Bundle()
                    if(nonPersonalized)
                    {
                        // With AdMobAdapter, the npa extra set to 1 asks for non-personalized ads.
                        data.putString("npa", "1")
                    }
                    adRequestBuilder.a(AdMobAdapter::class.java, data)

                    val adRequest = adRequestBuilder.b()
                    ad.a.b(adRequest.a)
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
        // When interstitialAd is null or a() returns false, onAdClosed runs at once, so the caller
        // continues without an ad.
        if(interstitialAd == null || interstitialAd?.a() == false)
        {
            loadAd()
            onAdClosed?.invoke()
        }
        else
        {
            interstitialAd!!.c(object : c(){

                override fun A() {
                    listener?.A()
                }

                override fun C() {
                    listener?.C()

                }

                // This and u both reload and return to the caller; the other overrides only
                // forward to listener, which is null after destroy.
                override fun c() {
                    listener?.c()
                    loadAd()
                    onAdClosed?.invoke()
                }

                override fun k() {
                    listener?.k()
                }

                override fun u(error: m_2) {
                    listener?.u(error)
                    loadAd()
                    onAdClosed?.invoke()
                }

                override fun w() {
                    listener?.w()
                }

                override fun z() {
                    listener?.z()
                }
            })
            interstitialAd?.f()
        }
    }
}
