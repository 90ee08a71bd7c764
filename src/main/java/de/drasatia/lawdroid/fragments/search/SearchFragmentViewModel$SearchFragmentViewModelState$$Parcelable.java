/*
 * Writes one SearchFragmentViewModelState into an Android Parcel and rebuilds it from one, using
 * Parceler's IdentityCollection so that an instance seen again within the same pass is written
 * only as its integer key. CREATOR reads a state and wraps it, and writeToParcel writes the
 * wrapped state. The static write and read do the actual work and must agree on the layout: an int
 * key, followed by the searchQuery string only the first time that key appears.
 */
package de.drasatia.lawdroid.fragments.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchFragmentViewModel$SearchFragmentViewModelState$$Parcelable implements Parcelable, ParcelWrapper<SearchFragmentViewModel.SearchFragmentViewModelState> {
    private SearchFragmentViewModel.SearchFragmentViewModelState searchFragmentViewModelState$$0;

    public static final Creator<SearchFragmentViewModel$SearchFragmentViewModelState$$Parcelable> CREATOR
            = new Creator<SearchFragmentViewModel$SearchFragmentViewModelState$$Parcelable>() {
        @Override public SearchFragmentViewModel$SearchFragmentViewModelState$$Parcelable createFromParcel(Parcel parcel) {
            // Each read from a parcel starts with a fresh identity map, so keys match only objects
            // met within this one parcel.
            return new SearchFragmentViewModel$SearchFragmentViewModelState$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override public SearchFragmentViewModel$SearchFragmentViewModelState$$Parcelable[] newArray(int size) {
            return new SearchFragmentViewModel$SearchFragmentViewModelState$$Parcelable[size];
        }
    };

    public SearchFragmentViewModel$SearchFragmentViewModelState$$Parcelable(SearchFragmentViewModel.SearchFragmentViewModelState searchFragmentViewModelState$$2) {
        searchFragmentViewModelState$$0 = searchFragmentViewModelState$$2;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        write(searchFragmentViewModelState$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(SearchFragmentViewModel.SearchFragmentViewModelState searchFragmentViewModelState$$3, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key of -1 means this instance has not yet been written with this map; any other key
        // means it was, and only that key is written again.
        int identity = identityMap.getKey(searchFragmentViewModelState$$3);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // On first occurrence the new key goes out before the field, because read decides from
            // the key alone whether a string follows.
            parcel.writeInt(identityMap.put(searchFragmentViewModelState$$3));
            parcel.writeString(searchFragmentViewModelState$$3.searchQuery);
        }
    }

    @Override public SearchFragmentViewModel.SearchFragmentViewModelState getParcel() {
        return searchFragmentViewModelState$$0;
    }

    @Override public int describeContents() {
        return 0;
    }

    public static SearchFragmentViewModel.SearchFragmentViewModelState read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means the instance stored under it is still being built, so returning
            // it would hand back an unfinished object.
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (SearchFragmentViewModel.SearchFragmentViewModelState) identityMap.get(identity);
        } else {
            // A key is taken, and the new instance is stored under it before its field is read, so
            // the map already knows the instance while it is being filled.
            int key$$1 = identityMap.put(IdentityCollection.a);
            SearchFragmentViewModel.SearchFragmentViewModelState searchFragmentViewModelState$$1 = new SearchFragmentViewModel.SearchFragmentViewModelState();
            identityMap.put(key$$1, searchFragmentViewModelState$$1);
            searchFragmentViewModelState$$1.searchQuery = parcel.readString();
            // The instance is also stored under the key read from the parcel, so a later
            // occurrence of that key returns this same instance.
            identityMap.put(identity, searchFragmentViewModelState$$1);
            return searchFragmentViewModelState$$1;
        }
    }
}
