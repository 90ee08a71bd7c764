/*
 * Colours search hits while Html parses text containing match tags. An opening tag drops a
 * zero-length marker span at the current end of the output. The closing tag finds the latest
 * marker, removes it and covers the text added in between with the configured colour. Other tags
 * change nothing here.
 */
package app.media;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import org.xml.sax.XMLReader;

public final class HighlightTagHandler implements Html.TagHandler {
    /**
     * Colour of the temporary marker only; the marker is removed at the closing tag, so the
     * visible hit colour is the constructor's.
     */
    private final static int SEARCH_HIT_MARKER_COLOR = Color.BLUE;

    @ColorInt
    public final int color;

    public HighlightTagHandler(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        if (tag.equals("match")) {
            if (opening) {
                handleOpeningHighlightTag(output);
            } else {
                handleClosingHighlightTag(output);
            }
        } else if(tag.equals("el")) {

        }
    }

    private void handleOpeningHighlightTag(Editable output) {
        int len = output.length();
        // The SPAN_MARK_MARK flag is what the closing step searches for, which tells markers apart
        // from finished hit spans.
        output.setSpan(new ForegroundColorSpan(SEARCH_HIT_MARKER_COLOR), len, len, Spanned.SPAN_MARK_MARK);
    }

    private void handleClosingHighlightTag(Editable output) {
        int len = output.length();
        ForegroundColorSpan matchSpan = findLastSpan(output, ForegroundColorSpan.class, Spanned.SPAN_MARK_MARK);

        if(matchSpan != null) {
            int where = output.getSpanStart(matchSpan);
            output.removeSpan(matchSpan);

            // An empty match, for example opening and closing both at length 6, leaves no span
            // behind.
            if (where != len) {
                output.setSpan(new ForegroundColorSpan(this.color), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private <T> T findLastSpan(final Editable text, final Class<T> spanClass, final int searchSpanFlags) {
        T[] spans = text.getSpans(0, text.length(), spanClass);
        if (spans.length == 0) {
            return null;
        }

        // start searching from the end
        for (int i = spans.length; i >= 1; i--) {
            T span = spans[i - 1];
            int flags = text.getSpanFlags(span);
            // Flags must be exactly equal, so finished EXCLUSIVE_EXCLUSIVE hit spans of the same
            // class are skipped.
            if (flags == searchSpanFlags) {
                // will return the last matching span of this kind
                return span;
            }
        }
        return null;
    }
}
