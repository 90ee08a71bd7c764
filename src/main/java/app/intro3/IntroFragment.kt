package app.intro3

import android.content.Context

/**
 * Interface for IntroFragments which shall be shown to the user.
 */
interface IntroFragment {

    /**
     * Returns true if the user should not see this fragment on this device. This method will be
     * called by [IntroManager] when it needs to compute the fragments the user needs to see.
     */
    fun shouldSkip(ctx: Context): Boolean

    /**
     * Returns true if the fragment shall be forcedly shown, irregardless if the user has
     * already seen the fragment.
     */
    fun shouldForceShow(ctx: Context): Boolean

    /** The version of a fragment. Every new version will be forcedly shown to the user. */
    val version: Int

    /** The unique ID of the fragment. Needs to be stable. **/
    val id: String

    /** Type of fragment this instance represents. */
    val fragmentType: Class<*>
}
