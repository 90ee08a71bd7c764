package app.search.filter;

import de.drasatia.lawdroid.core.data.entities.LawCategory;

import app.adapter.BaseAdapter;

/**
 * Implements a filter on the complete title of {@link LawCategory}.
 *
 */
public final class LawCategoryTitleFilter extends BaseAdapter.FilterBase {

    /**
     * Casts without checking, so any item that is not a LawCategory throws ClassCastException.
     * Items with a null title never match, and an empty query matches every titled item.
     */
    @Override
    public boolean matches(Object object, String query) {
        LawCategory item = (LawCategory)object;

        return item.getTitle() != null && item.getTitle().toLowerCase().contains(query.toString().toLowerCase());
    }
}
