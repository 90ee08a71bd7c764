/*
 * Shows the fixed layout fragment_intro_intro and does nothing extra when the slide comes back
 * into view.
 */
package de.drasatia.lawdroid.fragments.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.drasatia.lawdroid.R

/**
 * First intro slide: welcomes the user and says what the app does.
 */
class IntroIntroFragment : BaseIntroFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached to the container here, because the fragment manager adds it.
        return inflater.inflate(R.layout.fragment_intro_intro, container, false)
    }

    override fun onIntroResumed() {
    }
}
