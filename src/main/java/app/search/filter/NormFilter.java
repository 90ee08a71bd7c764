/*
 * Decides whether a list item passes a text query: a law identifier passes when the query occurs
 * in its name or abbreviation, ignoring case, and every other object passes.
 */
package app.search.filter;

import identifiers.LawIdentifierFull;
import app.adapter.BaseAdapter;

/**
 * {@link BaseAdapter.FilterBase} implementation to filter laws by
 * name or abbreviation match.
 *
 */
public final class NormFilter extends BaseAdapter.FilterBase<Object> {

    public NormFilter() {
        super();
    }

    @Override
    public boolean matches(Object o, String query) {
        // Starts true so objects that are not LawIdentifierFull are never filtered out, and a null
        // name or abbreviation simply fails its half of the test.
        boolean matches = true;
        if(o instanceof LawIdentifierFull) {
            LawIdentifierFull item = (LawIdentifierFull)o;
            matches = (item.getName() != null && item.getName().toLowerCase().contains(query.toLowerCase())) ||
                    (item.getAbbreviation() != null && item.getAbbreviation().toLowerCase().contains(query.toLowerCase()));
        }
        return matches;
    }
}
