// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no repository here
// serves. There is no ad server here: an ad view loads nothing.
package com.google.ads.mediation.admob;

/** The AdMob network itself; an ad request's extras for AdMob are filed under this class. */
public final class AdMobAdapter {
}
