/*
 * Builds its two children in code: a vertical, centred column with a centred message text above a
 * button labelled with the retry string. Callers fill in the text with setMessage and the action
 * with setPrimaryButtonOnClickListener. The view keeps no state beyond these two children.
 */
package de.drasatia.lawdroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.drasatia.lawdroid.R;

/**
 * A message with a primary button (retry) below it.
 */
public final class ErrorView extends LinearLayout {
    private final TextView messageView;
    private final Button primaryButton;

    /**
     * The two-argument constructor lets the view be inflated from XML.
     */
    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        primaryButton = new Button(context);
        primaryButton.setText(R.string.fragment_law_error_retry);
        addView(messageView);
        addView(primaryButton);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setPrimaryButtonOnClickListener(View.OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
    }
}
