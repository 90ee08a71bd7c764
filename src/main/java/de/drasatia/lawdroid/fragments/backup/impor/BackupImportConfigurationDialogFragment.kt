/*
 * Shows a dialog where the user picks which backup contents to import from a given path or URI,
 * then hands that choice to the parent fragment. newInstance stores the path and a physical-path
 * flag in the arguments. onCreateDialog builds the binding and the dialog, onActivityCreated wires
 * the view model and its observers, and onResume installs the positive-button handler, so the
 * handler always finds the view model ready. The click handler checks the input and posts either
 * an error or an import request to the view model, and the observers react by showing a Snackbar
 * or by notifying the listener and dismissing.
 */
package de.drasatia.lawdroid.fragments.backup.impor

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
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
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackupConfiguration
import de.drasatia.lawdroid.databinding.BackupImportConfigurationDialogFragmentBinding
import app.di.ViewModelFactory

/**
 * Dialog used to select the configuration for an import
 */
class BackupImportConfigurationDialogFragment : DialogFragment() {
    /**
     * Assigned in onActivityCreated from the application's component, just before the view model
     * is obtained with it.
     */
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: BackupImportConfigurationDialogFragmentViewModel
    /**
     * Exists only from onCreateDialog until onDestroyView, so later calls reach it through safe
     * calls.
     */
    private var binding: BackupImportConfigurationDialogFragmentBinding? = null


    private var backupImportConfigurationDialogFragmentListener: IBackupImportConfigurationDialogFragmentListener? = null

    /**
     * Both values are read back from the arguments in onActivityCreated.
     */
    private var backupFilePathOrUri: String? = null
    private var backupFilePathOrUriIsPhysicalPath: Boolean? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        binding = BackupImportConfigurationDialogFragmentBinding.inflate(activity!!.layoutInflater)
        return MaterialAlertDialogBuilder(context!!).apply {
            setTitle(R.string.fragment_dialog_backup_import_configuration_title)
            setPositiveButton(R.string.fragment_dialog_backup_import_configuration_import, null)
            setNegativeButton(android.R.string.cancel, CancelClickListener)
            setView(binding!!.root)
        }.create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast fails with an exception unless the application object is a Lawdroid.
        viewModelFactory = (activity?.application as Lawdroid).component.viewModelFactoryProvider.get()

        // Throws IllegalStateException unless the dialog was shown by a fragment that implements
        // the listener, for example through that fragment's child fragment manager.
        check(parentFragment is IBackupImportConfigurationDialogFragmentListener) {
            "Calling fragment must implement IBackupImportConfigurationDialogFragmentListener"
        }
        backupImportConfigurationDialogFragmentListener = parentFragment as IBackupImportConfigurationDialogFragmentListener

        backupFilePathOrUri = checkNotNull(arguments?.getString(defaultBackupPathOrUriArgumentKey)) {
            "Parameter $defaultBackupPathOrUriArgumentKey must be provided."
        }
        // getBoolean returns false for a missing key, so this check fails only when arguments is
        // null.
        backupFilePathOrUriIsPhysicalPath = checkNotNull(arguments?.getBoolean(isPhysicalPathArgumentKey)) {
            "Parameter $isPhysicalPathArgumentKey must be provided."
        }

        viewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get(BackupImportConfigurationDialogFragmentViewModel::class.java)

        binding?.lifecycleOwner = this
        binding?.viewModel = viewModel

        // Seeds the path from the arguments each time this runs, replacing any value the view
        // model already held.
        viewModel.filePath.value = backupFilePathOrUri

        // Destructures the request into path and options, passes the physical-path flag as the
        // receiver of run, and dismisses only after the listener has been called.
        viewModel.importRequest.observe(viewLifecycleOwner, Observer { (path, options) ->
            backupFilePathOrUriIsPhysicalPath?.run {
                backupImportConfigurationDialogFragmentListener?.onImportConfigurationSelected(
                    path, this, options
                )
                dismiss()
            }
        })

        viewModel.optionsError.observe(viewLifecycleOwner, Observer {
            val text = when (it) {
                // The enum has a single constant, so every error maps to the same message.
                BackupImportConfigurationDialogFragmentViewModel.ValidationError.NO_CONTENT_SELECTED -> getString(
                    R.string.fragment_dialog_backup_import_configuration_options_error
                )
            }
            // Needs the view that onCreateView returned; with no view, no Snackbar is shown.
            view?.apply {
                Snackbar.make(this, text, Snackbar.LENGTH_SHORT).show()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning the dialog's root gives the fragment a view, which the observers need for
        // viewLifecycleOwner and the Snackbar needs as its anchor.
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the parent fragment so it is not held after this fragment is
        // destroyed.
        backupImportConfigurationDialogFragmentListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point, every binding?. call does nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // handle the positive button here so that the dialog is not dismissed automatically
        val positiveButton = (this.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        // getButton returns the button only once the dialog is shown, which is true by onResume;
        // each resume replaces the previous listener.
        positiveButton.setOnClickListener {
            val backupFileInput = viewModel.filePath.value
            if (backupFileInput.isNullOrEmpty()) {
                // nothing to do when we have no filePath
                return@setOnClickListener
            }
            // At least one of the six flags must be true, and a null flag counts as not selected;
            // if all six are null or false, the error is posted.
            if (viewModel.includeDownloadedLaws.value != true
                && viewModel.includeOpenedLawsLawNorms.value != true
                && viewModel.includeFavorites.value != true
                && viewModel.includeLabels.value != true
                && viewModel.includeHistory.value != true
                && viewModel.includeQuickList.value != true
            ) {
                // Triggers the optionsError observer, which shows the Snackbar while the dialog
                // stays open.
                viewModel.optionsError.value =
                    BackupImportConfigurationDialogFragmentViewModel.ValidationError.NO_CONTENT_SELECTED
                return@setOnClickListener
            }

            // Any flag still null is imported as false, so for example only favorites set to true
            // gives a configuration with just includeFavorites enabled.
            val options = PreferenceBackupConfiguration().apply {
                includeDownloadedLaws = viewModel.includeDownloadedLaws.value ?: false
                includeOpenedLawsLawNorms = viewModel.includeOpenedLawsLawNorms.value ?: false
                includeFavorites = viewModel.includeFavorites.value ?: false
                includeLabels = viewModel.includeLabels.value ?: false
                includeHistory = viewModel.includeHistory.value ?: false
                includeQuickList = viewModel.includeQuickList.value ?: false
            }
            // Setting this value fires the importRequest observer, which forwards the request to
            // the listener and dismisses the dialog.
            viewModel.importRequest.value = BackupImportConfigurationDialogFragmentViewModel.ImportRequest(
                viewModel.filePath.value ?: "", options
            )
        }
    }

    // ====================
    //      Listener
    // ====================

    /**
     * Listener interface to receive the result of the import configuration
     */
    interface IBackupImportConfigurationDialogFragmentListener {
        /**
         * Is called when the import configuration is selected.
         */
        fun onImportConfigurationSelected(
            backupFilePathOrUri: String, isPhysicalPath: Boolean, options: PreferenceBackupConfiguration
        )
    }

    // ====================
    //      Companion
    // ====================

    companion object {
        // keys for the fragment arguments
        private const val defaultBackupPathOrUriArgumentKey = "BackupImportConfigurationDialogFragment" + "defaultBackupPathOrUri"
        private const val isPhysicalPathArgumentKey = "BackupImportConfigurationDialogFragment_isPhysicalPath"

        /**
         * Returns a new instance of the [BackupImportConfigurationDialogFragment]
         */
        @JvmStatic
        fun newInstance(
            backupFilePathOrUri: String, isPhysicalPath: Boolean
        ): BackupImportConfigurationDialogFragment =
                BackupImportConfigurationDialogFragment().apply {
                    // Kept in the arguments so they survive fragment recreation and are read back
                    // in onActivityCreated.
                    arguments = Bundle().apply {
                        putString(defaultBackupPathOrUriArgumentKey, backupFilePathOrUri)
                        putBoolean(isPhysicalPathArgumentKey, isPhysicalPath)
                    }
                }
    }

    // ====================
    //      Listeners
    // ====================

    private object CancelClickListener : DialogInterface.OnClickListener {
        /**
         * Cancelling only closes the dialog, so the listener never receives a result.
         */
        override fun onClick(di: DialogInterface, i: Int) {
            di.cancel()
        }
    }
}
