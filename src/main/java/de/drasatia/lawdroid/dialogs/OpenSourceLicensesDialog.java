/*
 * Reads the bundled licenses.html asset line by line into one string and shows it in a WebView
 * inside a Material alert dialog titled with the open-source licenses string. If the asset can't
 * be opened or read, the dialog is still returned, just with nothing loaded.
 */
package de.drasatia.lawdroid.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.drasatia.lawdroid.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

public final class OpenSourceLicensesDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        final View dialogView = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_open_source_licenses, null);

        builder.setView(dialogView);
        builder.setTitle(R.string.title_open_source_licenses);

        final WebView licenseWebView = dialogView.findViewById(R.id.dialog_open_source_licenses_webview);
        try {
            final StringBuilder htmlLicensesContent = new StringBuilder();
            final InputStream htmlAssetsStream = getActivity().getAssets().open("licenses.html");
            final BufferedReader htmlReader = new BufferedReader(new InputStreamReader(htmlAssetsStream));

            String line;
            while ((line = htmlReader.readLine()) != null) {
                // readLine strips line terminators, so each line gets its newline back to keep the
                // HTML's line structure.
                htmlLicensesContent.append(line).append("\n");
            }

            // URLEncoder turns spaces into '+', which loadData would show literally, so each '+'
            // becomes %20; a plus already in the HTML was encoded as %2B and is not touched.
            licenseWebView.loadData(
                    URLEncoder.encode(htmlLicensesContent.toString(),"utf-8").replaceAll("\\+", "%20"),
                    "text/html",
                    "utf-8"
            );
        } catch (IOException e) {
            // licenses asset missing or unreadable: the dialog stays empty
        }

        return builder.create();
    }
}
