/*
 * Wraps GeneralSettingsIntroFragment as a SimpleIntroFragment slide keyed
 * "app_intro_general_settings", with no overrides of its own.
 */
package app.intro

import app.intro3.SimpleIntroFragment
import de.drasatia.lawdroid.fragments.intro.GeneralSettingsIntroFragment

class GeneralSettingsIntroSlide: SimpleIntroFragment(GeneralSettingsIntroFragment::class.java, "app_intro_general_settings", 1)
