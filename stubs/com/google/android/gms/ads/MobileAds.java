// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no repository here
// serves. There is no ad server here: an ad view loads nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String applicationId;

    private MobileAds() {
    }

    /** Starts the ads SDK for the app with this AdMob app id. */
    public static void initialize(Context context, String appId) {
        // Only the id is kept here, and nothing is started.
        applicationId = appId;
    }
}
