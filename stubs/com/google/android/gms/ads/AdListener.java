// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no repository here
// serves. There is no ad server here: an ad view loads nothing.
package com.google.android.gms.ads;

/** Told of the events of an ad view's ad; each method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    /** errorCode is one of the AdRequest.ERROR_CODE_ values. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
