package de.jalravan.android.core.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.jalravan.android.core.R

/**
 * The application's about dialog to show some basic information about the app.
 */
open abstract class AboutDialogFragmentBase : DialogFragment() {

    /**
     * The imageview which will receive the application launcher icon.
     *
     * @see getAppIcon
     */
    protected lateinit var appIconImageView: ImageView

    /**
     * The textview which will receive the application name.
     *
     * @see getAppTitle
     */
    protected lateinit var appTitleTextView: TextView

    /**
     * The textview which will receive the application copyright.
     *
     * @see getAppCopyright
     */
    protected lateinit var appCopyrightTextView: TextView

    /**
     * The textview which will receive the application version.
     *
     * If the version could not be retrieved from the package manager, it will be blank.
     */
    protected lateinit var appVersionTextView: TextView

    /**
     * The textview which will receive the application "about us".
     *
     * @see getAppAboutUs
     */
    protected lateinit var appAboutUsTextView: TextView

    /**
     * Create the dialog.
     *
     * @see DialogFragment.onCreateDialog
     */
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view is inflated without a parent because the dialog does not exist yet. The `!!`
        // throws if the fragment is not attached to an activity. The views are assigned here so
        // that onActivityCreated can fill them.
        val view = this.activity!!.layoutInflater.inflate(R.layout.fragment_dialog_base_about, null)
        assignViews(view)

        // With a null listener, the OK button only dismisses the dialog.
        val builder = MaterialAlertDialogBuilder(this.context).setPositiveButton(android.R.string.ok, null).setView(view)
        return builder.create()
    }

    /**
     * Perform basic assignment of view contents here and handling the version name.
     *
     * @see DialogFragment.onActivityCreated
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the package lookup throws, the version view keeps its layout text. For example,
        // versionName "1.2.3" shows as "v1.2.3".
        try {
            this.activity?.let {
                val packageInfo = it.packageManager.getPackageInfo(it.packageName, 0);

                appVersionTextView.text = "v" + packageInfo.versionName
            }
        } catch (ex: Exception) {
            // Do not set the app version if we could not retrieve it from the package manager
        }

        // Each getter is called twice, once for visibility and once for content. Overrides should
        // therefore return the same result on every call.
        appIconImageView.visibility = if (this.getAppIcon() != null) View.VISIBLE else View.GONE
        appIconImageView.setImageDrawable(this.getAppIcon())

        appTitleTextView.visibility = if (this.getAppTitle() != null) View.VISIBLE else View.GONE
        appTitleTextView.text = this.getAppTitle()

        appCopyrightTextView.visibility = if (this.getAppCopyright() != null) View.VISIBLE else View.GONE
        appCopyrightTextView.text = this.getAppCopyright()

        appAboutUsTextView.visibility = if (this.getAppAboutUs() != null) View.VISIBLE else View.GONE
        appAboutUsTextView.text = this.getAppAboutUs()
        // This makes link spans in the about-us text respond to taps.
        appAboutUsTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Get the about us text to display.
     *
     * @return Null to hide the about us textview. If not null, assigns its value to the about us textview and ensures it will be visible.
     * @see appAboutUsTextView
     */
    open fun getAppAboutUs(): CharSequence? {
        return null
    }

    /**
     * Get the app copyright text to display.
     *
     * @return Null to hide the app copyright textview. If not null, assigns its value to the app copyright textview and ensures it will be visible.
     * @see appCopyrightTextView
     */
    open fun getAppCopyright(): CharSequence? {
        return null
    }

    /**
     * Get the app icon to display.
     *
     * @return Null to hide the app icon imageview. If not null, assigns its value to the app icon imageview and ensures it will be visible.
     * @see appIconImageView
     */
    open fun getAppIcon(): Drawable? {
        return null
    }

    /**
     * Get the app title to display.
     *
     * @return Null to hide the app title textview. If not null, assigns its value to the app title textview and ensures it will be visible.
     * @see appTitleTextView
     */
    open fun getAppTitle(): CharSequence? {
        return null
    }

    /**
     * Assign all view variables with their respective resources.
     *
     * @param view the view to get the contents from.
     */
    fun assignViews(view: View) {
        // This must run before onActivityCreated, or the lateinit fields throw. Both
        // onCreateDialog and onCreateView call it, so the layout needs all five ids.
        appIconImageView = view.findViewById(R.id.fragment_dialog_about_about_app_icon)
        appTitleTextView = view.findViewById(R.id.fragment_dialog_about_about_app_title)
        appCopyrightTextView = view.findViewById(R.id.fragment_dialog_about_about_app_copyright)
        appVersionTextView = view.findViewById(R.id.fragment_dialog_about_about_app_version)
        appAboutUsTextView = view.findViewById(R.id.fragment_dialog_about_about_app_about_us)
    }

    /**
     * Inflate the view for this fragment.
     *
     * @see DialogFragment.onCreateView
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When shown as a dialog, onCreateDialog has already inflated and assigned the views, so
        // the default from super is kept. Otherwise, the same layout is inflated here to embed the
        // fragment.
        if (this.dialog != null) {
            return super.onCreateView(inflater, container, savedInstanceState)
        } else {
            val view = inflater.inflate(R.layout.fragment_dialog_base_about, container, false)
            assignViews(view)

            return view
        }
    }

    /**
     * Handle view destruction.
     *
     * Calls the onViewDestroyed method.
     *
     * @see DialogFragment.onDestroyView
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
    open fun onViewDestroyed() {
        // Override me if you need update handling in view destruction!
    }
}
