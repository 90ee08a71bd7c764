package de.jalravan.android.core.intro.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import com.github.paolorotolo.appintro.ISlidePolicy
import com.github.paolorotolo.appintro.ISlideSelectionListener
import com.google.android.material.snackbar.Snackbar
import de.jalravan.android.core.intro.R

/**
 * App intro fragment to show information about privacy.
 */
abstract class PrivacyIntroFragmentBase : AboutUsIntroFragmentBase(), ISlidePolicy, ISlideSelectionListener {
    /**
     * The checkbox the user has to check in order to move to the next slide.
     */
    private lateinit var acceptCheckbox: CheckBox

    /**
     * The checkbox to enable/disable tracking.
     */
    protected lateinit var analyticsAcceptCheckBox: CheckBox

    /**
     * The checkbox to enable/disable crash reporting.
     */
    protected lateinit var crashlyticsAcceptCheckbox: CheckBox

    /**
     * The web view to display the privacy policy text.
     */
    private lateinit var privacyPolicyWebView: WebView

    /**
     * This layout must contain the four ids looked up in onViewCreated.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_base_intro_privacy
    }

    override fun isPolicyRespected(): Boolean {
        // While this is false, the intro does not advance and calls
        // onUserIllegallyRequestedNextPage instead.
        return this.acceptCheckbox.isChecked
    }

    /**
     * Restore intro slide contents.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The checkbox fields are already assigned because onViewCreated runs before this.
        super.onActivityCreated(savedInstanceState)

        // These values are applied every time the activity is created, so they replace any
        // checkbox state restored from saved state.
        this.analyticsAcceptCheckBox.isChecked = this.isAnalyticsCheckBoxCheckedInitially()
        this.crashlyticsAcceptCheckbox.isChecked = this.isCrashlyticsCheckBoxCheckedInitially()
        // A hidden checkbox still reports its checked state to onPrivacyPolicyAccepted.
        this.analyticsAcceptCheckBox.visibility = if (this.getShowAnalyticsAcceptCheckBox()) View.VISIBLE else View.GONE
        this.crashlyticsAcceptCheckbox.visibility = if (this.getShowCrashlyticsAcceptCheckBox()) View.VISIBLE else View.GONE

        // Load the privacy policy text
        privacyPolicyWebView.setBackgroundColor(Color.TRANSPARENT)
        // The page loads from this URL each time the activity is created.
        privacyPolicyWebView.loadUrl(this.getPrivacyPolicyUrl())
    }

    /**
     * Return the URL of the privacy policy to display on the intro page.
     *
     * @return string URL to the privacy policy.
     */
    protected abstract fun getPrivacyPolicyUrl(): String

    /**
     * This fires on every deselection, including moving back, and whether or not the accept
     * checkbox is checked. onPrivacyPolicyAccepted can therefore run several times.
     */
    override fun onSlideDeselected() {
        // When the user moves away from the privacy page, pass the analytics accept information to the abstract method
        this.onPrivacyPolicyAccepted(this.analyticsAcceptCheckBox.isChecked, this.crashlyticsAcceptCheckbox.isChecked)
    }

    override fun onSlideSelected() {
        // Do nothing
    }

    /**
     * Determine if the "Analytics" checkbox should be checked initially, depending on saved state.
     *
     * @return bool True if analytics should be checked initially.
     */
    protected open fun isAnalyticsCheckBoxCheckedInitially(): Boolean {
        return false;
    }

    /**
     * Determine if the "crashlytics" checkbox should be checked initially, depending on saved state.
     *
     * @return bool True if crashlytics should be checked initially.
     */
    protected open fun isCrashlyticsCheckBoxCheckedInitially(): Boolean {
        return false;
    }

    /**
     * Determine if the "Analytics" checkbox should be shown on the intro page.
     *
     * @return bool True if the analytics checkbox should be shown, false otherwise.
     */
    protected open fun getShowAnalyticsAcceptCheckBox(): Boolean {
        return true;
    }

    /**
     * Determine if the "crashlytics" checkbox should be shown on the intro page.
     *
     * @return bool True if the crashlytics checkbox should be shown, false otherwise.
     */
    protected open fun getShowCrashlyticsAcceptCheckBox(): Boolean {
        return true;
    }

    /**
     * A callback that is called either when the user closes the intro page, or another page that triggers a deselection of the slide.
     *
     * @param analyticsAccepted The value of the analytics checkbox on the slide.
     * @param crashlyticsAccepted The value of the crashlytics checkbox on the slide.
     */
    protected abstract fun onPrivacyPolicyAccepted(analyticsAccepted: Boolean, crashlyticsAccepted: Boolean)

    /**
     * If the fragment has no view, no message is shown.
     */
    override fun onUserIllegallyRequestedNextPage() {
        this.view?.let {
            Snackbar.make(it, R.string.fragment_base_intro_privacy_accept_fail, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Assign view contents after the view has been created.
     *
     * @see Fragment.onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assign internal resources
        this.acceptCheckbox = view.findViewById(R.id.fragment_base_intro_privacy_accept)
        // The lookups need the view from super; onActivityCreated relies on these assignments.
        this.analyticsAcceptCheckBox = view.findViewById(R.id.fragment_base_intro_privacy_tracking_accept)
        this.crashlyticsAcceptCheckbox = view.findViewById(R.id.fragment_base_intro_privacy_crashlytics_accept)
        this.privacyPolicyWebView = view.findViewById(R.id.fragment_base_intro_privacy_web_view)
    }

    /**
     * Handle view destruction.
     *
     * Calls the onViewDestroyed method.
     *
     * @see Fragment.onDestroyView
     * @see onViewDestroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Subclass cleanup runs only after the base class has torn down the view.
        this.onViewDestroyed()
    }

    /**
     * This method will be called when the view of this fragment is destroyed.
     */
    override fun onViewDestroyed() {
        // Override me if you need update handling in view destruction!
    }
}
