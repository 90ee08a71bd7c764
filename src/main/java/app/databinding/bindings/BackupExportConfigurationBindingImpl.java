/*
 * Binds the backup export dialog both ways to its view model. Six check boxes map by index onto
 * six Boolean live data values: downloaded laws, opened laws, favorites, labels, history and quick
 * list. The name field maps onto the file name live data. View changes are written into the live
 * data only when they differ from it. executeBindings copies the live data back into the views,
 * and the text too only when it differs, which keeps the two directions from echoing each other.
 */
package app.databinding.bindings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.backup.export.BackupExportConfigurationDialogFragmentViewModel;

/**
 * Binding of layout fragment_dialog_backup_export_configuration: the file name and the six content
 * switches are bound both ways to the export dialog's view model.
 */
public class BackupExportConfigurationBindingImpl extends BackupExportConfigurationBinding {

    public BackupExportConfigurationBindingImpl(Object bindingComponent, View root) {
        // The 7 is the number of observed slots: 0 to 5 for the flags and 6 for the file name, as
        // setViewModel registers them.
        super(bindingComponent, root, 7,
                root.findViewById(R.id.fragment_dialog_backup_backup_target_select),
                root.findViewById(R.id.fragment_dialog_backup_configuration_backup_target_default),
                root.findViewById(R.id.fragment_dialog_backup_configuration_backup_target_custom),
                root.findViewById(R.id.fragment_dialog_backup_export_configuration_name),
                root.findViewById(R.id.fragment_dialog_backup_configuration_downloaded_laws),
                root.findViewById(R.id.fragment_dialog_backup_configuration_opened_laws),
                root.findViewById(R.id.fragment_dialog_backup_configuration_favorites),
                root.findViewById(R.id.fragment_dialog_backup_configuration_labels),
                root.findViewById(R.id.fragment_dialog_backup_configuration_history),
                root.findViewById(R.id.fragment_dialog_backup_configuration_quick_list));
        // The order here must match flags(), because box i is bound to flags()[i].
        final CheckBox[] boxes = {checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6};
        for (int i = 0; i < boxes.length; i++) {
            final int index = i;
            boxes[i].setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
                // The write is skipped when the live data already holds this value, for example
                // when executeBindings itself set the box. A null value counts as different from
                // both states, so the first tap always writes.
                if (mViewModel != null && !Boolean.valueOf(checked).equals(flags()[index].getValue())) {
                    flags()[index].setValue(checked);
                }
            });
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // This is the same guard as for the boxes: setText from executeBindings fires this
                // watcher, and text equal to the stored name is not written back.
                if (mViewModel != null && !text.toString().equals(mViewModel.getBackupFileName().getValue())) {
                    mViewModel.getBackupFileName().setValue(text.toString());
                }
            }
        });
    }

    /**
     * Builds a fresh array from the current view model on every call. mViewModel must be non-null
     * here; every caller checks for that or has just set it.
     */
    private MutableLiveData<Boolean>[] flags() {
        @SuppressWarnings("unchecked")
        final MutableLiveData<Boolean>[] flags = new MutableLiveData[]{mViewModel.getIncludeDownloadedLaws(),
                mViewModel.getIncludeOpenedLawsLawNorms(), mViewModel.getIncludeFavorites(), mViewModel.getIncludeLabels(),
                mViewModel.getIncludeHistory(), mViewModel.getIncludeQuickList()};
        return flags;
    }

    @Override
    public void setViewModel(BackupExportConfigurationDialogFragmentViewModel viewModel) {
        mViewModel = viewModel;
        final MutableLiveData<Boolean>[] flags = flags();
        for (int i = 0; i < flags.length; i++) {
            // Slot i observes flag i, so a change to any flag re-runs executeBindings.
            updateLiveDataRegistration(i, flags[i]);
        }
        updateLiveDataRegistration(6, viewModel.getBackupFileName());
        // Schedules executeBindings so the views take the new view model's values.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        if (mViewModel == null) {
            return;
        }
        final CheckBox[] boxes = {checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6};
        final MutableLiveData<Boolean>[] flags = flags();
        for (int i = 0; i < boxes.length; i++) {
            // A null flag counts as unchecked.
            boxes[i].setChecked(Boolean.TRUE.equals(flags[i].getValue()));
        }
        final String fileName = mViewModel.getBackupFileName().getValue();
        // setText is skipped when the text already matches. Calling it anyway would move the
        // cursor while the user types and fire the watcher again.
        if (fileName != null && !fileName.equals(String.valueOf(searchInput.getText()))) {
            searchInput.setText(fileName);
        }
    }
}
