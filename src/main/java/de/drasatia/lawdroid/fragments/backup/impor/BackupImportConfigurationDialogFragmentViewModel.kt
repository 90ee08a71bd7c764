/*
 * Holds the import dialog's state as LiveData: the chosen path and six include flags, which the
 * dialog binding both reads and writes, plus two events, one carrying an import request and one
 * reporting a validation error.
 */
package de.drasatia.lawdroid.fragments.backup.impor

import androidx.lifecycle.MutableLiveData
import app.law.viewmodel.LawdroidViewModelBase2
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser.PreferenceBackupConfiguration
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import common.lib.android.util.logging.Logger as ILogger

/**
 * The view model of the import dialog: the file to import and what to take from it.
 */
class BackupImportConfigurationDialogFragmentViewModel(logger: ILogger) : LawdroidViewModelBase2(logger) {

    /**
     * An import the user asked for: the backup's path or Uri and what to import.
     */
    data class ImportRequest(val path: String, val options: PreferenceBackupConfiguration)

    enum class ValidationError {
        NO_CONTENT_SELECTED
    }

    /**
     * Has no value until one is set; until then the binding writes null into the file label.
     */
    val filePath: MutableLiveData<String> = MutableLiveData()
    /**
     * All six flags start without a value, and the binding shows a missing value as unchecked.
     */
    val includeDownloadedLaws: MutableLiveData<Boolean> = MutableLiveData()
    val includeOpenedLawsLawNorms: MutableLiveData<Boolean> = MutableLiveData()
    val includeFavorites: MutableLiveData<Boolean> = MutableLiveData()
    val includeLabels: MutableLiveData<Boolean> = MutableLiveData()
    val includeHistory: MutableLiveData<Boolean> = MutableLiveData()
    val includeQuickList: MutableLiveData<Boolean> = MutableLiveData()

    val importRequest: MutableSingleLiveEvent<ImportRequest> = MutableSingleLiveEvent()
    val optionsError: MutableSingleLiveEvent<ValidationError> = MutableSingleLiveEvent()
}
