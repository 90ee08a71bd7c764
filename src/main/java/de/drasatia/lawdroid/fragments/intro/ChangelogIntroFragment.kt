/*
 * Intro slide showing a heading with the app's version and a button that opens the full changelog
 * link through an ACTION_VIEW intent. onCreateView binds both views, and the fragment lifecycle
 * calls it before onActivityCreated, which attaches the listener and fills the heading.
 */
package de.drasatia.lawdroid.fragments.intro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import de.drasatia.lawdroid.R

class ChangelogIntroFragment: BaseIntroFragment() {
    lateinit var buttonFullChangelog: Button
    lateinit var textViewHeading: TextView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        buttonFullChangelog.setOnClickListener {
            val uri = Uri.parse(getString(R.string.fragment_intro_changelog_full_href))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        // get the version name
        try {
            // Without an attached activity the method returns here, and the heading keeps the text
            // from the layout.
            val packageManager = activity?.packageManager ?: return
            val packageName = activity?.packageName ?: return
            // The heading resource is a format string whose placeholder takes the installed
            // versionName, and a failed package lookup lands in the catch below.
            textViewHeading.text = String.format(getString(R.string.fragment_intro_changelog_heading), packageManager.getPackageInfo(packageName, 0).versionName)
        } catch (ex: Exception) {
            // leave the string unchanged
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_intro_changelog, container, false)

        textViewHeading = view.findViewById(R.id.fragment_intro_changelog_heading)
        buttonFullChangelog = view.findViewById(R.id.fragment_intro_changelog_full_show)

        return view
    }

    override fun onIntroResumed() {

    }
}
