/*
 * Wraps a CurrentBackupConfigurationState so it can travel in an Android Parcel. writeToParcel and
 * createFromParcel each start a fresh a_2 and hand it to the static write and read. These two must
 * handle the same sequence: a leading int, then the directory URI, the file name and the
 * configuration through PreferenceBackupConfigurationType. When read finds that leading int
 * already known to the a_2, it returns the earlier instance instead of reading fields.
 */
package de.drasatia.lawdroid.viewModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.a_2;

public class BackupFragmentViewModel$CurrentBackupConfigurationState$$Parcelable implements Parcelable, ParcelWrapper<BackupFragmentViewModel.CurrentBackupConfigurationState> {

    /**
     * Held as passed to the constructor; getParcel hands back this same reference.
     */
    private BackupFragmentViewModel.CurrentBackupConfigurationState currentBackupConfigurationState;

    public BackupFragmentViewModel$CurrentBackupConfigurationState$$Parcelable(BackupFragmentViewModel.CurrentBackupConfigurationState currentBackupConfigurationState) {
        this.currentBackupConfigurationState = currentBackupConfigurationState;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(currentBackupConfigurationState, parcel, flags, new a_2());
    }

    public static void write(BackupFragmentViewModel.CurrentBackupConfigurationState state, Parcel parcel, int flags, a_2 identityMap) {
        int identity = identityMap.b(state);
        // Any result other than -1 means only that int is written and no fields follow, which read
        // mirrors by checking the int before reading anything else.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.a(state));
            // Field order must match read: directory URI, then file name, then configuration;
            // reordering one side alone would swap the two strings.
            parcel.writeString(state.backupDirectoryUri);
            parcel.writeString(state.backupFileName);

            BackupFragmentViewModel.PreferenceBackupConfigurationType configurationType = new BackupFragmentViewModel.PreferenceBackupConfigurationType();
            configurationType.write(state.backupConfiguration, parcel);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BackupFragmentViewModel.CurrentBackupConfigurationState getParcel() {
        return currentBackupConfigurationState;
    }

    public static final Parcelable.Creator<BackupFragmentViewModel$CurrentBackupConfigurationState$$Parcelable> CREATOR = new Parcelable.Creator<BackupFragmentViewModel$CurrentBackupConfigurationState$$Parcelable>() {
        @Override
        public BackupFragmentViewModel$CurrentBackupConfigurationState$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets its own a_2, so entries from one parcel never reach
            // another.
            return new BackupFragmentViewModel$CurrentBackupConfigurationState$$Parcelable(read(parcel, new a_2()));
        }

        @Override
        public BackupFragmentViewModel$CurrentBackupConfigurationState$$Parcelable[] newArray(int size) {
            return new BackupFragmentViewModel$CurrentBackupConfigurationState$$Parcelable[size];
        }
    };

    public static BackupFragmentViewModel.CurrentBackupConfigurationState read(Parcel parcel, a_2 identityMap) {
        int identity = parcel.readInt();
        if (identityMap.a(identity)) {
            if (identityMap.b(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BackupFragmentViewModel.CurrentBackupConfigurationState) identityMap.c(identity);
        } else {
            // The empty instance is registered before its fields are read, so the check at the top
            // of read can catch the same object being reached again while it is still being built.
            int reservation = identityMap.a(a_2.a);
            BackupFragmentViewModel.CurrentBackupConfigurationState state = new BackupFragmentViewModel.CurrentBackupConfigurationState();
            identityMap.a(reservation, state);
            state.backupDirectoryUri = parcel.readString();
            state.backupFileName = parcel.readString();
            BackupFragmentViewModel.PreferenceBackupConfigurationType configurationType = new BackupFragmentViewModel.PreferenceBackupConfigurationType();
            state.backupConfiguration = configurationType.read(parcel);
            // Stored under the int read first, so a later occurrence of that int in the same
            // parcel returns this object.
            identityMap.a(identity, state);
            return state;
        }
    }

}
