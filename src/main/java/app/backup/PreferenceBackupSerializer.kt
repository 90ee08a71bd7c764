package app.backup

import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser

interface PreferenceBackupSerializer {

  fun readBackups(
    configuration: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration): List<IPreferenceBackupCreatorParser.PreferenceBackup>

  /**
   * Imports the parts of the backups that writeReferenceSchema selects, returning the outcome for
   * each backup.
   */
  fun serialize(backups: List<IPreferenceBackupCreatorParser.PreferenceBackup>,
                writeReferenceSchema: IPreferenceBackupCreatorParser.PreferenceBackupConfiguration): List<IPreferenceBackupCreatorParser.BackupImportResult>
}
