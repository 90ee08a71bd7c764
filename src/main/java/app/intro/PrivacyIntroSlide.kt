/*
 * Intro slide for PrivacyIntroFragment that is forced into view while the stored ga-shown flag is
 * false or absent, but, unlike the license slide, never reports itself skippable once that flag is
 * set.
 */
package app.intro

import android.content.Context
import app.intro3.SimpleIntroFragment
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.fragments.intro.PrivacyIntroFragment

class PrivacyIntroSlide: SimpleIntroFragment(PrivacyIntroFragment::class.java, "app_intro_privacy", 4){
    override fun shouldForceShow(ctx: Context): Boolean {
        val prefs = ctx.getSharedPreferences(ctx.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE)
        return !prefs.getBoolean(ctx.getString(R.string.pref_ga_shown), false)
    }

    override fun shouldSkip(ctx: Context): Boolean {
        // this slide should never be skipped
        return false
    }
}
