// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no repository here
// serves. There is no ad server here: a load is answered, on the main thread, with
// onAdFailedToLoad(ERROR_CODE_NO_FILL), so an interstitial is never loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad: loaded first, then shown. */
public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        // This stub lets the id be replaced; the library throws IllegalStateException when the ad
        // unit id is set a second time.
        this.adUnitId = adUnitId;
    }

    /** No ad is ever loaded here. */
    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Shows the loaded ad; as none is ever loaded here, nothing is shown. */
    public void show() {
    }
}
