// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no repository here
// serves. There is no ad server here: an ad view loads nothing.
package com.google.android.gms.ads;

import android.content.Context;

/** The size of a banner, in dp. */
public final class AdSize {
    private static final int BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as the given width (dp), at the standard banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 dp here; the library works out the adaptive banner's height
        // from the device's screen instead.
        return new AdSize(width, BANNER_HEIGHT);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
