/*
 * Wraps a scroll state for a Parcel. writeToParcel writes the first visible position and then the
 * last selected one. CREATOR reads two ints back in that order into a new state object, so a
 * restored screen gets an equal but separate instance.
 */
package de.drasatia.lawdroid.core.helperClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parceler wrapper for the scroll state, in the form Parceler's annotation processor gives it, so
 * that Parcels.wrap and Parcels.unwrap find it: the two positions in declaration order.
 */
public class RecyclerViewScrollStateDelegate$RecyclerViewScrollState$$Parcelable implements Parcelable, ParcelWrapper<RecyclerViewScrollStateDelegate.RecyclerViewScrollState> {
    /**
     * Held by reference; getParcel returns this very object, so changes made to it after wrapping
     * reach what is written.
     */
    private final RecyclerViewScrollStateDelegate.RecyclerViewScrollState scrollState;

    public static final Creator<RecyclerViewScrollStateDelegate$RecyclerViewScrollState$$Parcelable> CREATOR
            = new Creator<RecyclerViewScrollStateDelegate$RecyclerViewScrollState$$Parcelable>() {
        @Override public RecyclerViewScrollStateDelegate$RecyclerViewScrollState$$Parcelable createFromParcel(Parcel parcel) {
            RecyclerViewScrollStateDelegate.RecyclerViewScrollState scrollState = new RecyclerViewScrollStateDelegate.RecyclerViewScrollState();
            // Reads must follow the write order; both values are ints, so a swapped order would
            // not fail but would silently exchange the two positions.
            scrollState.firstVisibleItemPosition = parcel.readInt();
            scrollState.lastSelectedItemPosition = parcel.readInt();
            return new RecyclerViewScrollStateDelegate$RecyclerViewScrollState$$Parcelable(scrollState);
        }

        // Lets Android build arrays of this type when a parcel holds several.
        @Override public RecyclerViewScrollStateDelegate$RecyclerViewScrollState$$Parcelable[] newArray(int size) {
            return new RecyclerViewScrollStateDelegate$RecyclerViewScrollState$$Parcelable[size];
        }
    };

    public RecyclerViewScrollStateDelegate$RecyclerViewScrollState$$Parcelable(RecyclerViewScrollStateDelegate.RecyclerViewScrollState scrollState) {
        this.scrollState = scrollState;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(scrollState.firstVisibleItemPosition);
        parcel.writeInt(scrollState.lastSelectedItemPosition);
    }

    @Override public RecyclerViewScrollStateDelegate.RecyclerViewScrollState getParcel() {
        return scrollState;
    }

    @Override public int describeContents() {
        return 0;
    }
}
