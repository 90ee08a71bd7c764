/*
 * Shows the list of stored backups and lets the user export a backup, import one, or (from Android
 * Q on) choose a default backup directory. Button taps lead to permission checks or system
 * pickers. Their results, under request codes 648 to 651, lead to the export or import
 * configuration dialog. The dialog listener overrides then start the export or import service, and
 * a local broadcast receiver turns the outcome into a snackbar and a reload. Below Q, the backup
 * location is a physical path from the settings guarded by storage permissions; from Q on, it is a
 * persisted content tree URI.
 */
package de.drasatia.lawdroid.fragments.backup

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.databinding.OnRebindCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.android.material.snackbar.Snackbar
import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import app.backup.list.BackupListAdapter as BackupFragmentBackupListBindingRecyclerViewAdapter
import app.backup.list.BackupViewModel as BackupFragmentViewModel
import app.backup.list.ImportDialogAction as BackupListAdapterAction
import app.di.ViewModelFactory
import app.settings.AppSettings
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser
import de.drasatia.lawdroid.databinding.BackupFragmentBinding
import de.drasatia.lawdroid.fragments.backup.export.BackupExportConfigurationDialogFragment
import de.drasatia.lawdroid.fragments.backup.impor.BackupImportConfigurationDialogFragment
import de.drasatia.lawdroid.systemServices.BackupExportSystemService
import de.drasatia.lawdroid.systemServices.BackupImportSystemService
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper
import de.jalravan.android.core.lifecycle.AutoClearViewProperty
import common.lib.android.util.logging.Logger as ILogger
import javax.inject.Inject

/**
 * Implements both configuration dialog listener interfaces; the two overrides at the end turn a
 * chosen configuration into a service start, with the dialogs shown as children of this fragment.
 */
class BackupFragment : Fragment(), BackupImportConfigurationDialogFragment.IBackupImportConfigurationDialogFragmentListener, BackupExportConfigurationDialogFragment.IBackupExportConfigurationDialogFragmentListener {

    /**
     * All injected fields are filled by the component injection in onActivityCreated, so they must
     * not be read before that call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var logger: ILogger

    @Inject
    lateinit var lawdroidConfiguration: AppSettings

    @Inject
    lateinit var windowManager: WindowManager

    /**
     * Assigned in onActivityCreated. onResume and the receiver use it without a check and rely on
     * the lifecycle running onActivityCreated first.
     */
    private lateinit var viewModel: BackupFragmentViewModel

    /**
     * Both are delegated to AutoClearViewProperty, and every use goes through a safe call, so the
     * code tolerates them being null when no view exists.
     */
    private var binding: BackupFragmentBinding? by AutoClearViewProperty()
    private var adapter: BackupFragmentBackupListBindingRecyclerViewAdapter? by AutoClearViewProperty()

    /**
     * Set in onActivityCreated only when a context is available and cleared in onDestroy; while it
     * is null, registering and unregistering the receiver are silently skipped.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Handles export results by action, and import results by the presence of a result extra.
     */
    private val backupServiceReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // An export broadcast without the success extra is ignored completely.
            if(intent?.action == "broadcast_backupExportService") {
                if(intent.hasExtra("broadcast_backupExportService_success")) {
                    val rootView = view
                    if(intent.getBooleanExtra("broadcast_backupExportService_success", false)) {
                        //refresh the available backups
                        viewModel.loadAvailableBackups()
                        rootView?.let {
                            Snackbar.make(it, R.string.fragment_backup_export_success, Snackbar.LENGTH_SHORT).apply {
                                // Anchoring to the ad view places the snackbar above the banner
                                // instead of over it; every snackbar in this fragment does the
                                // same.
                                anchorView = binding?.fragmentBackupAd
                            }.show()
                        }
                    }
                    else {
                        rootView?.let {
                            Snackbar.make(it, R.string.fragment_backup_export_fail, Snackbar.LENGTH_LONG).apply {
                                anchorView = binding?.fragmentBackupAd
                            }.show()
                        }
                    }
                }
            }
            else if(intent != null && intent.hasExtra("broadcast_backupImportService_import_result")) {
                val importResult = intent.getIntExtra("broadcast_backupImportService_import_result", 1)
                // Result 1 gives the success text, 2 the failure text, 3 the no-internet text; any
                // other value produces a snackbar with an empty message.
                val successMessage = when(importResult) {
                    1 -> getString(R.string.fragment_backup_import_success)
                    2 -> getString(R.string.fragment_backup_import_fail)
                    3 -> getString(R.string.fragment_backup_import_fail_no_internet)
                    else -> ""

                }

                view?.let {
                    Snackbar.make(it, successMessage, Snackbar.LENGTH_LONG).apply {
                        anchorView = binding?.fragmentBackupAd
                    }.show()
                }
            }
        }

    }

    /**
     * Order matters here: injection must come first, because the ad setup, the view model factory
     * and the directory logic below all use injected fields; the binding already exists because
     * onCreateView runs earlier.
     */
    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast requires an attached activity whose application is Lawdroid; otherwise it
        // throws.
        val lawdroid = activity?.application as Lawdroid
        lawdroid.component.inject(this)
        //initialize the ads
        binding?.let {
            // Ads follow the settings flag, personalized ads are always turned off, and the banner
            // is tied to the view lifecycle.
            AMobBannerAdHelper.Builder(it.fragmentBackupAd).apply {
                this.adsDisabled = lawdroidConfiguration.isAdsDisabled
                this.personalizedAdsDisabled = true
                this.windowManager = this@BackupFragment.windowManager
                this.lifecycleOwner = viewLifecycleOwner
            }.buildAndInitalize()
        }

        context?.let { localBroadcastManager = LocalBroadcastManager.getInstance(it) }

        // The provider is scoped to this fragment, so the same fragment instance gets back its
        // existing view model rather than a new one.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BackupFragmentViewModel::class.java)
        binding?.lifecycleOwner = this
        binding?.viewModel = viewModel
        // Seeds the adapter with whatever list the view model already holds, or an empty one;
        // later lists arrive through the observer below.
        val initList = viewModel.availableBackups.value ?: emptyList()
        adapter = BackupFragmentBackupListBindingRecyclerViewAdapter(R.layout.fragment_backup_item_file, initList).apply {
            itemClickListener = BackupListAdapterAction(this, this@BackupFragment)
        }
        binding?.apply {
            fragmentBackupRecyclerView.adapter = this@BackupFragment.adapter
            fragmentBackupRecyclerView.scheduleLayoutAnimation()
        }

        // Because when is used as an expression over the error enum, adding a new Error constant
        // requires a new branch here.
        viewModel.error.observe(viewLifecycleOwner, Observer {error ->
            val errorMsg = when(error) {
                BackupFragmentViewModel.Error.LOADING -> getString(R.string.fragment_backup_loading_error)
            }

            view?.let {v ->
                Snackbar.make(v, errorMsg, Snackbar.LENGTH_SHORT).apply {
                    anchorView = binding?.fragmentBackupAd
                }.show()
            }
        })
        viewModel.availableBackups.observe(viewLifecycleOwner, Observer {backups ->
            adapter?.setItems(backups)
        })

        // Below Q the backups live at a physical path from the settings, and reading them needs
        // READ_EXTERNAL_STORAGE.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //use the physical path
            val path = lawdroidConfiguration.backupDirectory
            viewModel.setBackupDirectoryPathOrUri(path.absolutePath)
            viewModel.isBackupDirectoryAPhysicalPath = true

            //we need to request the read permission at this point
            context?.let {
                // checkSelfPermission returns only GRANTED or DENIED, so these two branches cover
                // every result.
                when(ContextCompat.checkSelfPermission(it, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //the permission was granted => we can load the existing backups
                    PackageManager.PERMISSION_GRANTED -> viewModel.loadAvailableBackups()
                    //Permissions were not granted yet
                    PackageManager.PERMISSION_DENIED -> {
                        //we check for the version again
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // The answer comes back in onRequestPermissionsResult under request
                            // code 648, which loads the list.
                            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 648)
                        }
                    }
                }
            }
        }
        else {
            //use the app-custom content uri
            val backupContentUri = lawdroidConfiguration.defaultBackupDirectory
            // From Q on, nothing is loaded until a default directory URI has been stored; picking
            // one (request code 650) stores it and loads the list.
            if(!backupContentUri.isNullOrEmpty()) {
                viewModel.setBackupDirectoryPathOrUri(backupContentUri)
                //using a content uri -> we can load the backups now
                viewModel.isBackupDirectoryAPhysicalPath = false
                viewModel.loadAvailableBackups()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result of the ACTION_OPEN_DOCUMENT_TREE picker started by
        // requestSetDefaultBackupDirectory.
        if(requestCode == 650) {
            val dirUri = data?.data
            //check whether we resolved a previously selected default backup-directory
            if(resultCode == Activity.RESULT_OK && dirUri != null) {
                logger.info(TAG, "Selected default backup directory: $dirUri")
                //persist the uri permission, to enable access the next time
                val grantedAccessOptions = data!!.flags and
                        (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                activity?.contentResolver?.takePersistableUriPermission(dirUri, grantedAccessOptions)

                //store the uri app-custom
                lawdroidConfiguration.setDefaultBackupDirectory(dirUri.toString())
                viewModel.setBackupDirectoryPathOrUri(dirUri.toString())
                viewModel.isBackupDirectoryAPhysicalPath = false
                viewModel.loadAvailableBackups()
            }
            else {
                view?.let {
                    Snackbar.make(it, getString(R.string.fragment_backup_set_default_backup_directory_error), Snackbar.LENGTH_SHORT).apply {
                        anchorView = binding?.fragmentBackupAd
                    }.show()
                }
            }
        }
        else if(requestCode == 651) {
            val backupUri = data?.data

            if(resultCode == Activity.RESULT_OK && backupUri != null) {
                logger.info(TAG, "Selected custom backup file for import: $backupUri")
                val backupFileUri = backupUri.toString()

                //a custom uri is always treated as a content uri
                BackupImportConfigurationDialogFragment.newInstance(backupFileUri, false).show(childFragmentManager,"BackupImportConfigurationDialogFragment")
            }
            else {
                view?.let {
                    Snackbar.make(it, getString(R.string.fragment_backup_import_application_chooser_error_select), Snackbar.LENGTH_SHORT).apply {
                        anchorView = binding?.fragmentBackupAd
                    }.show()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The rebind callback animates layout changes each time data binding rebinds the views.
        binding = BackupFragmentBinding.inflate(inflater, container, false).apply {
            addOnRebindCallback(RebindCallback(this))
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the manager makes later register and unregister calls no-ops.
        localBroadcastManager = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so broadcasts are only received while the
        // fragment is resumed.
        localBroadcastManager?.unregisterReceiver(backupServiceReceiver)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request code 648 is the read permission asked for in onActivityCreated; the list loads
        // only when no entry was denied.
        if(requestCode == 648) {
            if(!grantResults.any { it == PackageManager.PERMISSION_DENIED }) {
                viewModel.loadAvailableBackups()
            }
            else {
                view?.let {
                    Snackbar.make(it, getString(R.string.fragment_backup_loading_backups_error_no_permissions), Snackbar.LENGTH_SHORT).apply {
                        anchorView = binding?.fragmentBackupAd
                    }.show()
                }
            }
        }
        else if(requestCode == 649) {
            openBackupExportDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fresh again after returning from a picker or
        // another app.
        viewModel.loadAvailableBackups()

        // Both actions are needed in the filter, otherwise the receiver would never see import
        // results.
        val intentFilter = IntentFilter("broadcast_backupExportService").apply {
            addAction("broadcast_backupImportService")
        }
        localBroadcastManager?.registerReceiver(backupServiceReceiver, intentFilter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Only the layout manager is set here; the adapter is attached later in
            // onActivityCreated.
            fragmentBackupRecyclerView.layoutManager = LinearLayoutManager(context)

            setDefaultBackupDirectoryButton.setOnClickListener { requestSetDefaultBackupDirectory() }
            exportBackupButton.setOnClickListener {
                //we need write permissions before exporting the backup
                //on < Q we will request the permission here
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Without a context this counts as no permission, so the permission is
                    // requested instead.
                    val hasWritePermissions = context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED} ?: false

                    //has permission to write to the backup dir -> open the export dialog
                    if(hasWritePermissions) {
                        openBackupExportDialog()
                    }
                    else {
                        requestWritePermissions()
                    }
                }
                else {
                    openBackupExportDialog()
                }
            }
            importBackupButton.setOnClickListener { requestSelectCustomBackupFileToImport() }

            //only set up the "set default backup directory" text for >=Q
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setDefaultBackupDirectory.let {
                    val underlinedText = SpannableString(it.text)
                    underlinedText.setSpan(UnderlineSpan(), 0, underlinedText.length, 0)
                    it.text = underlinedText

                    // Resolves the theme's colorSecondary with references followed, so data holds
                    // the final color; without a context the text becomes transparent.
                    val primaryColor = it.context?.let { ctx -> TypedValue().also { value -> ctx.theme.resolveAttribute(R.attr.colorSecondary, value, true) }.data } ?: Color.TRANSPARENT
                    it.setTextColor(primaryColor)
                    it.setOnClickListener { requestSetDefaultBackupDirectory() }
                }
            }
        }
    }

    /**
     * Below Q it uses the settings' physical directory and marks the path as physical; from Q on
     * it uses the stored URI and marks it as non-physical. For example, on Q with no directory
     * chosen yet, the path is null and only the error snackbar appears.
     */
    private fun openBackupExportDialog() {
        val backupPath = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) lawdroidConfiguration.backupDirectory.absolutePath else lawdroidConfiguration.defaultBackupDirectory
        if (!backupPath.isNullOrEmpty()) {
            BackupExportConfigurationDialogFragment().apply {
                this.arguments = Bundle().apply {
                    putString("BackupExportConfigurationDialogFragmentdefaultBackupPathOrUri", backupPath)
                    putBoolean("BackupExportConfigurationDialogFragment_isPhysicalPath", Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                }
            }.show(childFragmentManager, "BackupExportConfigurationDialogFragment")
        }
        else {
            //show an error message, as no default backup directory is set
            view?.let {
                Snackbar.make(it, getString(R.string.fragment_backup_error_no_default_directory_set), Snackbar.LENGTH_SHORT).apply {
                    anchorView = binding?.fragmentBackupAd
                }.show()
            }
        }
    }

    private fun requestSelectCustomBackupFileToImport() {
        val appChooseIntent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent(Intent.ACTION_GET_CONTENT)
        } else {
            Intent(Intent.ACTION_OPEN_DOCUMENT)
        }.apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "*/*"
        }

        // If no activity can handle the intent, starting it throws, and the user gets an error
        // snackbar instead.
        try {
            startActivityForResult(appChooseIntent, 651)
        }
        catch (e: Exception) {
            view?.let {
                Snackbar.make(it, R.string.fragment_backup_import_application_chooser_error, Snackbar.LENGTH_LONG).apply {
                    anchorView = binding?.fragmentBackupAd
                }.show()
            }
        }
    }

    private fun requestSetDefaultBackupDirectory() {
        // Below Q this does nothing; from Q on the chosen tree comes back in onActivityResult
        // under request code 650.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intent = Intent()
            intent.action = Intent.ACTION_OPEN_DOCUMENT_TREE
            startActivityForResult(intent, 650)
        }
    }

    private fun requestWritePermissions() {
        // The result arrives in onRequestPermissionsResult under request code 649.
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 649)
    }

    companion object {
        private const val TAG = "BackupFragment"
    }

    /**
     * Holds its own binding and uses that, not the parameter, to find the root to animate.
     */
    private class RebindCallback(private val binding: BackupFragmentBinding): OnRebindCallback<BackupFragmentBinding>() {
        /**
         * Starts a delayed AutoTransition on the root before each rebind, excluding the
         * RecyclerView and its children so list updates are not animated by it; returning true
         * lets the rebind go ahead.
         */
        override fun onPreBind(binding: BackupFragmentBinding?): Boolean {
            val transition = AutoTransition()
                .excludeTarget(RecyclerView::class.java, true)
                .excludeChildren(RecyclerView::class.java, true)
            TransitionManager.beginDelayedTransition(this.binding.root as ViewGroup, transition)
            return true
        }
    }


    /**
     * Packs the chosen name, location, path kind and configuration into extras and starts the
     * export service; without a context nothing is started. The receiver handles results sent with
     * the broadcast_backupExportService action.
     */
    override fun onExportRequested(backupFileName: String, backupPathOrUri: String, isPhysicalPath: Boolean, backupConfiguration: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration) {
        context?.let { ctx ->
            Intent(ctx, BackupExportSystemService::class.java).apply {
                putExtra("BackupImportService_backupDirectoryPathOrUri", backupPathOrUri)
                putExtra("BackupImportService_backupFileName", backupFileName)
                putExtra("BackupImportService_isPhysicalPath", isPhysicalPath)
                putExtra("BackupImportService_backupConfiguration", backupConfiguration)
            }.let {
                ctx.startService(it)
            }
        }
    }

    /**
     * Starts the import service with the chosen file and configuration in the same way; without a
     * context nothing is started. The receiver shows the import result it gets back.
     */
    override fun onImportConfigurationSelected(backupFilePathOrUri: String, isPhysicalPath: Boolean, backupConfiguration: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration) {
        context?.let { ctx ->
            Intent(ctx, BackupImportSystemService::class.java).apply {
                putExtra("BackupImportService_backupFilePathOrUri", backupFilePathOrUri)
                putExtra("BackupImportService_isPhysicalPath", isPhysicalPath)
                putExtra("BackupImportService_backupConfiguration", backupConfiguration)
            }.let {
                ctx.startService(it)
            }
        }
    }
}
