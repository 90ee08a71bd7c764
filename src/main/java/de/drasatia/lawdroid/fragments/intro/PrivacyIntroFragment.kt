/*
 * Shows the bundled privacy policy in a WebView and keeps the user on this intro slide until the
 * main consent box is checked. Two optional boxes for analytics and crash reporting are prefilled
 * from the default shared preferences and written back there when the slide is left. onCreateView
 * binds the views. onActivityCreated then reads them, fetches the logger and loads the page.
 * onSlideDeselected relies on both steps, because it uses the logger and the preferences.
 */
package de.drasatia.lawdroid.fragments.intro

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView

import com.github.paolorotolo.appintro.ISlidePolicy
import com.github.paolorotolo.appintro.ISlideSelectionListener
import com.google.android.material.snackbar.Snackbar

import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R

import app.di.AppComponent
import common.lib.android.util.logging.Logger

/**
 * Intro slide that shows the privacy policy and asks for consent to analytics and crash reporting.
 */
class PrivacyIntroFragment : BaseIntroFragment(), ISlidePolicy, ISlideSelectionListener {
    lateinit var logger: Logger

    private lateinit var checkboxAccepted: CheckBox
    private lateinit var checkboxTrackingAccepted: CheckBox
    private lateinit var checkboxCrashlyticsAccepted: CheckBox
    /**
     * Stays null until onActivityCreated runs, and while it is null the save in onSlideDeselected
     * is skipped.
     */
    private var defaultPreferences: SharedPreferences? = null
    private lateinit var acceptedHint: TextView
    private lateinit var webView: WebView

    /**
     * Only the main consent box gates moving on; the analytics and crash boxes may stay unchecked.
     */
    override fun isPolicyRespected() = checkboxAccepted.isChecked

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Assumes the application is Lawdroid and that its component is an AppComponent; otherwise
        // the cast throws.
        logger = ((activity?.application as Lawdroid).component as AppComponent).logger

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        defaultPreferences?.let {
            // Missing keys read as false, so on a first run both optional boxes start unchecked.
            val oldFAAnalyticsEnableValue = it.getBoolean(getString(R.string.pref_fa_enable_key), false)
            val oldFACrashlyticsEnableValue = it.getBoolean(getString(R.string.pref_fa_crashlytics_enable_key), false)
            // The hint stays visible if either value was stored as true. For example, analytics
            // true and crash false still shows it.
            if(!oldFAAnalyticsEnableValue && !oldFACrashlyticsEnableValue) {
                acceptedHint.visibility = View.GONE
            }
            checkboxTrackingAccepted.isChecked = oldFAAnalyticsEnableValue
            checkboxCrashlyticsAccepted.isChecked = oldFACrashlyticsEnableValue
        }

        // A transparent background lets the layout's background show behind the policy page.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.loadUrl("file:///android_asset/privacy_policy.html")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_intro_privacy, container, false)
        view.apply {
            checkboxAccepted = findViewById(R.id.fragment_intro_privacy_accept)
            checkboxTrackingAccepted = findViewById(R.id.fragment_intro_privacy_tracking_accept)
            checkboxCrashlyticsAccepted = findViewById(R.id.fragment_intro_privacy_crashlytics_accept)
            acceptedHint = findViewById(R.id.fragment_intro_privacy_check_hint)
            webView = findViewById(R.id.fragment_intro_privacy_web_view)
        }
        return view
    }

    /**
     * Marks the slide as shown in a separate private preferences file, then stores the checkbox
     * states. Both writes use apply, which does not block.
     */
    override fun onSlideDeselected() {
        context?.apply {
            getSharedPreferences(getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE).edit()
                .putBoolean(getString(R.string.pref_ga_shown), true)
                .apply()
        }

        // Each time the slide is left, the current checkbox states overwrite the stored ones, so
        // unchecking a box turns it off again.
        defaultPreferences?.edit()
            ?.putBoolean(getString(R.string.pref_fa_enable_key), checkboxTrackingAccepted.isChecked)
            ?.putBoolean(getString(R.string.pref_fa_crashlytics_enable_key), checkboxCrashlyticsAccepted.isChecked)
            ?.apply()
        logger.info(TAG, "Saved FA Analytics selection: %b", checkboxTrackingAccepted.isChecked)
        logger.info(TAG, "Saving FA Crashlytics selection: %b", checkboxCrashlyticsAccepted.isChecked)
    }

    /**
     * Shows the snackbar only while the fragment still has a view to attach it to.
     */
    override fun onUserIllegallyRequestedNextPage() {
        view?.apply {
            Snackbar.make(this, R.string.fragment_intro_privacy_accept_fail, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Does nothing on selection; all saving happens on deselection.
     */
    override fun onSlideSelected() {
    }

    companion object {
        private const val TAG = "PrivacyIntroFragment"
    }
}
