/*
 * Connects six check boxes and a file label to the import dialog's view model in both directions.
 * setViewModel observes the six flags in slots 0 to 5 and the file path in slot 6. executeBindings
 * copies the flags into the boxes, and each box's listener writes the user's change back into its
 * flag. The box array and the flag array share one order, so index i on one side always pairs with
 * index i on the other.
 */
package de.drasatia.lawdroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.backup.impor.BackupImportConfigurationDialogFragmentViewModel;

/**
 * Binding of layout fragment_dialog_backup_import_configuration: the chosen file and the six
 * content switches, bound both ways to the import dialog's view model.
 */
public class BackupImportConfigurationDialogFragmentBinding extends ViewDataBinding {
    public final TextView fragmentDialogBackupImportConfigurationFile;
    /**
     * In order: downloaded laws, opened laws, favorites, labels, history, quick list; flags()
     * lists the view model's values in this same order.
     */
    public final CheckBox[] options;
    private BackupImportConfigurationDialogFragmentViewModel mViewModel;

    public BackupImportConfigurationDialogFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 7);
        fragmentDialogBackupImportConfigurationFile = root.findViewById(R.id.fragment_dialog_backup_import_configuration_file);
        options = new CheckBox[]{root.findViewById(R.id.fragment_dialog_backup_configuration_downloaded_laws),
                root.findViewById(R.id.fragment_dialog_backup_configuration_opened_laws),
                root.findViewById(R.id.fragment_dialog_backup_configuration_favorites),
                root.findViewById(R.id.fragment_dialog_backup_configuration_labels),
                root.findViewById(R.id.fragment_dialog_backup_configuration_history),
                root.findViewById(R.id.fragment_dialog_backup_configuration_quick_list)};
        for (int i = 0; i < options.length; i++) {
            final int index = i;
            options[i].setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
                // Only a value that differs is written back. When executeBindings sets a box from
                // its flag, the listener sees the same value and stops, so no new bind is
                // triggered. A null flag counts as different, so the first tick stores a value.
                if (mViewModel != null && !Boolean.valueOf(checked).equals(flags()[index].getValue())) {
                    flags()[index].setValue(checked);
                }
            });
        }
    }

    /**
     * Builds a new array from the current view model on every call, so it needs a view model to be
     * set first.
     */
    private MutableLiveData<Boolean>[] flags() {
        @SuppressWarnings("unchecked")
        final MutableLiveData<Boolean>[] flags = new MutableLiveData[]{mViewModel.getIncludeDownloadedLaws(),
                mViewModel.getIncludeOpenedLawsLawNorms(), mViewModel.getIncludeFavorites(), mViewModel.getIncludeLabels(),
                mViewModel.getIncludeHistory(), mViewModel.getIncludeQuickList()};
        return flags;
    }

    public void setViewModel(BackupImportConfigurationDialogFragmentViewModel viewModel) {
        mViewModel = viewModel;
        final MutableLiveData<Boolean>[] flags = flags();
        for (int i = 0; i < flags.length; i++) {
            updateLiveDataRegistration(i, flags[i]);
        }
        updateLiveDataRegistration(6, viewModel.getFilePath());
        invalidateAll();
    }

    public BackupImportConfigurationDialogFragmentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        if (mViewModel == null) {
            return;
        }
        final MutableLiveData<Boolean>[] flags = flags();
        for (int i = 0; i < options.length; i++) {
            // An unset flag shows as an unchecked box.
            options[i].setChecked(Boolean.TRUE.equals(flags[i].getValue()));
        }
        fragmentDialogBackupImportConfigurationFile.setText(mViewModel.getFilePath().getValue());
    }

    public static BackupImportConfigurationDialogFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_backup_import_configuration, null, false);
    }
}
