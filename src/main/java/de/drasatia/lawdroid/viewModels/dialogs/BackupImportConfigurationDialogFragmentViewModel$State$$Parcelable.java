/*
 * Moves a BackupImportConfigurationDialogFragmentViewModel.State to and from an Android Parcel for
 * Parceler. Each object is written as an int key, and its six fields follow only when the key
 * lookup returns -1. Those fields are four booleans as 1/0 ints, the file name string, then the
 * favorites flag. read consumes the key first and reads fields only in the branch that builds a
 * new State, so write and read must keep identical order.
 */
package de.drasatia.lawdroid.viewModels.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BackupImportConfigurationDialogFragmentViewModel$State$$Parcelable implements Parcelable, ParcelWrapper<BackupImportConfigurationDialogFragmentViewModel.State> {
    private BackupImportConfigurationDialogFragmentViewModel.State state;

    public BackupImportConfigurationDialogFragmentViewModel$State$$Parcelable(BackupImportConfigurationDialogFragmentViewModel.State state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection per top-level write keeps keys local to this one parcel.
        write(state, parcel, flags, new IdentityCollection());
    }

    public static void write(BackupImportConfigurationDialogFragmentViewModel.State object, Parcel parcel, int flags, IdentityCollection identity) {
        int identityKey = identity.b(object);
        if (identityKey != -1) {
             parcel.writeInt(identityKey);
        } else {
            identityKey = identity.a(object);
            parcel.writeInt(identityKey);
            parcel.writeInt(object.includeLabels ? 1 : 0);
            parcel.writeInt(object.includeHistory ? 1 : 0);
            parcel.writeInt(object.includeDownloadedLaws ? 1 : 0);
            parcel.writeInt(object.includeQuickList ? 1 : 0);
            // A null name is allowed: writeString records null and readString gives it back as
            // null.
            parcel.writeString(object.backupFileName);
            parcel.writeInt(object.includeFavorites ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BackupImportConfigurationDialogFragmentViewModel.State getParcel() {
        return state;
    }

    public static final Creator<BackupImportConfigurationDialogFragmentViewModel$State$$Parcelable> CREATOR = new Creator<BackupImportConfigurationDialogFragmentViewModel$State$$Parcelable>() {
        @Override
        public BackupImportConfigurationDialogFragmentViewModel$State$$Parcelable[] newArray(int size) {
            return new BackupImportConfigurationDialogFragmentViewModel$State$$Parcelable[size];
        }

        @Override
        public BackupImportConfigurationDialogFragmentViewModel$State$$Parcelable createFromParcel(Parcel parcel) {
            return new BackupImportConfigurationDialogFragmentViewModel$State$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static BackupImportConfigurationDialogFragmentViewModel.State read(Parcel parcel, IdentityCollection identity) {
        int identityKey = parcel.readInt();
        // This branch reads no fields after the key, which matches write's short form. It ends
        // either in the loop error or in the instance cast from the collection.
        if (identity.a(identityKey)) {
            if (identity.b(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BackupImportConfigurationDialogFragmentViewModel.State) identity.c(identityKey);
        }
        int reservation = identity.a(IdentityCollection.a);
        // Created with the no-argument constructor and handed to the collection under the reserved
        // key before its fields are filled.
        BackupImportConfigurationDialogFragmentViewModel.State object = new BackupImportConfigurationDialogFragmentViewModel.State();
        identity.a(reservation, object);
        // Order must match write: labels, history, downloaded laws, quick list, file name,
        // favorites. Only an int of 1 reads as true.
        object.includeLabels = parcel.readInt() == 1;
        object.includeHistory = parcel.readInt() == 1;
        object.includeDownloadedLaws = parcel.readInt() == 1;
        object.includeQuickList = parcel.readInt() == 1;
        object.backupFileName = parcel.readString();
        object.includeFavorites = parcel.readInt() == 1;
        identity.a(identityKey, object);
        return object;
    }
}
