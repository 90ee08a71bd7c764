/*
 * Opens a tapped law asset in another app: the asset's file path becomes a FileProvider content
 * URI, a view intent carries it with the asset's MIME type, and a chooser is shown when some
 * activity can handle it; otherwise a Snackbar reports that no app was found.
 */
package app.factory

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.fragments.law.LawFragment
import identifiers.LawAsset
import java.io.File

class AssetOpener(
    val context: Context,
    val fragment: LawFragment
) : Observer<LawAsset> {
    override fun onChanged(lawAsset: LawAsset) {
        // open the selected asset file
        val authority = fragment.getString(R.string.provider_name_file)
        // The authority from the string resource must match a declared provider covering this
        // path, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, authority, File(lawAsset.getPath()))
        val mimeType = lawAsset.getMimeType()

        val openIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mimeType)
            // Without this grant the receiving app could not read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // resolveActivity returns null when nothing handles the intent, which leaves the chooser
        // null and takes the Snackbar branch.
        val intentAppchoice = openIntent.resolveActivity(context.packageManager)?.let {
            Intent.createChooser(openIntent, fragment.getString(R.string.fragment_law_assets_select_app, lawAsset.getName()))
        }

        if (intentAppchoice != null) {
            context.startActivity(intentAppchoice)
        } else { // no app to open this file type found
            // With no fragment view, nothing is shown.
            fragment.view?.let {
                Snackbar.make(it, fragment.getString(R.string.fragment_law_assets_error_application), Snackbar.LENGTH_LONG).apply {
                    anchorView = it.findViewById(R.id.fragment_law_ad)
                }.show()
            }
        }
    }
}
