/*
 * Holds the export dialog's state as LiveData: the backup file name, one include flag per content
 * type, and the default and custom directory choices, plus single events for a ready configuration
 * and for errors. Construction sets only the file name and the downloaded-laws flag.
 */
package de.drasatia.lawdroid.fragments.backup.export

import android.os.Build
import androidx.lifecycle.MutableLiveData
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser
import app.law.viewmodel.LawdroidViewModelBase2
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import common.lib.android.util.logging.Logger as ILogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The view model for the export view
 */
class BackupExportConfigurationDialogFragmentViewModel(logger: ILogger) : LawdroidViewModelBase2(logger) {

    /**
     * Data class holding an export configuration
     */
    data class BackupConfiguration(val backupFileName: String, val configuration: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration)

    /**
     * Describes the errors of the export
     */
    enum class Error {
        NO_FILE_NAME_PROVIDED,
        NO_CONTENT_SELECTED
    }

    /*
     * LiveData object for the configuration construction
     */
    val backupFileName: MutableLiveData<String> = MutableLiveData<String>()
    /**
     * These flags start without a value except includeDownloadedLaws, so observers of the others
     * see null until the dialog sets them.
     */
    val includeOpenedLawsLawNorms: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val includeFavorites: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val includeLabels: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val includeDownloadedLaws: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val includeHistory: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val includeQuickList: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * The directory fields also start without a value; nothing in this class fills them.
     */
    val defaultBackupDirectory: MutableLiveData<String> = MutableLiveData<String>()
    val customBackupDirectory: MutableLiveData<String> = MutableLiveData<String>()
    val isCustomDirectoryEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    // event LiveData
    val createBackup: MutableSingleLiveEvent<BackupConfiguration> = MutableSingleLiveEvent<BackupConfiguration>()
    val error: MutableSingleLiveEvent<Error> = MutableSingleLiveEvent<Error>()

    init {
        //construct the default file name
        val fileNameDateFormat: String = "yyyyMMddHHmmss"
        val fileNamePrefix: String = "lawdroid-backup-"
        val fileNameSuffix: String = ".json"

        // The pattern yields 14 digits, year first, so default names sort by creation time.
        val timeStr: String = SimpleDateFormat(fileNameDateFormat, Locale.getDefault()).format(Date())
        // Built once, so the name records when the view model was created, not when the export
        // runs; with the prefix and suffix it is 35 characters long.
        backupFileName.value = "${fileNamePrefix}${timeStr}${fileNameSuffix}"

        // enabled by default only from API level 21 on
        if (Build.VERSION.SDK_INT >= 21) {
            includeDownloadedLaws.value = true
        } else {
            // Set explicitly to false rather than left null, so this flag always has a value.
            includeDownloadedLaws.value = false
        }
    }
}
