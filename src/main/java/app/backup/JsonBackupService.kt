/*
 * Validates JSON backup documents in two stages and converts between them and preference backup
 * objects. detectSchemaVersion checks the bytes against the base schema and reads the
 * "schemaVersion" field. validate then picks the complete schema for that version from fullSchemas
 * and checks the whole document. listBackups keeps only the directory or document-tree entries
 * that pass validate. parseBackups validates again before handing the bytes to the version-1
 * parser, and createJsonBackup serializes with that same parser; no other version has a parser
 * here.
 */
package app.backup

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.backup.schemas.PreferenceBackupParser
import common.lib.android.util.logging.Logger
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.fge.jsonschema.main.JsonSchema
import com.github.fge.jsonschema.main.JsonSchemaFactory
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Date

/**
 * baseSchema holds the schema shared by all versions, and fullSchemas maps a version number to its
 * complete schema; a null logger turns every log call into a no-op.
 */
class JsonBackupService(
  val ctx: Context,
  val contentResolver: ContentResolver,
  val baseSchema: ByteArray,
  val fullSchemas: Map<Int, ByteArray>,
  val logger: Logger?) : BackupFormat {

  /**
   * Every failure surfaces as RuntimeException: the inner handler turns validation, parse or
   * number errors into IllegalStateException, and the outer catch-all wraps that again.
   */
  fun detectSchemaVersion(source: ByteArray): Int {
    try {
      // load base schema
      val factory = JsonSchemaFactory.byDefault()
      val jsonObjectMapper = ObjectMapper()
      // The local name shadows the constructor property, hence this.baseSchema; the schema is
      // rebuilt from bytes on every call.
      val baseSchema: JsonSchema = factory.getJsonSchema(jsonObjectMapper.readTree(this.baseSchema))
      try {
        val sourceTree = jsonObjectMapper.readTree(source)
        val report = baseSchema.validate(sourceTree)
        if (report.isSuccess) {
          val node = sourceTree.get("schemaVersion")
          // asText gives the digits for both a numeric 1 and a text "1", so either form yields 1.
          return node.asText().toInt()
        } else {
          throw IllegalStateException("Error while validating json. Validation failed.")
        }
      } catch (e: Exception) {
        logger?.error(TAG, e, "An error occurred during validating source " + e.message)
        throw IllegalStateException("The provided source does not match the base schema: $e")
      }
    } catch (e: JsonProcessingException) {
      logger?.error(TAG, e, "Error while processing json: " + e.message)
      throw RuntimeException(e)
    } catch (e: Exception) {
      logger?.error(TAG, e, "Error while validating json: " + e.message)
      throw RuntimeException(e)
    }
  }

  /**
   * Never throws: a failure to detect the version or to load or apply the full schema all give
   * false.
   */
  fun validate(source: ByteArray): Boolean {
    var result = true
    var schemaVersion: Int
    try {
      // The version must be known first because it selects which full schema is loaded below.
      schemaVersion = detectSchemaVersion(source)
      logger?.debug(TAG, "Detected schema version of source is $schemaVersion")
    } catch (e: Exception) {
      logger?.error(TAG, e, "Error while determining schema version of the provided source: " + e.message)
      return false
    }

    try {
      val factory = JsonSchemaFactory.byDefault()
      val aDefault = ObjectMapper()
      // For example, a document declaring schemaVersion 1 is checked against fullSchemas[1].
      val schemaToUse = factory.getJsonSchema(aDefault.readTree(fullSchemas[schemaVersion]))
      try {
        result = schemaToUse.validate(aDefault.readTree(source)).isSuccess
      } catch (e: Exception) {
        logger?.error(TAG, e, "An error occurred during validating source: " + e.message)
        result = false
      }

    } catch (e: Exception) {
      logger?.error(TAG, e, "An error occurred during validating source: " + e.message)
      result = false
    }

    return result
  }

  /**
   * isFilePath selects a filesystem directory or a tree content URI, and the last AvailableBackup
   * argument records which one (true for a path). Entries that fail validate are skipped without a
   * log.
   */
  override fun listBackups(pathOrUri: String, isFilePath: Boolean): MutableList<BackupFormat.AvailableBackup> {
    val availableBackups = mutableListOf<BackupFormat.AvailableBackup>()
    if (isFilePath) {
      val dir = File(pathOrUri)
      if (!dir.isDirectory) {
        logger?.warn(TAG, "Backup directory $pathOrUri does not exist.")
        throw IllegalStateException("The provided backup directory $pathOrUri does not exist.")
      }

      // A null listFiles result leaves the list empty, and an unreadable file is skipped with a
      // warning.
      dir.listFiles()?.forEach { f ->
        val content = try {
          f.readBytes()
        } catch (e: IOException) {
          logger?.warn(TAG, "Skipping unreadable entry ${f.absolutePath}")
          return@forEach
        }
        if (this.validate(content)) {
          availableBackups.add(BackupFormat.AvailableBackup(f.name, f.absolutePath, Date(f.lastModified()), f.length(), true))
        }
      }
    } else {
      val contentResolver = contentResolver
      val uri = Uri.parse(pathOrUri)
      // A tree URI that DocumentFile cannot resolve ends the listing with an exception.
      val root = DocumentFile.fromTreeUri(ctx, uri) ?: throw IllegalStateException()
      val files = root.listFiles()
          .filter { f -> !f.isDirectory && f.isFile && f.canRead() }

      for (df in files) {
        // read from content://
        contentResolver.openInputStream(df.uri)?.use { inputStream ->
          val content = inputStream.readBytes()
          if (this.validate(content)) {
            availableBackups.add(BackupFormat.AvailableBackup(df.name ?: "", df.uri.toString(), Date(df.lastModified()), df.length(), false))
          }
        } ?: throw IllegalStateException("Could not open input stream " + df.uri)
      }
    }

    return availableBackups
  }

  /**
   * The stream is read fully into memory because the bytes are needed three times: for validation,
   * for version detection and for parsing.
   */
  override fun parseBackups(inputStream: InputStream): List<IPreferenceBackupCreatorParser.PreferenceBackup> {
    val content = inputStream.readBytes()
    try {
      // check throws IllegalStateException on false, and it is logged and rethrown unchanged.
      check(validate(content)) { "The provided file is no valid XML file." }
    } catch (e: Exception) {
      logger?.error(TAG, e, "Error while validating stream: " + e.message)
      throw e
    }

    try {
      // Detected again because validate returns only a Boolean.
      val schemaVersion = detectSchemaVersion(content)

      when (schemaVersion) {
        1 -> {
          val serializer = PreferenceBackupParser(logger)
          // A fresh stream is needed since the caller's stream was already drained.
          return serializer.parse(ByteArrayInputStream(content))
        }
        else -> throw IllegalStateException(String.format("The requested schema version %d does not exist.", schemaVersion))
      }
    } catch (e: Exception) {
      logger?.error(TAG, e, "Error while parsing InputStream: " + e.message)
      throw RuntimeException(e)
    }

  }

  /**
   * An unknown version throws IllegalArgumentException before any serializing; errors from the
   * serializer are logged and rethrown as they are.
   */
  override fun createJsonBackup(backups: List<IPreferenceBackupCreatorParser.PreferenceBackup>, schemaVersion: Int): String {
    logger?.debug(TAG, "Attempting to create new JSON backup with schema version $schemaVersion")
    val serializer: IPreferenceBackupCreatorParser
    when (schemaVersion) {
      1 -> serializer = PreferenceBackupParser(logger)
      else -> {
        logger?.error(TAG, "No JSON schema creator found for schema version $schemaVersion")
        throw IllegalArgumentException(String.format("No JSON schema creator found for schema version $schemaVersion."))
      }
    }

    try {
      return serializer.create(backups)
    } catch (e: Exception) {
      logger?.error(TAG, e, "Error while serializing the provided backups: " + e.message)
      throw e
    }

  }

  companion object {
    private const val TAG = "BackupService"
  }
}
