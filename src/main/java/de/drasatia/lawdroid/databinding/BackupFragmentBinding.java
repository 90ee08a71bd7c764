/*
 * Finds the backup screen's views once in the constructor and binds them to four LiveData values
 * of the backup view model. setViewModel registers those values in slots 0 to 3. Each change makes
 * the binding run executeBindings again, which sets the progress bar, the empty-list text, the
 * directory text and the visibility of the directory prompt from the current values.
 */
package de.drasatia.lawdroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.list.BackupViewModel;
import de.drasatia.lawdroid.R;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * Binding of layout fragment_backup: the backups list with its loading and empty states, the
 * backup directory and the buttons.
 */
public class BackupFragmentBinding extends ViewDataBinding {
    public final AMobSmartBannerContainer fragmentBackupAd;
    public final RecyclerView fragmentBackupRecyclerView;
    public final Button setDefaultBackupDirectoryButton;
    public final Button exportBackupButton;
    public final Button importBackupButton;
    public final TextView setDefaultBackupDirectory;
    public final TextView fragmentBackupDefaultDirectory;
    public final TextView fragmentBackupNoBackups;
    public final ProgressBar fragmentBackupProgress;
    private BackupViewModel mViewModel;

    public BackupFragmentBinding(Object bindingComponent, View root) {
        // Four observed LiveData slots, matching the indices that setViewModel passes to
        // updateLiveDataRegistration.
        super(bindingComponent, root, 4);
        fragmentBackupAd = root.findViewById(R.id.fragment_backup_ad);
        fragmentBackupRecyclerView = root.findViewById(R.id.fragment_backup_recycler_view);
        setDefaultBackupDirectoryButton = root.findViewById(R.id.set_default_backup_directory_button);
        exportBackupButton = root.findViewById(R.id.export_backup_button);
        importBackupButton = root.findViewById(R.id.import_backup_button);
        setDefaultBackupDirectory = root.findViewById(R.id.set_default_backup_directory);
        fragmentBackupDefaultDirectory = root.findViewById(R.id.fragment_backup_default_directory);
        fragmentBackupNoBackups = root.findViewById(R.id.fragment_backup_no_backups);
        fragmentBackupProgress = root.findViewById(R.id.fragment_backup_progress);
    }

    public void setViewModel(BackupViewModel viewModel) {
        mViewModel = viewModel;
        // Each index replaces whatever that slot observed before, so calling setViewModel again
        // switches to the new model's LiveData.
        updateLiveDataRegistration(0, viewModel.getLoadingAvailableBackups());
        updateLiveDataRegistration(1, viewModel.getNoBackupsAvailable());
        updateLiveDataRegistration(2, viewModel.getDefaultBackupDirectory());
        updateLiveDataRegistration(3, viewModel.getDefaultBackupDirectorySet());
        // Forces one full bind even if none of the values change later.
        invalidateAll();
    }

    public BackupViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound before a view model is set.
        if (mViewModel == null) {
            return;
        }
        // Boolean.TRUE.equals treats an unset or null value as false, so the progress bar stays
        // hidden until loading is set to true.
        fragmentBackupProgress.setVisibility(Boolean.TRUE.equals(mViewModel.getLoadingAvailableBackups().getValue()) ? View.VISIBLE : View.GONE);
        fragmentBackupNoBackups.setVisibility(Boolean.TRUE.equals(mViewModel.getNoBackupsAvailable().getValue()) ? View.VISIBLE : View.GONE);
        fragmentBackupDefaultDirectory.setText(mViewModel.getDefaultBackupDirectory().getValue());
        // Inverted: the prompt to set a default directory shows while the value is not true,
        // including before it arrives, and hides once it is true.
        setDefaultBackupDirectory.setVisibility(Boolean.TRUE.equals(mViewModel.getDefaultBackupDirectorySet().getValue()) ? View.GONE : View.VISIBLE);
    }

    public static BackupFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_backup, root, attachToRoot);
    }
}
