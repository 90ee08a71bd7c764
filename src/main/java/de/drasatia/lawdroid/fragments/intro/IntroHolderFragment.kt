/*
 * Shows the intro slides and, once they end, applies the user's tracking consent. onAttach takes
 * the intro manager, configuration and logger from the application's component before the base
 * fragment attaches. onViewCreated builds the pages before the base view setup runs. When the
 * intro finishes, Firebase analytics and crash reporting are each switched on only if the
 * configuration allows it, and the host activity is then closed with an OK result.
 */
package de.drasatia.lawdroid.fragments.intro

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.drasatia.lawdroid.Lawdroid
import app.main.core.domain.config.LawdroidConfiguration
import app.main.core.di.AppComponent
import app.main.core.ui.intro.IntroPages
import app.common.android.toolkit.intro.IntroManager
import app.common.android.toolkit.intro.fragment.BaseFragment
import app.common.android.toolkit.logging.Logger

/**
 * Holder fragment to display the intro slides.
 */
class IntroHolderFragment : BaseFragment() {
    /** [IntroManager] for the [IntroHolderFragment]. */
    override lateinit var introManager: IntroManager
    /** [Logger] for the [IntroHolderFragment]. */
    lateinit var logger: Logger
    /** Instance of the [LawdroidConfiguration] */
    lateinit var lawdroidConfiguration: LawdroidConfiguration

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pages = IntroPages(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        // The cast throws ClassCastException if the application object is not a Lawdroid instance.
        val appComponent = (context.applicationContext as Lawdroid).appComponent as AppComponent

        introManager = appComponent.introManagerProvider.get()
        lawdroidConfiguration = appComponent.lawdroidConfigurationProvider.get()
        logger = appComponent.logger

        // All three fields are set before the base attach logic runs.
        super.onAttach(context)
    }

    override fun onIntroFinished() {
        val analyticsAllowed = lawdroidConfiguration.isAnalyticsAllowed()
        val crashReportAllowed = lawdroidConfiguration.isCrashReportingAllowed()

        // Fails, if the logger has not been injected
        logger

        // This only ever turns collection on, so a disallowed setting leaves the current
        // collection state unchanged.
        if(analyticsAllowed) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        }

        if(crashReportAllowed) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        }
        // The result is set before finishing so that the launching screen receives RESULT_OK.
        requireActivity().setResult(AppCompatActivity.RESULT_OK)
        requireActivity().finish()
    }
}
