package app.intro3

import android.content.Context

/**
 * Simple implementation of [IntroFragment] which, for most cases, should be enough
 * for your intro fragments.
 *
 * @param fragmentType The type of your fragment
 * @param id A globally unique and stable ID for your fragment.
 * @param version The version of your fragment
 */
open class SimpleIntroFragment(
        override val fragmentType: Class<*>,
        override val id: String,
        override val version: Int
) : IntroFragment {

    /**
     * Never skipped, so it appears on first run on every device.
     */
    override fun shouldSkip(ctx: Context): Boolean {
        return false
    }

    /**
     * Never forced, so once persisted it returns only after its version is raised.
     */
    override fun shouldForceShow(ctx: Context): Boolean {
        return false
    }
}
