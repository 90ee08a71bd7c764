package app.intro3

/**
 * Fragments stay pending until persist() records them as seen.
 */
interface IntroController {

    /**
     * Returns a list of all fragments which need to be shown to the user.
     */
    fun getFragmentsToShow(): List<IntroFragment>

    /**
     * Returns true if there are new fragments to show.
     */
    fun hasFragmentsToShow(): Boolean

    /**
     * Saves the state of the fragment list. Call this after you've shown your fragments.
     */
    fun persist()
}
