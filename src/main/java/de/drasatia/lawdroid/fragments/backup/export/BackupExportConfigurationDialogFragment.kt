/*
 * Shows a dialog for choosing what to include in a backup export and where to write it, using a
 * data-bound layout backed by a view model. The positive button checks the six include flags and
 * the file name, then writes either an error or a finished configuration into the view model.
 * Observers set up in onActivityCreated turn errors into a snackbar, or pick the target directory
 * and hand everything to the parent fragment before dismissing. A custom directory comes from the
 * system document tree picker and is stored when the picker returns. The binding must be inflated
 * in onCreateDialog before onActivityCreated binds it, and onResume wires the button and radio
 * group once the dialog exists.
 */
package de.drasatia.lawdroid.fragments.backup.export

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser
import app.databinding.bindings.BackupExportConfigurationBinding as BackupExportConfigurationDialogFragmentBinding
import app.di.ViewModelFactory

class BackupExportConfigurationDialogFragment : DialogFragment() {
    // region ui state
    lateinit var viewModel: BackupExportConfigurationDialogFragmentViewModel
    /**
     * Assigned in onActivityCreated from the application component and used only to obtain the
     * view model.
     */
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Stateless singleton, so one instance serves every dialog; cancel() closes the dialog as
     * canceled.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.cancel()
        }
    }

    /**
     * Must be implemented by the parent fragment, which onActivityCreated enforces.
     */
    interface IBackupExportConfigurationDialogFragmentListener {
        /**
         * Triggered if the user selected all required options and a backup export is requested.
         *
         * @param backupFileName the file name or uri string of the backup file to create
         * @param backupDirectory the path or uri of the directory that serves as output folder
         * @param isPhysicalPath true if a physical path is given, false if an uri is given
         * @param configuration the configurations for the backup export
         */
        fun onExportRequested(backupFileName: String, backupDirectory: String, isPhysicalPath: Boolean, configuration: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration)
    }
    // endregion

    // region behavior fields
    private var binding: BackupExportConfigurationDialogFragmentBinding? = null
    /**
     * Read from the fragment arguments; null until onActivityCreated runs.
     */
    private var defaultBackupDirectoryPathOrUri: String? = null
    private var defaultBackupDirectoryIsPhysicalPath: Boolean? = null
    /**
     * Set only by a successful picker result in onActivityResult, and cleared when the picker is
     * canceled.
     */
    private var customBackupDirectoryUri: String? = null
    private var backupExportConfigurationDialogFragmentListener: IBackupExportConfigurationDialogFragmentListener? = null
    // endregion

    companion object {
        /**
         * These keys must match the ones used by whoever builds this fragment's arguments.
         */
        private const val BUNDLE_KEY_DEFAULT_BACKUP_PATH_URI = "BackupExportConfigurationDialogFragmentdefaultBackupPathOrUri"
        private const val BUNDLE_KEY_IS_PHYSICAL_PATH = "BackupExportConfigurationDialogFragment_isPhysicalPath"

        /**
         * Declared as an extension so it can call startActivityForResult on the fragment;
         * ACTION_OPEN_DOCUMENT_TREE exists only from API 21, so on older devices the call does
         * nothing.
         */
        private fun BackupExportConfigurationDialogFragment.requestCustomDirectorySelection() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // Request code 888 is matched in onActivityResult.
                startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.fragment_dialog_backup_export_configuration_location_select_app)),
                        888
                )
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val inflater = activity!!.layoutInflater
        binding = BackupExportConfigurationDialogFragmentBinding.inflate(inflater)


        // create dialog
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.fragment_dialog_backup_export_configuration_location_title)
        // A null listener here is replaced in onResume by a direct button listener, which
        // overrides the default auto-dismiss so the dialog stays open when validation fails.
        builder.setPositiveButton(R.string.fragment_dialog_backup_export_configuration_create_backup, null)
        builder.setNegativeButton(android.R.string.cancel, CancelClickListener)
        builder.setView(binding?.root)
        return builder.create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws ClassCastException if the application is not a Lawdroid instance.
        this.viewModelFactory = (activity?.application as Lawdroid).component.viewModelFactoryProvider.get()

        if (parentFragment is IBackupExportConfigurationDialogFragmentListener) {
            backupExportConfigurationDialogFragmentListener = parentFragment as IBackupExportConfigurationDialogFragmentListener
        } else throw IllegalStateException("Calling fragment must implement IBackupExportConfigurationDialogFragmentListener.")

        defaultBackupDirectoryPathOrUri = arguments?.getString(BUNDLE_KEY_DEFAULT_BACKUP_PATH_URI)
                ?: throw IllegalStateException("Parameter $BUNDLE_KEY_DEFAULT_BACKUP_PATH_URI must be provided.")
        // Only missing arguments throw here; getBoolean returns false when the key itself is
        // absent.
        defaultBackupDirectoryIsPhysicalPath = (arguments
                ?: throw IllegalStateException("Parameter $BUNDLE_KEY_IS_PHYSICAL_PATH must be provided.")).getBoolean(BUNDLE_KEY_IS_PHYSICAL_PATH)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BackupExportConfigurationDialogFragmentViewModel::class.java)
        binding?.lifecycleOwner = this
        binding?.viewModel = viewModel
        // Selects the default target only when nothing is checked, so a selection restored after
        // recreation is kept.
        binding?.radioGroup?.run { if (checkedRadioButtonId == -1) check(R.id.fragment_dialog_backup_configuration_backup_target_default) }
        viewModel.defaultBackupDirectory.value = defaultBackupDirectoryPathOrUri

        // Both error cases map to a string; no snackbar is shown while the fragment has no view.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            val message = when (it) {
                BackupExportConfigurationDialogFragmentViewModel.Error.NO_FILE_NAME_PROVIDED -> getString(R.string.fragment_dialog_backup_export_configuration_name_error)
                BackupExportConfigurationDialogFragmentViewModel.Error.NO_CONTENT_SELECTED -> getString(R.string.fragment_dialog_backup_export_configuration_options_error)
            }
            view?.let { Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show() }
        })

        // For example, with custom selected and a picked URI, the URI is passed with
        // isPhysicalPath false; with default selected and the flag true, the default path is
        // passed as physical.
        viewModel.createBackup.observe(viewLifecycleOwner, Observer { config ->
            val isCustomSelected = binding?.radioGroup?.checkedRadioButtonId == R.id.fragment_dialog_backup_configuration_backup_target_custom
            val backupPathUri = if (isCustomSelected) customBackupDirectoryUri else defaultBackupDirectoryPathOrUri
            val isPhysicalPath = !isCustomSelected && defaultBackupDirectoryIsPhysicalPath == true
            // If custom is selected but no directory was picked, nothing is sent and the dialog
            // stays open.
            if (!backupPathUri.isNullOrEmpty()) {
                backupExportConfigurationDialogFragmentListener?.onExportRequested(config.backupFileName, backupPathUri, isPhysicalPath, config.configuration)
                dismiss()
            }
        })
    }

    // region fragment lifecycle
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            888 -> {
                val dataUri = data?.data
                // A canceled picker or a missing URI clears the custom directory and falls back to
                // the default radio button.
                if (resultCode == Activity.RESULT_OK && dataUri != null) {
                    customBackupDirectoryUri = dataUri.toString()
                    viewModel.customBackupDirectory.value = customBackupDirectoryUri
                } else {
                    customBackupDirectoryUri = null
                    viewModel.customBackupDirectory.value = null
                    // Checking the default button fires the radio listener, but only the custom id
                    // opens the picker, so this does not loop.
                    binding?.radioGroup?.check(R.id.fragment_dialog_backup_configuration_backup_target_default)
                }
            }
        }
    }

    /**
     * Returns the view inflated in onCreateDialog so that view and viewLifecycleOwner are
     * available to the observers above.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the parent reference so a destroyed dialog can no longer call it.
        backupExportConfigurationDialogFragmentListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding?. calls become no-ops once the view is gone.
        binding = null
    }

    /**
     * The positive button is fetched here because the dialog has been created and shown by the
     * time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()

        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Content is checked before the file name, so with all six flags false and an empty
            // name the error is NO_CONTENT_SELECTED.
            if (!listOf(viewModel.includeDownloadedLaws.value, viewModel.includeOpenedLawsLawNorms.value, viewModel.includeFavorites.value,
                            viewModel.includeLabels.value, viewModel.includeHistory.value, viewModel.includeQuickList.value).any { it == true }) {
                viewModel.error.value = BackupExportConfigurationDialogFragmentViewModel.Error.NO_CONTENT_SELECTED
            } else if (viewModel.backupFileName.value.isNullOrEmpty()) {
                viewModel.error.value = BackupExportConfigurationDialogFragmentViewModel.Error.NO_FILE_NAME_PROVIDED
            } else {
                // Null flags count as false in the configuration sent onward.
                val config = IPreferenceBackupCreatorParser.PreferenceBackupConfiguration()
                config.includeDownloadedLaws = viewModel.includeDownloadedLaws.value ?: false
                config.includeOpenedLawsLawNorms = viewModel.includeOpenedLawsLawNorms.value ?: false
                config.includeFavorites = viewModel.includeFavorites.value ?: false
                config.includeLabels = viewModel.includeLabels.value ?: false
                config.includeHistory = viewModel.includeHistory.value ?: false
                config.includeQuickList = viewModel.includeQuickList.value ?: false
                viewModel.createBackup.value = BackupExportConfigurationDialogFragmentViewModel.BackupConfiguration(viewModel.backupFileName.value
                        ?: "", config)
            }
        }

        // Every switch to the custom button opens the picker again, even if a directory was
        // already chosen.
        binding?.radioGroup?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.fragment_dialog_backup_configuration_backup_target_custom) {
                requestCustomDirectorySelection()
            }
        }
    }
    // endregion

}
