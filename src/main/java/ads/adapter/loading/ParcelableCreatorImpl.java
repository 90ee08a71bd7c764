/*
 * Parcelable creator that rebuilds zzln objects from a Parcel and allocates zzln arrays when the
 * platform unparcels them.
 */
package ads.adapter.loading;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzln;

public final class ParcelableCreatorImpl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzln(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size whose elements are all null.
        return new zzln[size];
    }
}
