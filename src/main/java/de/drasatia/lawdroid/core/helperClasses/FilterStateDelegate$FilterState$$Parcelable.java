/*
 * Flattens a filter state into a Parcel and builds a new state from one. writeToParcel writes the
 * flag as 1 or 0, then the string, then the position. CREATOR reads them back in that same order
 * into a fresh FilterState, so the restored side gets an equal but separate object.
 */
package de.drasatia.lawdroid.core.helperClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parceler wrapper for the filter state, in the form Parceler's annotation processor gives it, so
 * that Parcels.wrap and Parcels.unwrap find it: the three fields in declaration order.
 */
public class FilterStateDelegate$FilterState$$Parcelable implements Parcelable, ParcelWrapper<FilterStateDelegate.FilterState> {
    /**
     * The wrapped state itself, not a copy; getParcel hands out this same object.
     */
    private final FilterStateDelegate.FilterState filterState;

    public static final Creator<FilterStateDelegate$FilterState$$Parcelable> CREATOR
            = new Creator<FilterStateDelegate$FilterState$$Parcelable>() {
        @Override public FilterStateDelegate$FilterState$$Parcelable createFromParcel(Parcel parcel) {
            FilterStateDelegate.FilterState filterState = new FilterStateDelegate.FilterState();
            // Only 1 reads back as true, matching the 1 or 0 that writeToParcel writes.
            filterState.filterEnabled = parcel.readInt() == 1;
            // Parcel carries a null string through, so an unset filter string comes back as null.
            filterState.filterString = parcel.readString();
            filterState.lastSelectedFilterItemPosition = parcel.readInt();
            return new FilterStateDelegate$FilterState$$Parcelable(filterState);
        }

        @Override public FilterStateDelegate$FilterState$$Parcelable[] newArray(int size) {
            return new FilterStateDelegate$FilterState$$Parcelable[size];
        }
    };

    public FilterStateDelegate$FilterState$$Parcelable(FilterStateDelegate.FilterState filterState) {
        this.filterState = filterState;
    }

    /**
     * Must keep the order that createFromParcel reads; moving a field on one side only shifts
     * every later read.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(filterState.filterEnabled ? 1 : 0);
        parcel.writeString(filterState.filterString);
        parcel.writeInt(filterState.lastSelectedFilterItemPosition);
    }

    @Override public FilterStateDelegate.FilterState getParcel() {
        return filterState;
    }

    @Override public int describeContents() {
        return 0;
    }
}
