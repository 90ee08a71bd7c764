/*
 * Declares a backup file format: it lists the valid backups under a directory given as a file path
 * or a content Uri, reads backups from a stream, and writes them as JSON for a given schema
 * version.
 */
package app.backup

import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser
import java.io.InputStream
import java.util.Date

/**
 * A file format for backups: lists the valid backups of a directory, reads and writes backups.
 */
interface BackupFormat {

  /**
   * A valid backup found in a directory; path is a file path when isPhysical, else a content Uri.
   */
  data class AvailableBackup(val name: String, val path: String, val date: Date, val size: Long, val isPhysical: Boolean)

  fun listBackups(pathOrUri: String, isFilePath: Boolean): MutableList<AvailableBackup>

  fun parseBackups(inputStream: InputStream): List<IPreferenceBackupCreatorParser.PreferenceBackup>

  fun createJsonBackup(backups: List<IPreferenceBackupCreatorParser.PreferenceBackup>, schemaVersion: Int): String
}
