/*
 * Holds one mutable filter state that Parceler can wrap: whether filtering is on, its text, and
 * the last selected item position, which starts at -1.
 */
package de.drasatia.lawdroid.core.helperClasses;

import org.parceler.Parcel;

/**
 * Keeps the state of a list filter across recreation.
 */
public class FilterStateDelegate {

    public FilterState filterState = new FilterState();

    @Parcel
    public static class FilterState {
        public boolean filterEnabled;
        public String filterString;
        public int lastSelectedFilterItemPosition = -1;
    }
}
