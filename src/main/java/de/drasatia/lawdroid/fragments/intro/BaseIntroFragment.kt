/*
 * Gives each slide one hook, onIntroResumed, which is called after Fragment.onResume has run; by
 * default it does nothing.
 */
package de.drasatia.lawdroid.fragments.intro

import androidx.fragment.app.Fragment

/**
 * A slide of the intro (IntroActivity); it hears onIntroResumed each time it is resumed.
 */
abstract class BaseIntroFragment : Fragment() {

    open fun onIntroResumed() {
    }

    override fun onResume() {
        super.onResume()
        onIntroResumed()
    }
}
