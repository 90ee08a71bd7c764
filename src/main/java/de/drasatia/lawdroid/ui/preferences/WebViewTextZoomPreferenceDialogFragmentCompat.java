/*
 * Dialog for the text zoom preference. It previews a short norm text in a WebView at the stored
 * zoom and lets a seek bar change the zoom in steps of 10, up to 500. On OK it writes the
 * WebView's zoom back to the preference. The preference's zoomValue is the shared state: it is
 * read on bind and updated on close.
 */
package de.drasatia.lawdroid.ui.preferences;

import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.settings.AppSettings;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;

import identifiers.entities.LawNorm;

import app.util.html.NormHtmlBuilder;

public final class WebViewTextZoomPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat
{
    public TextView currentValueView;

    public WebView webView;

    public SeekBar seekBar;

    @Override
    public void onBindDialogView(View view)
    {
        super.onBindDialogView(view);

        final AppSettings settings = ((Lawdroid) getActivity().getApplication()).settings;

        webView = view.findViewById(R.id.preference_web_view_text_zoom_web_view);
        seekBar = view.findViewById(R.id.preference_web_view_text_zoom_seek_bar);
        currentValueView = view.findViewById(R.id.preference_web_view_text_zoom_current_value);

        final LawNorm lawNorm = new LawNorm();
        lawNorm.content = "Abc";
        // zoomValue must hold a decimal integer string here, or parseInt throws
        // NumberFormatException.
        final int textZoom = Integer.parseInt(((WebViewTextZoomPreference) getPreference()).zoomValue);

        webView.getSettings().setTextZoom(textZoom);
        final NormHtmlBuilder normHtmlBuilder = new NormHtmlBuilder(lawNorm, null);
        // Night mode uses white text; day mode uses black at 87 percent opacity.
        normHtmlBuilder.setTextColor(settings.isNightMode() ? "#FFFFFF" : "rgba(0,0,0,0.87)");
        webView.loadData(
                normHtmlBuilder.build(),
                "text/html",
                "UTF-8"
        );
        // A fully transparent background lets the dialog's background show behind the preview
        // text.
        webView.setBackgroundColor(0x00000000);

        seekBar.setMax(500);
        // The listener is set only after this call, so the stored zoom is shown unrounded until
        // the user moves the bar.
        seekBar.setProgress(textZoom);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // For example, 137 becomes 130 and 9 becomes 0. The label reads the zoom back from
                // the WebView, so it always matches what the preview uses.
                progress = progress / 10 * 10; // round down to a multiple of 10
                webView.getSettings().setTextZoom(progress);
                currentValueView.setText(getString(R.string.preference_web_view_text_zoom_current_value, webView.getSettings().getTextZoom()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {}
        });

        currentValueView.setText(getString(R.string.preference_web_view_text_zoom_current_value, webView.getSettings().getTextZoom()));
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        // Only OK stores the zoom. It is read back from the WebView, so the stored value is the
        // rounded one shown in the preview.
        if (positiveResult) {
            final int textZoom = webView.getSettings().getTextZoom();
            final WebViewTextZoomPreference preference = (WebViewTextZoomPreference) getPreference();

            preference.callChangeListener(textZoom);
            preference.zoomValue = String.valueOf(textZoom);
            preference.persistString(preference.zoomValue);
        }
    }
}
