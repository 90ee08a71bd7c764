/*
 * Shows the app's about content either as a Material alert dialog with an OK button or, when
 * embedded, as a plain view. Both creation paths inflate the same layout and assign the two
 * lateinit text views. This relies on onCreateDialog or onCreateView running before
 * onActivityCreated, which then fills in the installed version name and makes the about text's
 * links clickable.
 */
package de.drasatia.lawdroid.fragments.about

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.drasatia.lawdroid.R

class AboutDialogFragment : DialogFragment() {
    private lateinit var versionTextView: TextView
    private lateinit var aboutTextView: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The non-null assertion throws if the fragment is detached, but the framework calls
        // onCreateDialog only while the fragment is attached.
        val activity = activity!!
        val inflater = activity.layoutInflater
        // No parent is passed because the dialog supplies its own container through setView.
        @SuppressLint("InflateParams") val contentView = inflater.inflate(R.layout.fragment_dialog_about, null)
        versionTextView = contentView.findViewById(R.id.fragment_dialog_about_version)
        aboutTextView = contentView.findViewById(R.id.fragment_dialog_about_about)

        // A null listener is enough for OK, since alert dialog buttons dismiss the dialog on their
        // own.
        return MaterialAlertDialogBuilder(activity)
                .setPositiveButton(android.R.string.ok, null)
                .setView(contentView)
                .create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        try {
            val activity = activity
            if (activity != null) {
                val versionFormat = getString(R.string.fragment_dialog_about_version)
                val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                // The format resource receives versionName as its single argument.
                versionTextView.text = String.format(versionFormat, packageInfo.versionName)
            }
        } catch (e: Exception) {
            // version text is left unchanged if it cannot be determined
        }

        // activate link
        aboutTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // In dialog mode, onCreateDialog already built and attached the content, so inflating here
        // would create a second, unused copy.
        if (dialog != null)
            return super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val contentView = inflater.inflate(R.layout.fragment_dialog_about, container, false)
        versionTextView = contentView.findViewById(R.id.fragment_dialog_about_version)
        aboutTextView = contentView.findViewById(R.id.fragment_dialog_about_about)
        return contentView
    }

    /**
     * Only calls the superclass, so no extra teardown happens here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
