/*
 * Holds one hit's identifier, its score, a summary of its law and the texts of the norm or the
 * law, and turns the snippets into styled text on demand in the colour given at construction. A
 * norm hit carries normDetails; a law hit carries only lawDetails. The highlight getters choose
 * between the two, and compareTo sorts hits by falling score.
 */
package download.fts.entities;

import android.text.Html;

import app.media.HighlightTagHandler;
import identifiers.LawNormIdentifier;

/**
 * One hit of the full-text search: the law or norm found ({@link #getItem()}), the law it lies in,
 * and its texts, plain and as snippets whose {@code <match>} words show in the highlight colour.
 */
public final class SearchResultItem implements Comparable<SearchResultItem> {

    /**
     * The texts of a hit. Each *Match field is a snippet of the text before it with {@code <match>} tags.
     */
    public static final class Details {
        public String title;
        public String label;
        public String labelMatch;
        public String subtitle;
        public String subtitleMatch;
        public String noteMatch;
    }

    /**
     * The law of a hit: its abbreviation as title, its name as subtitle.
     */
    public static final class Summary {
        public String abbreviation;
        public String title;
        public String titleMatch;
        public String subtitle;
        public String subtitleMatch;
    }

    private final LawNormIdentifier item;
    /**
     * A larger score means a more relevant hit.
     */
    private final double score;
    private final Summary summary;
    private final Details normDetails;
    private final Details lawDetails;
    /**
     * The colour passed to HighlightTagHandler for every snippet of this hit.
     */
    private final int highlightColor;

    public SearchResultItem(LawNormIdentifier item, double score, Summary summary, Details normDetails,
                            Details lawDetails, int highlightColor) {
        this.item = item;
        this.score = score;
        this.summary = summary;
        this.normDetails = normDetails;
        this.lawDetails = lawDetails;
        this.highlightColor = highlightColor;
    }

    public LawNormIdentifier getItem() {
        return item;
    }

    /**
     * The norm details decide the kind: a hit with only lawDetails counts as a law hit.
     */
    public boolean isNormResult() {
        return normDetails != null;
    }

    public boolean hasDetails() {
        return normDetails != null || lawDetails != null;
    }

    public Details getNormDetails() {
        return normDetails;
    }

    public Details getLawDetails() {
        return lawDetails;
    }

    public Summary getSummary() {
        return summary;
    }

    public String getLawAbbreviation() {
        return summary.abbreviation;
    }

    public CharSequence getHighlightedSubtitle() {
        // A norm hit shows the norm's subtitle snippet; any other hit shows the law's.
        return highlight(isNormResult() ? normDetails.subtitleMatch : lawDetails.subtitleMatch);
    }

    public CharSequence getHighlightedNote() {
        return highlight(normDetails.noteMatch);
    }

    public CharSequence getSummaryTitle() {
        return highlight(summary.titleMatch);
    }

    public CharSequence getSummarySubtitle() {
        return highlight(summary.subtitleMatch);
    }

    private CharSequence highlight(String snippet) {
        // A null snippet stays null. Otherwise the text is parsed as HTML, and HighlightTagHandler
        // receives the tags Html does not know itself, such as match.
        return snippet == null ? null : Html.fromHtml(snippet, null, new HighlightTagHandler(highlightColor));
    }

    /**
     * The more relevant hit comes first.
     */
    @Override
    public int compareTo(SearchResultItem other) {
        // The arguments are swapped to sort in descending order: scores 0.9 and 0.4 put 0.9 first.
        return Double.compare(other.score, score);
    }
}
