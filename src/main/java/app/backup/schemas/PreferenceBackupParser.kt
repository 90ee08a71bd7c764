/*
 * Turns a list of preference backups into JSON and back with one Gson instance. create wraps the
 * list in a Document tagged with schema version 1, and parse reads such a document as UTF-8 and
 * returns its list. Date fields are written as epoch milliseconds and read back from them.
 */
package app.backup.schemas

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import common.lib.android.util.logging.Logger
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date

/**
 * Writes and reads backups in schema version 1 (assets lawdroid-backup/lawdroid-backup-1.json):
 * an object with schemaVersion 1 and the list of backups, one per law provider; dates as
 * milliseconds.
 */
class PreferenceBackupParser(val logger: Logger?) : IPreferenceBackupCreatorParser {

  private class Document(val schemaVersion: Int, val backups: List<IPreferenceBackupCreatorParser.PreferenceBackup>)

  /**
   * Both adapters are registered for Date, so a date at 1500 ms is written as the number 1500 and
   * read back as the same instant.
   */
  private val gson = GsonBuilder()
      .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { date, _, _ -> JsonPrimitive(date.time) })
      .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
      .create()

  override fun create(backups: List<IPreferenceBackupCreatorParser.PreferenceBackup>): String {
    logger?.debug(TAG, "Writing %d backups.", backups.size)
    return gson.toJson(Document(1, backups))
  }

  override fun parse(source: InputStream): List<IPreferenceBackupCreatorParser.PreferenceBackup> {
    // source is not closed here; the caller keeps owning the stream.
    val document = gson.fromJson(InputStreamReader(source, Charsets.UTF_8), Document::class.java)
    logger?.debug(TAG, "Read %d backups.", document.backups.size)
    return document.backups
  }

  companion object {
    private const val TAG = "PreferenceBackupParser"
  }
}
