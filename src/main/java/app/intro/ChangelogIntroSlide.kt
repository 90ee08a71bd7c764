/*
 * Wraps ChangelogIntroFragment as a SimpleIntroFragment slide keyed "app_intro_changelog", adding
 * no logic of its own.
 */
package app.intro

import app.intro3.SimpleIntroFragment
import de.drasatia.lawdroid.fragments.intro.ChangelogIntroFragment

class ChangelogIntroSlide: SimpleIntroFragment(ChangelogIntroFragment::class.java, "app_intro_changelog", 5)
