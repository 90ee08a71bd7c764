/*
 * Wraps IntroIntroFragment as a SimpleIntroFragment slide keyed "app_intro_intro", with no
 * overrides.
 */
package app.intro

import app.intro3.SimpleIntroFragment
import de.drasatia.lawdroid.fragments.intro.IntroIntroFragment

class IntroIntroSlide: SimpleIntroFragment(IntroIntroFragment::class.java, "app_intro_intro", 1)
