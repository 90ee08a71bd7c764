/*
 * Intro slide for LicenseIntroFragment whose visibility hangs on one stored flag: it is forced
 * into view until the license-accepted preference is true, and skipped once it is.
 */
package app.intro

import android.content.Context
import app.intro3.SimpleIntroFragment
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.fragments.intro.LicenseIntroFragment

class LicenseIntroSlide: SimpleIntroFragment(LicenseIntroFragment::class.java, "app_intro_license", 3){
    override fun shouldForceShow(ctx: Context): Boolean {
        val prefs = ctx.getSharedPreferences(ctx.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE)
        // An absent preference reads as false, so a fresh install always forces this slide.
        return !prefs.getBoolean(ctx.getString(R.string.pref_license_accepted), false)
    }

    override fun shouldSkip(ctx: Context): Boolean {
        return !shouldForceShow(ctx)
    }
}
