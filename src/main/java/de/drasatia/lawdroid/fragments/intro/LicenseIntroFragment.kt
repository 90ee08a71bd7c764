/*
 * Intro slide that shows the bundled license page in a transparent WebView above an agreement
 * checkbox. Through ISlidePolicy the checkbox state decides whether AppIntro lets the user move
 * on, and a blocked attempt shows a short snackbar. When the slide is deselected, the current
 * state is saved to a private preferences file.
 */
package de.drasatia.lawdroid.fragments.intro

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import com.github.paolorotolo.appintro.ISlidePolicy
import com.github.paolorotolo.appintro.ISlideSelectionListener
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import common.lib.android.util.logging.Logger as ILogger

class LicenseIntroFragment: BaseIntroFragment(), ISlidePolicy, ISlideSelectionListener {
    private lateinit var webView: WebView
    private lateinit var checkBoxLicenseAgree: CheckBox
    lateinit var logger: ILogger

    /**
     * Read each time the user tries to advance; false keeps the intro on this slide.
     */
    override fun isPolicyRespected(): Boolean {
        return checkBoxLicenseAgree.isChecked
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val app = activity?.application as Lawdroid
        // The logger comes from the application component and is used only when the slide is
        // deselected.
        logger = app.component.logger

        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.loadUrl("file:///android_asset/license.html")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_intro_license, container, false)

        checkBoxLicenseAgree = view.findViewById(R.id.fragment_intro_license_agree)
        webView = view.findViewById(R.id.fragment_intro_license_web_view)

        return view
    }

    override fun onIntroResumed() {
    }

    override fun onSlideDeselected() {
        // Saves to a separately named preferences file rather than the default one, and writes
        // false as well when the box is unchecked.
        val sharedPrefs = context!!.getSharedPreferences(getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE)

        sharedPrefs.edit()
                .putBoolean(getString(R.string.pref_license_accepted), checkBoxLicenseAgree.isChecked)
                .apply()
        logger.debug(LOG_TAG, "Saved license agreement selection: %s", checkBoxLicenseAgree.isChecked)
    }

    override fun onSlideSelected() {

    }

    override fun onUserIllegallyRequestedNextPage() {
        // view is null once the fragment's view is gone, and in that case no snackbar is shown.
        view?.let {
            Snackbar.make(it, getString(R.string.fragment_intro_license_accept_fail), BaseTransientBottomBar.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val LOG_TAG = "LicenseIntroFragment"
    }
}
