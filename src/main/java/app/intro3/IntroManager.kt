package app.intro3

import android.content.Context
import android.preference.PreferenceManager
import common.lib.android.util.logging.Logger

/**
 * A manager to show your IntroFragments as well as save the user's progress.
 */
class IntroManager(
        private val ctx: Context,
        private val preferencePrefix: String,
        private val logger: Logger?) : IntroController {

    /** All intro fragments. */
    private val fragments = ArrayList<IntroFragment>()

    /**
     * Subset of fragments, rebuilt lazily; persist() stores exactly these.
     */
    private val fragmentsToShow = ArrayList<IntroFragment>()

    /** The registered fragments and their version. */
    private val fragmentVersions = HashMap<String, Int>()

    /**
     * Cleared by register() so the next query includes newly added fragments.
     */
    private var fragmentsComputed = false

    /** The default shared preferences. */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(ctx)

    /**
     * Stores the current version of the fragment in [.fragmentVersions].
     *
     * @param fragment The corresponding IntroFragment
     */
    @Synchronized
    fun loadVersion(fragment: IntroFragment) {
        // Key is prefix plus id, e.g. prefix "intro_" and id "welcome" give "intro_welcome"; ids
        // must be unique under one prefix.
        val prefKey = preferencePrefix + fragment.id
        logger?.info("IntroManager", "Trying to load current version for IntroFragment %s.", fragment.id)

        // No stored key means no map entry, which is read as never shown; the -1 default is not
        // reached.
        if (preferences.contains(prefKey)) {
            val currentVersion = preferences.getInt(prefKey, -1)
            fragmentVersions.put(fragment.id, currentVersion)
            logger?.info("IntroManager", "Loaded current version for IntroFragment %s is %d.", fragment.id, currentVersion)
        }
    }

    /**
     * Registers a new fragment with the manager.
     *
     * @param introFragmentWrapper The fragment.
     * @return the manager.
     */
    fun register(introFragmentWrapper: IntroFragment): IntroManager {
        synchronized(this) {
            // Duplicates are found by equals() on the fragment object, not by id.
            if (fragments.contains(introFragmentWrapper)) {
                throw IllegalArgumentException(String.format("Type %s is already registered", introFragmentWrapper.fragmentType.name))
            }

            loadVersion(introFragmentWrapper)
            fragments.add(introFragmentWrapper)
            fragmentsComputed = false
            logger?.info("IntroManager", String.format("Type %s has been registered.", introFragmentWrapper.fragmentType.name))

            return this
        }
    }

    @Synchronized
    override fun getFragmentsToShow(): List<IntroFragment> {
        logger?.info("IntroManager", "Calculating fragments which need to be shown.")

        if (!fragmentsComputed) {
            computeFragmentsToShow()
        }

        // display the new ones
        logger?.info("IntroManager", "Need to display %d fragments.", fragmentsToShow.size)

        // Returns a copy so later recomputation does not change the caller's list.
        return fragmentsToShow.toList()
    }

    @Synchronized
    private fun computeFragmentsToShow() {
        fragmentsToShow.clear()

        // check if we find new or updated fragments
        for (fragment in fragments) {
            val id = fragment.id
            val storedVersion = fragmentVersions[id]

            // Seen before: shown again only when its version was raised or it forces itself;
            // shouldSkip is not consulted. E.g. stored 1, current 2 gives shown.
            if (storedVersion != null) {
                logger?.info("IntroManager", "Intro fragment %s has been shown in version %d.", id, fragmentVersions[id])
                // fragment has been shown, check if we've updated it
                if (storedVersion < fragment.version) {
                    logger?.info("IntroManager", "Intro fragment %s has been updated and needs to be displayed again.", id)
                    fragmentsToShow.add(fragment)
                } else if (fragment.shouldForceShow(ctx)) {
                    logger?.info("IntroManager", "Intro fragment %s has been forced being displayed again.", id)
                    fragmentsToShow.add(fragment)
                }
            } else {
                logger?.info("IntroManager", "Intro fragment %s has never shown, adding it to list.", id)
                // Never seen: shown unless skipped; shouldForceShow is not consulted. Skipped
                // fragments are never persisted, so shouldSkip is asked again on every
                // computation.
                if (!fragment.shouldSkip(ctx)) {
                    fragmentsToShow.add(fragment)
                }
            }
        }

        fragmentsComputed = true
    }

    @Synchronized
    override fun hasFragmentsToShow(): Boolean {
        if (!fragmentsComputed) computeFragmentsToShow()
        return fragmentsToShow.size > 0
    }

    /**
     * Call this method after the user has finished your intro fragments; it will add
     * them to the preferences and ensure that the chosen fragments won't be shown again.
     */
    @Synchronized
    override fun persist() {
        val editor = preferences.edit()

        for (fragment in fragments) {
            // Only the last computed list is written; if persist() runs before any computation,
            // nothing is stored.
            if (fragmentsToShow.contains(fragment)) {
                logger?.info("IntroManager", "Writing result for intro fragment %s. Version is now %d.", fragment.id, fragment.version)
                // persist the current version of the fragment
                editor.putInt(preferencePrefix + fragment.id, fragment.version)
            }
        }

        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // the reload below sees the new versions.
        editor.apply()

        // now reload the versions
        fragmentVersions.clear()

        for (fragment in fragments) {
            loadVersion(fragment)
        }

        // Rebuild now so fragments just stored drop out unless they force themselves.
        computeFragmentsToShow()
    }
}
