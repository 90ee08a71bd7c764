/*
 * Assembles a standalone HTML document for a norm: a style block with the base rules, the text
 * colour and the padding, then the norm's content, then its notes after a horizontal rule. Both
 * texts pass through mark, which wraps each occurrence of the highlight term. Fields set before
 * build() shape the output, and build can be called more than once.
 */
package app.util.html;

import java.util.regex.Pattern;

import identifiers.entities.LawNorm;

/**
 * Builds the HTML page a WebView shows for one norm: its content and notes, styled by the CSS
 * rules appended to {@link #css}, the text colour and the padding.
 */
public final class NormHtmlBuilder {

    /**
     * Extra CSS rules, appended after the base rules, so a later rule wins.
     */
    public final StringBuilder css = new StringBuilder();

    /**
     * Padding around the text in CSS pixels.
     */
    public int padding = 16;

    public final LawNorm norm;
    public final String highlight;

    /**
     * Used until setTextColor is called, and written into the body rule exactly as given.
     */
    private String textColor = "rgba(0,0,0,0.87)";

    /**
     * @param norm      the norm to render
     * @param highlight a term marked wherever it occurs in the text, or null
     */
    public NormHtmlBuilder(LawNorm norm, String highlight) {
        this.norm = norm;
        this.highlight = highlight;
    }

    /**
     * Sets the text colour, a CSS colour such as "#FFFFFF".
     */
    public void setTextColor(String color) {
        this.textColor = color;
    }

    public String build() {
        final StringBuilder html = new StringBuilder()
                .append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>")
                .append("body { margin: 0; padding: ").append(padding).append("px; color: ").append(textColor).append("; }")
                .append("mark { background-color: #FFEB3B; }")
                .append(css)
                .append("</style></head><body>")
                .append(mark(norm.content));
        // Null or empty notes leave out the separator as well.
        if (norm.notes != null && !norm.notes.isEmpty()) {
            html.append("<hr>").append(mark(norm.notes));
        }
        return html.append("</body></html>").toString();
    }

    /**
     * Null text gives an empty string, and a null or blank highlight returns the text unchanged.
     * Otherwise (?i) ignores case for ASCII letters only, Pattern.quote makes the term literal,
     * and $1 puts the match back in its original case: "kauf" turns "Der Kaufvertrag" into "Der
     * <mark>Kauf</mark>vertrag". The lookahead skips any match followed by '>' without a '<' in
     * between.
     */
    private String mark(String text) {
        if (text == null) {
            return "";
        }
        if (highlight == null || highlight.trim().isEmpty()) {
            return text;
        }
        // Only text outside of tags is marked.
        return text.replaceAll("(?i)(" + Pattern.quote(highlight.trim()) + ")(?![^<]*>)", "<mark>$1</mark>");
    }
}
