/*
 * Builds an intro slide sequence from fully qualified class names passed in the launching intent.
 * Each name is instantiated by reflection, and only instances of BaseIntroFragment are added as
 * slides; other classes and failures are logged and skipped. onCreate pulls the settings and the
 * logger from the application's component before any slides are built. When Done is pressed,
 * Firebase Analytics and Crashlytics are switched on according to those settings, RESULT_OK is set
 * and the activity finishes. onDonePressed relies on onCreate having filled both lateinit fields.
 */
package de.drasatia.lawdroid.activities

import android.app.Activity
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.github.paolorotolo.appintro.AppIntro
import com.github.paolorotolo.appintro.indicator.DotIndicatorController
import com.google.firebase.analytics.FirebaseAnalytics

import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import app.settings.AppSettings
import de.drasatia.lawdroid.fragments.intro.BaseIntroFragment

import common.lib.android.util.logging.Logger as ILogger

import io.fabric.sdk.android.Fabric

/**
 * Activity showing an introduction sequence made of the fragments passed in the intent.
 */
class IntroActivity : AppIntro() {

    //////////////////////////////
    // =========================
    // fields and properties
    // =========================
    //////////////////////////////

    lateinit var lawdroidConfiguration: AppSettings

    /**
     * Assigned in onCreate before the slide loop, which logs through it.
     */
    lateinit var logger: ILogger

    /**
     * The intro fragments instantiated by this activity.
     *
     * Note: this field is filled on creating the activity.
     */
    private val fragments: ArrayList<BaseIntroFragment> = arrayListOf()

    //////////////////////////////
    // =======================
    // override
    // =======================
    //////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // the intro is always shown in the light theme
        delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // dependencies are taken from the application's component
        val component = (application as Lawdroid).component
        lawdroidConfiguration = component.appSettingsProvider.get()
        logger = component.logger


        // setImmersive is only called on API levels from JELLY_BEAN_MR2 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setImmersive(true)
        }
        setIndicatorController(DotIndicatorController(this))
        setWizardMode(true)
        setButtonsEnabled(true)
        setDoneText(getString(R.string.activity_intro_finish))

        // Both the active and the inactive indicator colors are resolved against the current
        // theme.
        setIndicatorColor(
                ResourcesCompat.getColor(resources, R.color.activity_intro_page_indicator_active, theme),
                ResourcesCompat.getColor(resources, R.color.activity_intro_page_indicator_inactive, theme))

        // Without this extra no slides are added at all.
        if (intent.hasExtra(KEY_FRAGMENT_TYPES)) {
            val types = intent.getStringArrayListExtra(KEY_FRAGMENT_TYPES)
            for (fragmentType in types) {
                try {
                    // Each entry must be a fully qualified class name that Class.forName can load.
                    val clazz = Class.forName(fragmentType)
                    // newInstance needs an accessible no-argument constructor, otherwise it throws
                    // and the entry is skipped.
                    val instance = clazz.newInstance()
                    when (instance) {
                        is BaseIntroFragment -> {
                            fragments.add(instance)
                            addSlide(instance)
                            logger.debug("IntroActivity", "Instantiated and added intro fragment $fragmentType.")
                        }
                        else -> {
                            // This throw is caught by the surrounding catch, so a wrong type is
                            // logged like any other failure.
                            throw ClassCastException("${clazz.name} must inherit from BaseIntroFragment.")
                        }
                    }
                } catch (ex: Exception) {
                    // A failure affects only this entry, and the loop goes on with the next type
                    // name.
                    logger.error("IntroActivity", ex, "Error while instantiating intro fragment $fragmentType: ${ex.cause}.")
                }
            }
        }

        // Wizard mode is applied again after all slides have been added.
        setWizardMode(true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Wizard mode is applied once more after the base class's post-create step.
        setWizardMode(true)
    }

    override fun getLayoutId(): Int = R.layout.__intro_layout

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)

        // The flags are read at the moment Done is pressed, so their values at that point decide
        // what gets enabled.
        val enableAnalytics = lawdroidConfiguration.isAnalyticsEnabled
        val enableCrashlytics = lawdroidConfiguration.isCrashlyticsEnabled

        logger.info("IntroActivity", "Setting up FB Analytics: $enableAnalytics.")
        logger.info("IntroActivity", "Setting up FB Crashlytics: $enableCrashlytics.")

        if (enableAnalytics) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            // Collection is only ever turned on here, and a false flag leaves the current
            // collection state unchanged.
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        }
        if (enableCrashlytics) {
            // Crashlytics is started through Fabric with a core that is explicitly not disabled.
            Fabric.with(this,
                    CrashlyticsCore.Builder()
                            .disabled(false)
                            .build()
                            .run { Crashlytics.Builder().core(this).build() }
            )
        }

        // RESULT_OK tells the starting activity that the sequence was completed through Done.
        setResult(Activity.RESULT_OK)
        finish()
    }


    //////////////////////////////
    // =====================
    // companion
    // =====================
    //////////////////////////////

    companion object {

        /**
         * The Intent bundle key under which fragments to be shown in the intro sequence can be provided.
         */
        internal const val KEY_FRAGMENT_TYPES = "IntroActivity_fragment_types"
    }

}
