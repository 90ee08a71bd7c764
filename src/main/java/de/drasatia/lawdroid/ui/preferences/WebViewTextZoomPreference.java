/*
 * Dialog preference that stores the WebView text zoom as a string. It keeps the current value in
 * zoomValue for its dialog fragment, which builds the preview from the layout returned here.
 */
package de.drasatia.lawdroid.ui.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public final class WebViewTextZoomPreference extends DialogPreference
{
    public String zoomValue;

    public WebViewTextZoomPreference(Context context)
    {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public WebViewTextZoomPreference(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public WebViewTextZoomPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public WebViewTextZoomPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reserves the icon column so the title lines up with preferences that have icons.
        setIconSpaceReserved(true);
    }

    @Override
    public int getDialogLayoutResource()
    {
        return de.drasatia.lawdroid.R.layout.preference_web_view_text_zoom;
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index)
    {
        return a.getString(index);
    }

    /**
     * Public, so that the dialog fragment can store the chosen zoom.
     */
    @Override
    public boolean persistString(String value)
    {
        return super.persistString(value);
    }

    @Override
    public void onSetInitialValue(Object defaultValue)
    {
        // Takes the persisted value, or the XML default when none exists, and writes it straight
        // back so a value is stored from the first bind on.
        zoomValue = getPersistedString((String) defaultValue);
        persistString(zoomValue);
    }
}
