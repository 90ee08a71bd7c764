/*
 * Compound view that shows a progress indicator with an optional message, inflated from a layout
 * into this RelativeLayout. The message comes either from a styled attribute or from setMessage.
 * setIsActive fades the whole view in or out over 100 ms.
 */
package de.drasatia.lawdroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.drasatia.lawdroid.R;

import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

public final class ProgressTextIndicator extends RelativeLayout
{
    public View indicatorView;

    public TextView messageView;

    public String message;

    public ProgressTextIndicator(Context context)
    {
        super(context);
        initView();
    }

    @SuppressWarnings("unused")
    public ProgressTextIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attributes are read before initView, so a message given in XML is already set when the
        // text view is filled.
        readAttributes(attrs);
        initView();
    }

    @SuppressWarnings("unused")
    public ProgressTextIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initView();
    }

    public final void readAttributes(AttributeSet attrs)
    {
        final TypedArray attributeAccessor = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressTextIndicator, 0, 0);

        // Reads the first attribute of the ProgressTextIndicator styleable. It stays null when the
        // attribute is absent, and initView then leaves the text untouched.
        this.message = attributeAccessor.getString(0);
    }

    @Override
    public void finalize() throws Throwable
    {
        super.finalize();

        // end pending and running transitions on this view
        TransitionManager.endTransitions(this);
    }

    public void setIsActive(boolean isActive)
    {
        // A fade starts only on a real change between GONE and VISIBLE. Repeated calls with the
        // same state do nothing, and a view that is INVISIBLE is changed by neither branch.
        if (isActive && getVisibility() == GONE)
        {
            Transition transition = new Fade(Fade.IN);
            transition.setDuration(100L);
            TransitionManager.beginDelayedTransition(this, transition);
            setVisibility(VISIBLE);
        }
        else if (!isActive && getVisibility() == VISIBLE)
        {
            Transition transition = new Fade(Fade.OUT);
            transition.setDuration(100L);
            TransitionManager.beginDelayedTransition(this, transition);
            setVisibility(GONE);
        }
    }

    public void setMessage(String message)
    {
        this.message = message;

        // A null message is stored, but the text view keeps its previous text.
        if (this.message != null)
        {
            this.messageView.setText(this.message);
        }
    }

    public final void initView()
    {

        // Inflating with this as root attaches the layout, which lets findViewById below find the
        // message view.
        indicatorView = inflate(getContext(), R.layout.custom_view_indicator_text_progress, this);
        messageView = findViewById(R.id.custom_view_indicator_text_progress_message);

        if (this.message != null)
        {
            this.messageView.setText(this.message);
        }
    }
}
