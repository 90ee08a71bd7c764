/*
 * Converts a BackupConfigurationDialogFragmentState to and from an Android Parcel for the Parceler
 * library. writeToParcel and createFromParcel each start a fresh IdentityCollection and pass it to
 * the static write and read. A larger Parceler graph can also call write and read with a shared
 * collection. Each object goes out as an int key, and its nine fields follow only when the key
 * lookup returns -1. read mirrors this, so the field order and types in write and read must stay
 * identical.
 */
package de.drasatia.lawdroid.viewModels.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BackupExportConfigurationDialogFragmentViewModel$BackupConfigurationDialogFragmentState$$Parcelable implements Parcelable, ParcelWrapper<BackupExportConfigurationDialogFragmentViewModel.BackupConfigurationDialogFragmentState> {
    /**
     * Holds the state given to the constructor or rebuilt by createFromParcel; getParcel returns
     * it unchanged.
     */
    private BackupExportConfigurationDialogFragmentViewModel.BackupConfigurationDialogFragmentState state;

    public BackupExportConfigurationDialogFragmentViewModel$BackupConfigurationDialogFragmentState$$Parcelable(BackupExportConfigurationDialogFragmentViewModel.BackupConfigurationDialogFragmentState state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Because each top-level write gets a new IdentityCollection, keys only have meaning
        // within this one parcel.
        write(state, parcel, flags, new IdentityCollection());
    }

    public static void write(BackupExportConfigurationDialogFragmentViewModel.BackupConfigurationDialogFragmentState object, Parcel parcel, int flags, IdentityCollection identity) {
        int identityKey = identity.b(object);
        if (identityKey != -1) {
             parcel.writeInt(identityKey);
        } else {
            identityKey = identity.a(object);
            parcel.writeInt(identityKey);
            // Booleans go out as the ints 1 or 0. read treats only 1 as true, so any other int
            // becomes false.
            parcel.writeInt(object.includeLabels ? 1 : 0);
            parcel.writeInt(object.includeHistory ? 1 : 0);
            parcel.writeInt(object.selectedDirectory);
            // The enum is stored by constant name, and null is kept as a null string. read turns
            // the name back with Enum.valueOf, so renaming a DirectoryLocation constant makes a
            // parcel that holds the old name throw IllegalArgumentException.
            parcel.writeString(object.location == null ? null : object.location.name());
            parcel.writeString(object.backupName);
            parcel.writeInt(object.includeDownloadedLaws ? 1 : 0);
            parcel.writeInt(object.includeQuickList ? 1 : 0);
            parcel.writeString(object.customDirectory);
            parcel.writeInt(object.includeFavorites ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public BackupExportConfigurationDialogFragmentViewModel.BackupConfigurationDialogFragmentState getParcel() {
        return state;
    }

    public static final Creator<BackupExportConfigurationDialogFragmentViewModel$BackupConfigurationDialogFragmentState$$Parcelable> CREATOR = new Creator<BackupExportConfigurationDialogFragmentViewModel$BackupConfigurationDialogFragmentState$$Parcelable>() {
        @Override
        public BackupExportConfigurationDialogFragmentViewModel$BackupConfigurationDialogFragmentState$$Parcelable[] newArray(int size) {
            return new BackupExportConfigurationDialogFragmentViewModel$BackupConfigurationDialogFragmentState$$Parcelable[size];
        }

        @Override
        public BackupExportConfigurationDialogFragmentViewModel$BackupConfigurationDialogFragmentState$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per call means keys from one parcel are never matched
            // against another.
            return new BackupExportConfigurationDialogFragmentViewModel$BackupConfigurationDialogFragmentState$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static BackupExportConfigurationDialogFragmentViewModel.BackupConfigurationDialogFragmentState read(Parcel parcel, IdentityCollection identity) {
        int identityKey = parcel.readInt();
        // When this branch is taken, no field values follow the key, which matches the short form
        // write emits when its lookup is not -1. The method then either throws the loop error
        // below or returns the instance cast from the collection.
        if (identity.a(identityKey)) {
            if (identity.b(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BackupExportConfigurationDialogFragmentViewModel.BackupConfigurationDialogFragmentState) identity.c(identityKey);
        }
        int reservation = identity.a(IdentityCollection.a);
        // The instance is built with the package-visible no-argument constructor and handed to the
        // collection before any field is read. Its fields are filled in only afterwards.
        BackupExportConfigurationDialogFragmentViewModel.BackupConfigurationDialogFragmentState object = new BackupExportConfigurationDialogFragmentViewModel.BackupConfigurationDialogFragmentState();
        identity.a(reservation, object);
        // Reads must follow write's order exactly: labels, history, selectedDirectory, location,
        // backupName, downloaded laws, quick list, customDirectory, favorites. A mismatch shifts
        // every later value.
        object.includeLabels = parcel.readInt() == 1;
        object.includeHistory = parcel.readInt() == 1;
        object.selectedDirectory = parcel.readInt();
        String tmpLocation = parcel.readString();
        object.location = tmpLocation == null ? null : (BackupExportConfigurationDialogFragmentViewModel.DirectoryLocation) Enum.valueOf(BackupExportConfigurationDialogFragmentViewModel.DirectoryLocation.class, tmpLocation);
        object.backupName = parcel.readString();
        object.includeDownloadedLaws = parcel.readInt() == 1;
        object.includeQuickList = parcel.readInt() == 1;
        object.customDirectory = parcel.readString();
        object.includeFavorites = parcel.readInt() == 1;
        identity.a(identityKey, object);
        return object;
    }
}
