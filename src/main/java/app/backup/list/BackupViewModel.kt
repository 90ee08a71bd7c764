/*
 * Loads the available backups from a chosen directory off the main thread and publishes the
 * result, the loading state and any errors as LiveData for the UI. setBackupDirectoryPathOrUri
 * must first be given a non-null value; until then loadAvailableBackups only logs a warning. A
 * counter tracks loads in flight and feeds a mediator that reports loading only until the first
 * successful load.
 */
package app.backup.list

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidcore.lifecycle.MutableBooleanLiveCounter
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import common.lib.android.util.logging.Logger
import app.backup.BackupFormat
import app.backup.BackupFormat.AvailableBackup
import app.law.viewmodel.LawdroidViewModelBase2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BackupViewModel(private val backupService: BackupFormat, logger: Logger) : LawdroidViewModelBase2(logger) {

    private var backupDirectory: String? = null

    /**
     * This flag is read when a load starts and is passed to listBackups together with the
     * directory.
     */
    var isBackupDirectoryAPhysicalPath = false

    /**
     * This is set after the first successful load, and from then on every counter change makes the
     * loading flag false, so later reloads refresh without an indicator.
     */
    var areBackupsInitiallyLoaded = false

    val defaultBackupDirectorySet: MutableLiveData<Boolean> = MutableLiveData()

    val defaultBackupDirectory: MutableLiveData<String?> = MutableLiveData()

    val loadingAvailableBackups: MediatorLiveData<Boolean> = MediatorLiveData()

    val availableBackups: MutableLiveData<List<AvailableBackup>> by lazy { MutableLiveData<List<AvailableBackup>>(emptyList()) }

    val noBackupsAvailable: MutableLiveData<Boolean> = MutableLiveData()

    val error: MutableSingleLiveEvent<Error> = MutableSingleLiveEvent()

    private val loadingAvailableBackupsCounter = MutableBooleanLiveCounter()

    enum class Error {
        LOADING
    }

    init {
        // The loading indicator is only shown until the first load has finished.
        this.loadingAvailableBackups.addSource(loadingAvailableBackupsCounter) {
            if (!areBackupsInitiallyLoaded) {
                this.loadingAvailableBackups.value = it
            } else {
                this.loadingAvailableBackups.value = false
            }
        }
    }

    fun setBackupDirectoryPathOrUri(backupDirectory: String?) {
        this.backupDirectory = backupDirectory
        this.defaultBackupDirectorySet.value = backupDirectory != null
        this.defaultBackupDirectory.value = backupDirectory
    }

    fun loadAvailableBackups() {
        // Both values are captured here, so changing them while a load runs doesn't affect that
        // load.
        val directory = backupDirectory
        val isPhysical = isBackupDirectoryAPhysicalPath

        if (directory != null) {
            // The counter is raised before the work is subscribed, and one of the two callbacks
            // lowers it again, so a single load moves it from 0 to 1 and back to 0.
            loadingAvailableBackupsCounter.updateValue(loadingAvailableBackupsCounter.counter.incrementAndGet())
            disposables.add(
                Single.fromCallable { backupService.listBackups(directory, isPhysical).sortedWith(BackupDateComparator()) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ loaded ->
                        logger.debug("BackupFragmentViewModel", "Loaded ${loaded.size} available backups.")
                        // Each outcome decrements exactly once to match the increment, so both
                        // success and failure end the load.
                        loadingAvailableBackupsCounter.updateValue(loadingAvailableBackupsCounter.counter.decrementAndGet())
                        availableBackups.value = loaded
                        noBackupsAvailable.value = loaded.isEmpty()
                        areBackupsInitiallyLoaded = true
                    }, {
                        logger.error("BackupFragmentViewModel", it, "Error while loading available backups: ${it.message?.replace("%", "")}")
                        loadingAvailableBackupsCounter.updateValue(loadingAvailableBackupsCounter.counter.decrementAndGet())
                        // A failed load leaves availableBackups and noBackupsAvailable unchanged
                        // and doesn't set areBackupsInitiallyLoaded, so the loading flag keeps
                        // following the counter.
                        error.value = Error.LOADING
                    })
            )
        } else {
            logger.warn( "BackupFragmentViewModel", "Cannot load available backups. Default backup directory is not set.")
        }
    }
}
