package app.backup

import app.backup.result.BackupWriteResult
import de.drasatia.lawdroid.core.backup.schemas.IPreferenceBackupCreatorParser

interface PreferenceBackupSerializer {

  fun readBackups(
    configuration: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration): List<IPreferenceBackupCreatorParser.PreferenceBackup>

  /**
   * Writes backups against writeReferenceSchema, returning the outcome as a BackupWriteResult.
   */
  fun serialize(backups: List<IPreferenceBackupCreatorParser.PreferenceBackup>,
                writeReferenceSchema: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration): BackupWriteResult
}
