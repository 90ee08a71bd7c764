/*
 * Mutable search criteria: keywords start empty, inverted starts false, and the three patterns
 * start null.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class SearchFilter {
    public final List<String> keywords = new ArrayList<>();
    public boolean inverted = false;
    public Pattern textPattern;
    public Pattern namePattern;
    public Pattern tagPattern;
}
