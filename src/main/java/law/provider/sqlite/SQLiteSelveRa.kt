/*
 * Keeps a local SQLite copy of what a wrapped law provider holds and answers lookups and full-text
 * searches from it. Download, update and remove calls go to the wrapped provider first; the DAO
 * then stores or drops rows built from the provider's fresh data. Single-row lookups and searches
 * run raw Room queries through the DAO's database handle and turn cursor rows into entities.
 * Search hits are scored with BM25 from the FTS matchinfo blob. Writing methods and populateData
 * lock on the instance. Readers take no lock.
 */
package law.provider.sqlite

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import identifiers.LawAsset
import identifiers.LawDetails
import identifiers.LawIdentifierFull
import law.data.SearchDetails
import identifiers.entities.LawEntity as Law
import identifiers.entities.LawNorm
import law.data.entities.LawNormContentSearchDetails
import law.data.entities.LawNormSearchDetails
import law.data.entities.LawSearchDetails
import law.data.entities.dao.LawDataDao
import law.data.entities.dao.LawDataDaoImpl
import law.fts.NormFilter
import law.fts.RelevanceScorer
import law.fts.RelevanceScorer.TermStats
import law.fts.results.NormSearchResult
import law.fts.results.NormSearchResultItem
import app.law.provider.SelveRa
import app.law.provider.SelveRa.DownloadType
import common.lib.android.util.logging.Logger
import java.io.File
import java.io.FileFilter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.ln

/**
 * A [SelveRa] that wraps another provider and keeps its laws and law norms
 * in an SQLite database for lookup and full-text search.
 *
 * @constructor Creates a new law data store on SQLite.
 */
public class SQLiteSelveRa(wrappedProvider: SelveRa, lawDataDao: LawDataDao, logger: Logger) :
    SelveRa {
    /**
     * Delegate for file-level work such as downloads, sizes and directories, and the source of the
     * laws and norms that get copied into the database.
     */
    private val wrappedProvider: SelveRa
    /**
     * Write side of the database. Reads cast it to LawDataDaoImpl to reach its Room database, so
     * any other implementation makes those reads throw ClassCastException.
     */
    private val lawDataDao: LawDataDao

    /**
     * Read through on every access, so database rows and query bindings are tagged with whatever
     * id the wrapped provider reports at that moment.
     */
    override val providerId: String
        get() = wrappedProvider.providerId

    private val logger: Logger

    override fun getDataDirectory(): File {
        return wrappedProvider.getDataDirectory()
    }

    /**
     * Uses the same instance monitor as the synchronized(this) blocks, so it cannot overlap an
     * update, download or removal. The wrapped list is cleared first; the DAO then drops only the
     * rows stored under this provider's id.
     */
    @Synchronized
    public override fun clearLawList() {
        wrappedProvider.clearLawList()
        lawDataDao.clearLaws(providerId)
    }

    /**
     * Takes the lock and hands over to updateLawByAbbreviation, which takes the same lock again;
     * JVM monitors are reentrant, so the nested lock does not deadlock.
     */
    override fun updateLaw(law: Law, type: DownloadType) {
        synchronized(this) {
            updateLawByAbbreviation(law.machineReadableAbbreviation, type)
        }
    }

    public override fun getLawDownloadInfo(law: Law): LawDetails {
        return wrappedProvider.getLawDownloadInfo(law)
    }

    public override fun getAssetsByLaw(law: Law): List<LawAsset> {
        return wrappedProvider.getAssetsByLaw(law)
    }

    /**
     * Locks before delegating so the removal runs under the same monitor as the other writers.
     */
    public override fun removeLaw(law: Law) {
        synchronized(this) {
            removeLawByAbbreviation(law.machineReadableAbbreviation)
        }
    }

    /**
     * Not synchronized itself: the downloaded check and the removal take the lock separately, so
     * another thread can change the state in between. When the law is not downloaded, nothing
     * happens and neither the files nor the database rows are touched.
     */
    public override fun deleteLaw(law: Law) {
        if (isLawDownloaded(law)) {
            removeLaw(law)
        }
    }

    public override fun getLawDataDirectory(law: Law): File {
        return wrappedProvider.getLawDataDirectory(law)
    }

    public override fun initialize(dataDirectory: File) {
        wrappedProvider.initialize(dataDirectory)
    }

    public override fun getLawDownloadSizes(laws: List<LawIdentifierFull>): Long {
        return wrappedProvider.getLawDownloadSizes(laws)
    }

    /**
     * Refreshes one law's norms in both stores under the instance lock.
     */
    override fun updateLawByAbbreviation(
        lawMachineReadableAbbreviation: String,
        type: DownloadType
    ) {
        synchronized(this) {
            // Runs first so that the norms read on the next line are the freshly updated ones. If
            // this call throws, the database is left as it was.
            wrappedProvider.updateLawByAbbreviation(lawMachineReadableAbbreviation, type)
            // The norms come from the wrapped provider's getInfosByAbbreviation, not from this
            // class's override, which would read back the old database rows.
            lawDataDao.replaceNorms(
                providerId,
                lawMachineReadableAbbreviation,
                wrappedProvider.getInfosByAbbreviation(lawMachineReadableAbbreviation)
            )
        }
    }

    /**
     * Same order as the per-law update: the wrapped provider refreshes its law list, then the DAO
     * replaces this provider's law rows with the new list.
     */
    override fun updateLawList(type: DownloadType) {
        synchronized(this) {
            wrappedProvider.updateLawList(type)
            lawDataDao.replaceLaws(providerId, wrappedProvider.getLaws())
        }
    }

    public override fun isLawDownloadedByAbbreviation(machineReadableAbbreviation: String): Boolean {
        return wrappedProvider.isLawDownloadedByAbbreviation(machineReadableAbbreviation)
    }

    public override fun getLawDownloadSizeByAbbreviation(lawMachineReadableAbbreviation: String): Long {
        return wrappedProvider.getLawDownloadSizeByAbbreviation(lawMachineReadableAbbreviation)
    }

    public override fun getLawDownloadSize(law: Law): Long {
        return wrappedProvider.getLawDownloadSize(law)
    }

    public override fun isLawDownloaded(law: Law): Boolean {
        return wrappedProvider.isLawDownloaded(law)
    }

    /**
     * Reentrant hand-over to downloadLawByAbbreviation, the same pattern as updateLaw.
     */
    override fun downloadLaw(law: Law, type: DownloadType) {
        synchronized(this) {
            downloadLawByAbbreviation(law.machineReadableAbbreviation, type)
        }
    }

    /**
     * Downloads one law through the wrapped provider, then inserts its norms into the database.
     * The update path calls replaceNorms instead.
     */
    override fun downloadLawByAbbreviation(
        lawMachineReadableAbbreviation: String,
        type: DownloadType
    ) {
        synchronized(this) {
            wrappedProvider.downloadLawByAbbreviation(lawMachineReadableAbbreviation, type)
            // The norms are only readable after the download above has finished, which is why the
            // insert comes second.
            lawDataDao.insertNorms(
                wrappedProvider.getInfosByAbbreviation(lawMachineReadableAbbreviation)
            )
        }
    }

    /**
     * Downloads the list, then passes the provider's full law list to saveLaws. The update path
     * calls replaceLaws with the provider id.
     */
    override fun downloadLawList(type: DownloadType) {
        synchronized(this) {
            wrappedProvider.downloadLawList(type)
            lawDataDao.saveLaws(wrappedProvider.getLaws())
        }
    }

    /**
     * The files go first, then the database rows keyed by provider id and abbreviation. If the
     * wrapped removal throws, the rows stay and the success message is not logged.
     */
    override fun removeLawByAbbreviation(lawMachineReadableAbbreviation: String) {
        synchronized(this) {
            logger.info(
                TAG,
                "Attempting to remove law data of law " + lawMachineReadableAbbreviation + "."
            )
            wrappedProvider.removeLawByAbbreviation(lawMachineReadableAbbreviation)
            lawDataDao.deleteLaw(
                providerId,
                lawMachineReadableAbbreviation
            )
            logger.debug(
                TAG,
                "Successfully removed law data of law " + lawMachineReadableAbbreviation + "."
            )
        }
    }

    public override fun getLaws(): List<Law> {
        return wrappedProvider.getLaws()
    }

    public override val lawListDownloadSize: Long
        get() = wrappedProvider.lawListDownloadSize

    public override val isLawListDownloaded: Boolean
        get() = wrappedProvider.isLawListDownloaded

    /**
     * Bulk-loads the database from the wrapped provider, for example after a fresh database. It is
     * a no-op while the law list is not downloaded.
     */
    @Synchronized
    public override fun populateData() {
        logger.info(TAG, "Populating data now.")
        if (wrappedProvider.isLawListDownloaded) {
            // Every listed law is inserted, but norms are gathered only for laws the wrapped
            // provider reports as downloaded. For example, 50 listed laws with 3 downloaded laws
            // of 40 norms each give 50 laws and 120 norms.
            val laws: List<Law> = wrappedProvider.getLaws()
            val lawNorms: MutableList<LawNorm> = ArrayList<LawNorm>()
            // Calls the wrapped provider's getDownloadedLaws, not this class's override, which
            // reads the directory and queries the database.
            for (law: Law in wrappedProvider.getDownloadedLaws()) {
                lawNorms.addAll(wrappedProvider.getInfoByLaw(law))
            }
            logger.info(
                TAG,
                "Attempting to insert " + laws.size + " laws and " + lawNorms.size + " law norms."
            )
            // Laws and norms go to the DAO in one call, so both arrive together from the DAO's
            // point of view.
            lawDataDao.insertLawsAndNorms(providerId, laws, lawNorms)
            logger.debug(TAG, "Successfully populated data.")
        } else {
            logger.debug(TAG, "Skipping data population as the law list is not downloaded.")
        }
    }

    /**
     * Reads the stored norms of one law for this provider straight from law_norms. A law without
     * stored norms yields an empty list, not an error.
     */
    override fun getInfosByAbbreviation(lawMachineReadableAbbreviation: String): List<LawNorm> {
        logger.info(
            TAG,
            "Attempting to get law norms by law " + lawMachineReadableAbbreviation + "."
        )
        // Copied into a nullable local so the binding below can pick bindNull or bindString.
        val selveRaId: String? = providerId
        val lawDataDaoImpl = lawDataDao as LawDataDaoImpl
        // Acquires a pooled query object with two placeholders. It must be released after use,
        // which the finally block does.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM law_norms WHERE provider_id = ? AND law_machine_readable_abbreviation = ?",
            2
        )
        if (selveRaId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, selveRaId)
        }
        query.bindString(2, lawMachineReadableAbbreviation)
        // Room's guard against running this blocking read on a thread inside a suspending
        // transaction. It throws instead of querying.
        lawDataDaoImpl.database.assertNotSuspendingTransaction()
        // The false argument asks for no cursor copy and the null argument gives no cancellation
        // signal, so rows are read straight from the live cursor.
        val cursor: Cursor = DBUtil.query(lawDataDaoImpl.database, query, false, null)
        val entities: ArrayList<LawNorm> = try {
            // Indices are looked up by column name, so column order in law_norms does not matter.
            // A missing column throws IllegalArgumentException before any row is read.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val abbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abbreviation")
            val lawAmtAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_amt_abbreviation")
            val lawJurAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_jur_abbreviation")
            val lawMachineReadableAbbreviationIndex =
                CursorUtil.getColumnIndexOrThrow(cursor, "law_machine_readable_abbreviation")
            val contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content")
            val notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes")
            val sectionCommentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_comment")
            val sectionTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_title")
            val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
            val providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "provider_id")
            val sequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sequence")
            // Presized to the row count reported by the cursor.
            val result = ArrayList<LawNorm>(cursor.count)
            // Each row becomes one LawNorm whose constructor arguments follow the order of the
            // index lookups above. Changing the entity's constructor means changing this call and
            // the two other copies of it below.
            while (cursor.moveToNext()) {
                result.add(
                    LawNorm(
                        cursor.getLong(idIndex),
                        cursor.getString(abbreviationIndex),
                        cursor.getString(lawAmtAbbreviationIndex),
                        cursor.getString(lawJurAbbreviationIndex),
                        cursor.getString(lawMachineReadableAbbreviationIndex),
                        cursor.getString(contentIndex),
                        cursor.getString(notesIndex),
                        cursor.getString(sectionCommentIndex),
                        cursor.getString(sectionTitleIndex),
                        cursor.getString(titleIndex),
                        cursor.getString(providerIdIndex),
                        cursor.getInt(sequenceIndex)
                    )
                )
            }
            result
        } finally {
            // The cursor is closed before the query is released, and both happen even when reading
            // a row throws.
            cursor.close()
            query.release()
        }
        return entities
    }

    /**
     * Goes by the law's machine-readable abbreviation only. Other fields of the passed law are not
     * compared.
     */
    override fun getInfoByLaw(law: Law): List<LawNorm> {
        return getInfosByAbbreviation(law.machineReadableAbbreviation)
    }

    /**
     * Finds one norm whose abbreviation matches by LIKE. There is no provider filter and no ORDER
     * BY, so when several rows match, whichever comes first is returned.
     */
    override fun getLawByAbbreviation(abbreviation: String): LawNorm {
        logger.info(
            TAG,
            "Attempting to get law norm with abbreviation " + abbreviation + "."
        )
        val lawDataDaoImpl = lawDataDao as LawDataDaoImpl
        // The argument is bound as a LIKE pattern without escaping, so % and _ in it act as
        // wildcards. SQLite's default LIKE ignores ASCII case.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM law_norms WHERE abbreviation LIKE ?", 1)
        query.bindString(1, abbreviation)
        lawDataDaoImpl.database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(lawDataDaoImpl.database, query, false, null)
        var entity: LawNorm? = null
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val abbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abbreviation")
            val lawAmtAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_amt_abbreviation")
            val lawJurAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_jur_abbreviation")
            val lawMachineReadableAbbreviationIndex =
                CursorUtil.getColumnIndexOrThrow(cursor, "law_machine_readable_abbreviation")
            val contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content")
            val notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes")
            val sectionCommentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_comment")
            val sectionTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_title")
            val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
            val providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "provider_id")
            val sequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sequence")
            // Only the first row is used. An empty result leaves entity null.
            if (cursor.moveToFirst()) {
                entity = LawNorm(
                    cursor.getLong(idIndex),
                    cursor.getString(abbreviationIndex),
                    cursor.getString(lawAmtAbbreviationIndex),
                    cursor.getString(lawJurAbbreviationIndex),
                    cursor.getString(lawMachineReadableAbbreviationIndex),
                    cursor.getString(contentIndex),
                    cursor.getString(notesIndex),
                    cursor.getString(sectionCommentIndex),
                    cursor.getString(sectionTitleIndex),
                    cursor.getString(titleIndex),
                    cursor.getString(providerIdIndex),
                    cursor.getInt(sequenceIndex)
                )
            }
        } finally {
            cursor.close()
            query.release()
        }
        // An empty result becomes an IllegalStateException carrying the abbreviation, so callers
        // get an exception rather than null.
        checkNotNull(entity) { "Could not find law norm with abbreviation " + abbreviation + "." }
        return entity
    }

    /**
     * Primary-key lookup across all providers. At most one row can match, and a missing id throws
     * IllegalStateException.
     */
    override fun getLawById(id: Long): LawNorm {
        logger.info(
            TAG,
            "Attempting to get law norm with id " + id + "."
        )
        val lawDataDaoImpl = lawDataDao as LawDataDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM law_norms WHERE id = ?", 1)
        query.bindLong(1, id)
        lawDataDaoImpl.database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(lawDataDaoImpl.database, query, false, null)
        var entity: LawNorm? = null
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val abbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abbreviation")
            val lawAmtAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_amt_abbreviation")
            val lawJurAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_jur_abbreviation")
            val lawMachineReadableAbbreviationIndex =
                CursorUtil.getColumnIndexOrThrow(cursor, "law_machine_readable_abbreviation")
            val contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content")
            val notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes")
            val sectionCommentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_comment")
            val sectionTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_title")
            val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
            val providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "provider_id")
            val sequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sequence")
            if (cursor.moveToFirst()) {
                entity = LawNorm(
                    cursor.getLong(idIndex),
                    cursor.getString(abbreviationIndex),
                    cursor.getString(lawAmtAbbreviationIndex),
                    cursor.getString(lawJurAbbreviationIndex),
                    cursor.getString(lawMachineReadableAbbreviationIndex),
                    cursor.getString(contentIndex),
                    cursor.getString(notesIndex),
                    cursor.getString(sectionCommentIndex),
                    cursor.getString(sectionTitleIndex),
                    cursor.getString(titleIndex),
                    cursor.getString(providerIdIndex),
                    cursor.getInt(sequenceIndex)
                )
            }
        } finally {
            cursor.close()
            query.release()
        }
        checkNotNull(entity) { "Could not find law norm with id " + id + "." }
        return entity
    }

    /**
     * Looks up a law, not a norm, by provider id and machine-readable abbreviation.
     * getDownloadedLaws relies on it to turn folder names into laws.
     */
    override fun getLawByMachineReadableAbbreviation(lawMachineReadableAbbreviation: String): Law {
        logger.info(
            TAG,
            "Attempting to get law by machine readable abbreviation " + lawMachineReadableAbbreviation + "."
        )
        val selveRaId: String? = providerId
        val lawDataDaoImpl = lawDataDao as LawDataDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM laws WHERE provider_id = ? AND machine_readable_abbreviation = ?",
            2
        )
        if (selveRaId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, selveRaId)
        }
        query.bindString(2, lawMachineReadableAbbreviation)
        lawDataDaoImpl.database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(lawDataDaoImpl.database, query, false, null)
        var entity: Law? = null
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val abbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abbreviation")
            val machineReadableAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "machine_readable_abbreviation")
            val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
            val providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "provider_id")
            // Only the first row is used if several match, and the Law constructor takes the five
            // columns in the order read above.
            if (cursor.moveToFirst()) {
                entity = Law(
                    cursor.getLong(idIndex),
                    cursor.getString(abbreviationIndex),
                    cursor.getString(machineReadableAbbreviationIndex),
                    cursor.getString(nameIndex),
                    cursor.getString(providerIdIndex)
                )
            }
        } finally {
            cursor.close()
            query.release()
        }
        // A missing law throws IllegalStateException naming both the abbreviation and the
        // provider.
        checkNotNull(entity) {
            "Could not find law with machine readable abbreviation " + lawMachineReadableAbbreviation + " within law provider " + providerId + "."
        }
        return entity
    }

    /**
     * Derives the downloaded laws from the folder names in the data directory and looks each one
     * up in the database, so a folder only counts when a law with that machine-readable
     * abbreviation is stored.
     */
    override fun getDownloadedLaws(): List<Law> {
        logger.info("SQLiteSelveRa", "Attempting to collect a list of all downloaded laws.")

        // Throws IllegalStateException unless the wrapped provider reports the law list as
        // downloaded.
        check(isLawListDownloaded) { "Law list is not downloaded. Cannot obtain downloaded laws." }
        val laws: MutableList<Law> = ArrayList<Law>()

        val data_directory: File = wrappedProvider.getDataDirectory()

        // listFiles returns null when the directory does not exist or cannot be read. Through the
        // safe calls below, that case yields an empty list.
        val law_folders: Array<File>? = data_directory.listFiles(LawDirectoryFilter)
        val law_folder_names = law_folders?.map { it.name }

        law_folder_names?.forEach { law_folder_name ->
            try {
                // For example, a folder named "abc" is looked up as the law with machine-readable
                // abbreviation "abc" for this provider.
                laws.add(getLawByMachineReadableAbbreviation(law_folder_name))
            } catch (e: Exception) {
                // A folder without a matching row, or any other failure, is logged and skipped, so
                // one stray folder does not abort the whole listing.
                logger.error(
                    TAG, e,
                    "Error while getting downloaded law " + law_folder_name + " in law provider " + providerId + ": " + e.message
                )
            }
        }

        logger.info(
            "SQLiteSelveRa",
            "Found " + laws.size + " downloaded laws."
        )
        return laws
    }

    /**
     * Full-text search over laws, not norms. It matches laws_fts, joins each hit to its laws row
     * through docid = id, keeps this provider's rows and scores each hit with calculateRelevance.
     */
    public override fun getNormsByFilter(ftsSearchConfiguration: NormFilter): List<NormSearchResult> {
        // Builds the MATCH expression from the filter. Note that this also rewrites the filter's
        // own term list when prefix search is on.
        val ftsSearchQuery: String? = generateFtsSearchQuery(ftsSearchConfiguration)
        val selveRaId: String? = providerId
        val lawDataDaoImpl = lawDataDao as LawDataDaoImpl
        // matchinfo with 'pcnalx' returns the binary statistics that calculateRelevance parses.
        // Each snippet call marks hits with <match> tags and gaps with <el>...</el>, and targets
        // column 0 or 1 of laws_fts with a size of about 15 tokens.
        val query = RoomSQLiteQuery.acquire(
            "SELECT b.machine_readable_abbreviation AS law_machine_readable_abbreviation, b.provider_id AS law_provider_id, b.abbreviation AS law_abbreviation, b.name AS law_name, matchinfo(laws_fts, 'pcnalx') AS matchinfo, snippet(laws_fts, '<match>', '</match>', '<el>...</el>', 0, -15) AS snippet_abbreviation, snippet(laws_fts, '<match>', '</match>', '<el>...</el>', 1, -15) AS snippet_name FROM laws_fts AS a, laws AS b WHERE laws_fts MATCH ? AND a.docid = b.id AND b.provider_id = ?",
            2
        )
        // The first placeholder is the MATCH text and the second is the provider id.
        if (ftsSearchQuery == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, ftsSearchQuery)
        }
        if (selveRaId == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, selveRaId)
        }
        lawDataDaoImpl.database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(lawDataDaoImpl.database, query, false, null)
        // Each row becomes a LawSearchDetails holding the raw matchinfo bytes and both snippets.
        val searchResults: ArrayList<LawSearchDetails> = try {
            val lawMachineReadableAbbreviationIndex =
                CursorUtil.getColumnIndexOrThrow(cursor, "law_machine_readable_abbreviation")
            val selveRaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_provider_id")
            val lawAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_abbreviation")
            val lawNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_name")
            val matchInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchinfo")
            val snippetAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_abbreviation")
            val snippetNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_name")
            val result = ArrayList<LawSearchDetails>(cursor.count)
            while (cursor.moveToNext()) {
                val lawMachineReadableAbbreviation = cursor.getString(lawMachineReadableAbbreviationIndex)
                val resultProviderId = cursor.getString(selveRaIdIndex)
                val lawAbbreviation = cursor.getString(lawAbbreviationIndex)
                val lawName = cursor.getString(lawNameIndex)
                // The matchinfo column is read as a blob. It is the input for the relevance score
                // below.
                val matchInfo = cursor.getBlob(matchInfoIndex)
                val snippetAbbreviation = cursor.getString(snippetAbbreviationIndex)
                val snippetName = cursor.getString(snippetNameIndex)
                result.add(
                    LawSearchDetails(
                        resultProviderId, lawMachineReadableAbbreviation, lawAbbreviation, lawName,
                        matchInfo, snippetAbbreviation, snippetName
                    )
                )
            }
            result
        } finally {
            cursor.close()
            query.release()
        }

        // The relevance score is attached to each item without reordering, so results keep the
        // cursor's order.
        val mappedResults: MutableList<NormSearchResult> =
            ArrayList<NormSearchResult>(searchResults.size)
        for (result: LawSearchDetails in searchResults) {
            mappedResults.add(
                NormSearchResultItem(
                    result,
                    calculateRelevance(result.matchInfo, searchResults.size, doubleArrayOf()),
                    false, false
                )
            )
        }
        // Returns a plain List copy.
        return mappedResults.filterNotNull().toList()
    }

    /**
     * Norm search over all laws of this provider. searchContent picks the FTS table and the result
     * type. Items keep the cursor's order; the query has no ORDER BY and the results are not
     * sorted here.
     */
    public override fun getNormsByFilterOrdered(
        ftsSearchConfiguration: NormFilter,
        searchContent: Boolean
    ): List<NormSearchResult> {
        val ftsSearchQuery: String? = generateFtsSearchQuery(ftsSearchConfiguration)
        val selveRaId: String? = providerId
        val lawDataDaoImpl = lawDataDao as LawDataDaoImpl
        val searchResults: ArrayList<SearchDetails>
        // With content search, law_norms_content_fts is matched, which has a third snippet column
        // (index 2). Rows become LawNormContentSearchDetails.
        if (searchContent) {
            // The norm row b joins its law row c by machine-readable abbreviation to pick up the
            // law's abbreviation and name. Only b is restricted to this provider.
            val query = RoomSQLiteQuery.acquire(
                "SELECT b.id AS law_norm_id, b.provider_id AS law_norm_provider_id, b.law_machine_readable_abbreviation AS law_norm_law_machine_readable_abbreviation, b.abbreviation AS law_norm_abbreviation, b.title AS law_norm_title, c.abbreviation AS law_norm_law_abbreviation, c.name AS law_norm_law_name, matchinfo(law_norms_content_fts, 'pcnalx') AS matchinfo, snippet(law_norms_content_fts, '<match>', '</match>', '<el>...</el>', 0, -15) AS snippet_abbreviation, snippet(law_norms_content_fts, '<match>', '</match>', '<el>...</el>', 1, -15) AS snippet_title, snippet(law_norms_content_fts, '<match>', '</match>', '<el>...</el>', 2, -15) AS snippet_content FROM law_norms_content_fts AS a, law_norms b, laws c WHERE law_norms_content_fts MATCH ? AND a.docid = b.id AND b.provider_id = ? AND b.law_machine_readable_abbreviation = c.machine_readable_abbreviation",
                2
            )
            if (ftsSearchQuery == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, ftsSearchQuery)
            }
            if (selveRaId == null) {
                query.bindNull(2)
            } else {
                query.bindString(2, selveRaId)
            }
            lawDataDaoImpl.database.assertNotSuspendingTransaction()
            val cursor: Cursor = DBUtil.query(lawDataDaoImpl.database, query, false, null)
            searchResults = try {
                val lawNormIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_id")
                val providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_provider_id")
                val lawMachineReadableAbbreviationIndex =
                    CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_machine_readable_abbreviation")
                val abbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_abbreviation")
                val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_title")
                val lawAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_abbreviation")
                val lawNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_name")
                val matchInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchinfo")
                val snippetAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_abbreviation")
                val snippetTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_title")
                val snippetContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_content")
                // Typed as the common SearchDetails so both branches can assign the same variable.
                val result = ArrayList<SearchDetails>(cursor.count)
                while (cursor.moveToNext()) {
                    val lawNormId = cursor.getLong(lawNormIdIndex)
                    val resultProviderId = cursor.getString(providerIdIndex)
                    val lawMachineReadableAbbreviation = cursor.getString(lawMachineReadableAbbreviationIndex)
                    val abbreviation = cursor.getString(abbreviationIndex)
                    val title = cursor.getString(titleIndex)
                    val lawAbbreviation = cursor.getString(lawAbbreviationIndex)
                    val lawName = cursor.getString(lawNameIndex)
                    val matchInfo = cursor.getBlob(matchInfoIndex)
                    val snippetAbbreviation = cursor.getString(snippetAbbreviationIndex)
                    val snippetTitle = cursor.getString(snippetTitleIndex)
                    val snippetContent = cursor.getString(snippetContentIndex)
                    result.add(
                        LawNormContentSearchDetails(
                            lawNormId, resultProviderId, lawMachineReadableAbbreviation, lawAbbreviation,
                            lawName, abbreviation, title, matchInfo, snippetAbbreviation, snippetTitle,
                            snippetContent
                        )
                    )
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        } else {
            // Without content search, law_norms_fts is matched with two snippet columns. Rows
            // become LawNormSearchDetails with no content snippet.
            val query = RoomSQLiteQuery.acquire(
                "SELECT b.id AS law_norm_id, b.provider_id AS law_norm_provider_id, b.law_machine_readable_abbreviation AS law_norm_law_machine_readable_abbreviation, b.abbreviation AS law_norm_abbreviation, b.title AS law_norm_title, c.abbreviation AS law_norm_law_abbreviation, c.name AS law_norm_law_name, matchinfo(law_norms_fts, 'pcnalx') AS matchinfo, snippet(law_norms_fts, '<match>', '</match>', '<el>...</el>', 0, -15) AS snippet_abbreviation, snippet(law_norms_fts, '<match>', '</match>', '<el>...</el>', 1, -15) AS snippet_title FROM law_norms_fts AS a, law_norms b, laws c WHERE law_norms_fts MATCH ? AND a.docid = b.id AND b.provider_id = ? AND b.law_machine_readable_abbreviation = c.machine_readable_abbreviation",
                2
            )
            if (ftsSearchQuery == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, ftsSearchQuery)
            }
            if (selveRaId == null) {
                query.bindNull(2)
            } else {
                query.bindString(2, selveRaId)
            }
            lawDataDaoImpl.database.assertNotSuspendingTransaction()
            val cursor: Cursor = DBUtil.query(lawDataDaoImpl.database, query, false, null)
            searchResults = try {
                val lawNormIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_id")
                val providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_provider_id")
                val lawMachineReadableAbbreviationIndex =
                    CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_machine_readable_abbreviation")
                val abbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_abbreviation")
                val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_title")
                val lawAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_abbreviation")
                val lawNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_name")
                val matchInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchinfo")
                val snippetAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_abbreviation")
                val snippetTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_title")
                val result = ArrayList<SearchDetails>(cursor.count)
                while (cursor.moveToNext()) {
                    val lawNormId = cursor.getLong(lawNormIdIndex)
                    val resultProviderId = cursor.getString(providerIdIndex)
                    val lawMachineReadableAbbreviation = cursor.getString(lawMachineReadableAbbreviationIndex)
                    val abbreviation = cursor.getString(abbreviationIndex)
                    val title = cursor.getString(titleIndex)
                    val lawAbbreviation = cursor.getString(lawAbbreviationIndex)
                    val lawName = cursor.getString(lawNameIndex)
                    val matchInfo = cursor.getBlob(matchInfoIndex)
                    val snippetAbbreviation = cursor.getString(snippetAbbreviationIndex)
                    val snippetTitle = cursor.getString(snippetTitleIndex)
                    result.add(
                        LawNormSearchDetails(
                            lawNormId, resultProviderId, lawMachineReadableAbbreviation, lawAbbreviation,
                            lawName, abbreviation, title, matchInfo, snippetAbbreviation, snippetTitle
                        )
                    )
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        }
        // The number of hits across the whole result set, passed to every relevance calculation as
        // resultCount.
        val count: Int = searchResults.size

        val mappedResults: MutableList<NormSearchResult> =
            ArrayList<NormSearchResult>(searchResults.size)
        // The branch is chosen by runtime type. The content type is tested second, which matters
        // only if one details class extends the other.
        for (result: SearchDetails in searchResults) {
            // Title and abbreviation hits pass true, false as the item flags, content hits pass
            // true, true, and the law search above passes false, false. Null field weights are
            // passed in this method.
            if (result is LawNormSearchDetails) {
                mappedResults.add(
                    NormSearchResultItem(
                        result,
                        calculateRelevance(result.matchInfo, count, null),
                        true, false
                    )
                )
            } else if (result is LawNormContentSearchDetails) {
                mappedResults.add(
                    NormSearchResultItem(
                        result,
                        calculateRelevance(result.matchInfo, count, null),
                        true, true
                    )
                )
            } else {
                // Reached only if the list holds some other SearchDetails subtype, which the two
                // query branches above do not produce.
                throw IllegalStateException("The result item is neither LawNormSearchEntityFts or LawNormContentSearchEntityFts")
            }
        }
        return mappedResults.filterNotNull().toList()
    }

    /**
     * Same as getNormsByFilterOrdered, but a third placeholder limits the hits to the norms of one
     * law, given by its machine-readable abbreviation.
     */
    public override fun searchNormsInLaw(
        lawMachineReadableAbbreviation: String, ftsSearchConfiguration: NormFilter,
        searchContent: Boolean
    ): List<NormSearchResult> {
        val ftsSearchQuery: String? = generateFtsSearchQuery(ftsSearchConfiguration)
        val lawDataDaoImpl = lawDataDao as LawDataDaoImpl
        val searchResults: ArrayList<SearchDetails>
        if (searchContent) {
            val selveRaId: String? = providerId
            // Unlike the provider-wide search, this query binds three parameters: the MATCH text,
            // the provider id and the law's abbreviation.
            val query = RoomSQLiteQuery.acquire(
                "SELECT b.id AS law_norm_id, b.provider_id AS law_norm_provider_id, b.law_machine_readable_abbreviation AS law_norm_law_machine_readable_abbreviation, b.abbreviation AS law_norm_abbreviation, b.title AS law_norm_title, c.abbreviation AS law_norm_law_abbreviation, c.name AS law_norm_law_name, matchinfo(law_norms_content_fts, 'pcnalx') AS matchinfo, snippet(law_norms_content_fts, '<match>', '</match>', '<el>...</el>', 0, -15) AS snippet_abbreviation, snippet(law_norms_content_fts, '<match>', '</match>', '<el>...</el>', 1, -15) AS snippet_title, snippet(law_norms_content_fts, '<match>', '</match>', '<el>...</el>', 2, -15) AS snippet_content FROM law_norms_content_fts AS a, law_norms b, laws c WHERE law_norms_content_fts MATCH ? AND a.docid = b.id AND b.provider_id = ? AND b.law_machine_readable_abbreviation = c.machine_readable_abbreviation AND b.law_machine_readable_abbreviation = ?",
                3
            )
            if (ftsSearchQuery == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, ftsSearchQuery)
            }
            if (selveRaId == null) {
                query.bindNull(2)
            } else {
                query.bindString(2, selveRaId)
            }
            // The third bind restricts b.law_machine_readable_abbreviation. A law without stored
            // norms simply yields no rows.
            query.bindString(3, lawMachineReadableAbbreviation)
            lawDataDaoImpl.database.assertNotSuspendingTransaction()
            val cursor: Cursor = DBUtil.query(lawDataDaoImpl.database, query, false, null)
            searchResults = try {
                val lawNormIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_id")
                val providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_provider_id")
                val lawMachineReadableAbbreviationIndex =
                    CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_machine_readable_abbreviation")
                val abbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_abbreviation")
                val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_title")
                val lawAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_abbreviation")
                val lawNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_name")
                val matchInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchinfo")
                val snippetAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_abbreviation")
                val snippetTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_title")
                val snippetContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_content")
                val result = ArrayList<SearchDetails>(cursor.count)
                while (cursor.moveToNext()) {
                    val lawNormId = cursor.getLong(lawNormIdIndex)
                    val resultProviderId = cursor.getString(providerIdIndex)
                    val resultLawMachineReadableAbbreviation = cursor.getString(lawMachineReadableAbbreviationIndex)
                    val abbreviation = cursor.getString(abbreviationIndex)
                    val title = cursor.getString(titleIndex)
                    val lawAbbreviation = cursor.getString(lawAbbreviationIndex)
                    val lawName = cursor.getString(lawNameIndex)
                    val matchInfo = cursor.getBlob(matchInfoIndex)
                    val snippetAbbreviation = cursor.getString(snippetAbbreviationIndex)
                    val snippetTitle = cursor.getString(snippetTitleIndex)
                    val snippetContent = cursor.getString(snippetContentIndex)
                    result.add(
                        LawNormContentSearchDetails(
                            lawNormId, resultProviderId, resultLawMachineReadableAbbreviation, lawAbbreviation,
                            lawName, abbreviation, title, matchInfo, snippetAbbreviation, snippetTitle,
                            snippetContent
                        )
                    )
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        } else {
            val selveRaId: String? = providerId
            val query = RoomSQLiteQuery.acquire(
                "SELECT b.id AS law_norm_id, b.provider_id AS law_norm_provider_id, b.law_machine_readable_abbreviation AS law_norm_law_machine_readable_abbreviation, b.abbreviation AS law_norm_abbreviation, b.title AS law_norm_title, c.abbreviation AS law_norm_law_abbreviation, c.name AS law_norm_law_name, matchinfo(law_norms_fts, 'pcnalx') AS matchinfo, snippet(law_norms_fts, '<match>', '</match>', '<el>...</el>', 0, -15) AS snippet_abbreviation, snippet(law_norms_fts, '<match>', '</match>', '<el>...</el>', 1, -15) AS snippet_title FROM law_norms_fts AS a, law_norms b, laws c WHERE law_norms_fts MATCH ? AND a.docid = b.id AND b.provider_id = ? AND b.law_machine_readable_abbreviation = c.machine_readable_abbreviation AND b.law_machine_readable_abbreviation = ?",
                3
            )
            if (ftsSearchQuery == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, ftsSearchQuery)
            }
            if (selveRaId == null) {
                query.bindNull(2)
            } else {
                query.bindString(2, selveRaId)
            }
            query.bindString(3, lawMachineReadableAbbreviation)
            lawDataDaoImpl.database.assertNotSuspendingTransaction()
            val cursor: Cursor = DBUtil.query(lawDataDaoImpl.database, query, false, null)
            searchResults = try {
                val lawNormIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_id")
                val providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_provider_id")
                val lawMachineReadableAbbreviationIndex =
                    CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_machine_readable_abbreviation")
                val abbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_abbreviation")
                val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_title")
                val lawAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_abbreviation")
                val lawNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "law_norm_law_name")
                val matchInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchinfo")
                val snippetAbbreviationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_abbreviation")
                val snippetTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snippet_title")
                val result = ArrayList<SearchDetails>(cursor.count)
                while (cursor.moveToNext()) {
                    val lawNormId = cursor.getLong(lawNormIdIndex)
                    val resultProviderId = cursor.getString(providerIdIndex)
                    val resultLawMachineReadableAbbreviation = cursor.getString(lawMachineReadableAbbreviationIndex)
                    val abbreviation = cursor.getString(abbreviationIndex)
                    val title = cursor.getString(titleIndex)
                    val lawAbbreviation = cursor.getString(lawAbbreviationIndex)
                    val lawName = cursor.getString(lawNameIndex)
                    val matchInfo = cursor.getBlob(matchInfoIndex)
                    val snippetAbbreviation = cursor.getString(snippetAbbreviationIndex)
                    val snippetTitle = cursor.getString(snippetTitleIndex)
                    result.add(
                        LawNormSearchDetails(
                            lawNormId, resultProviderId, resultLawMachineReadableAbbreviation, lawAbbreviation,
                            lawName, abbreviation, title, matchInfo, snippetAbbreviation, snippetTitle
                        )
                    )
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        }

        // Counts only the hits within this one law, so resultCount here is smaller than in a
        // provider-wide search for the same terms.
        val count: Int = searchResults.size

        val mappedResults: MutableList<NormSearchResult> =
            ArrayList<NormSearchResult>(searchResults.size)
        // Same mapping and flags as the provider-wide search, but with an empty weight array
        // instead of null.
        for (result: SearchDetails in searchResults) {
            if (result is LawNormSearchDetails) {
                mappedResults.add(
                    NormSearchResultItem(
                        result,
                        calculateRelevance(result.matchInfo, count, doubleArrayOf()),
                        true, false
                    )
                )
            } else if (result is LawNormContentSearchDetails) {
                mappedResults.add(
                    NormSearchResultItem(
                        result,
                        calculateRelevance(result.matchInfo, count, doubleArrayOf()),
                        true, true
                    )
                )
            } else {
                throw IllegalStateException("The result item is neither LawNormSearchEntityFts or LawNormContentSearchEntityFts")
            }
        }
        return mappedResults.filterNotNull().toList()
    }

    /**
     * Scores a full-text search hit with Okapi BM25 from its matchinfo blob
     * (format 'pcnalx').
     */
    public fun calculateRelevance(
        matchInfoBlob: ByteArray,
        resultCount: Int,
        fieldWeights: DoubleArray?
    ): Double {
        // Offset of the next 32-bit value. Every value in the blob is a 4-byte little-endian
        // integer laid out in the fixed 'pcnalx' order, so each read advances this by 4.
        var bytesRead = 0

        // Read phrase count (4 bytes)
        val termCountBuffer: ByteBuffer = ByteBuffer.wrap(matchInfoBlob, bytesRead, 4)
        // FTS matchinfo values are stored in native byte order, and this code decodes them as
        // little-endian.
        termCountBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Count of query phrases (p). For example, "a* b*" gives 2.
        val termCount: Int = termCountBuffer.int
        bytesRead += 4

        // Read column count (4 bytes)
        val columnCountBuffer: ByteBuffer = ByteBuffer.wrap(matchInfoBlob, bytesRead, 4)
        columnCountBuffer.order(ByteOrder.LITTLE_ENDIAN)
        val columnCount: Int = columnCountBuffer.int
        bytesRead += 4

        // Read document count (4 bytes)
        val documentCountBuffer: ByteBuffer = ByteBuffer.wrap(matchInfoBlob, bytesRead, 4)
        documentCountBuffer.order(ByteOrder.LITTLE_ENDIAN)
        val documentCount: Int = documentCountBuffer.int
        bytesRead += 4

        // Initialize data structures
        val averageColumnLengths = IntArray(columnCount)
        val columnLengths = IntArray(columnCount)
        // One [3] slot per phrase and column, holding the three x values in their blob order. For
        // p = 2 and c = 2, the blob is 12 + 2*2*4 + 2*2*3*4 = 76 bytes.
        val termColumnCounts = Array(termCount) { Array(columnCount) { IntArray(3) } }

        // Read average column lengths and column lengths
        for (i in 0 until columnCount) {
            // wrap(array, offset, 4) throws IndexOutOfBoundsException if the blob is shorter than
            // the layout implied by p and c.
            val buffer: ByteBuffer = ByteBuffer.wrap(matchInfoBlob, bytesRead, 4)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            averageColumnLengths[i] = buffer.int
            bytesRead += 4
        }
        for (i in 0 until columnCount) {
            val buffer: ByteBuffer = ByteBuffer.wrap(matchInfoBlob, bytesRead, 4)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            columnLengths[i] = buffer.int
            bytesRead += 4
        }

        // Read term column counts
        for (i in 0 until termCount) {
            // For each phrase and column the x block gives three values: hits in this row, hits
            // across all rows, and rows with at least one hit, in that order.
            for (j in 0 until columnCount) {
                val query_TermOccurrenceAndDocumentFrequency_buffer: ByteBuffer =
                    ByteBuffer.wrap(matchInfoBlob, bytesRead, 4)
                query_TermOccurrenceAndDocumentFrequency_buffer.order(ByteOrder.LITTLE_ENDIAN)
                // Slot 0 is the hit count of phrase i in column j of the current row. Only this
                // slot is used further down; slots 1 and 2 are read to keep the offset aligned.
                termColumnCounts[i][j][0] =
                    query_TermOccurrenceAndDocumentFrequency_buffer.getInt()
                bytesRead += 4
                val document_TermOccurrence_buffer: ByteBuffer =
                    ByteBuffer.wrap(matchInfoBlob, bytesRead, 4)
                document_TermOccurrence_buffer.order(ByteOrder.LITTLE_ENDIAN)
                termColumnCounts[i][j][1] =
                    document_TermOccurrence_buffer.getInt()
                bytesRead += 4
                val document_DocumentFrequency_buffer: ByteBuffer =
                    ByteBuffer.wrap(matchInfoBlob, bytesRead, 4)
                document_DocumentFrequency_buffer.order(ByteOrder.LITTLE_ENDIAN)
                termColumnCounts[i][j][2] =
                    document_DocumentFrequency_buffer.getInt()
                bytesRead += 4
            }
        }

        // Create TermStats objects
        val termInfoList: MutableList<TermStats> = ArrayList<TermStats>()
        for (i in 0 until termCount) {
            // Per-column term frequencies of one phrase. For example, 2 hits in column 0 and 1 in
            // column 1 give [2, 1].
            val tfArray: IntArray =
                termColumnCounts[i].map { it[0] }.toIntArray()
            // Every TermStats gets the same resultCount, the number of rows the query returned,
            // not a per-phrase value read from the blob.
            termInfoList.add(TermStats(resultCount, tfArray))
        }

        // Calculate relevance
        val totalColumnLength: Int = columnLengths.sum()
        // Total number of rows in the FTS table (n), used as N in the IDF below.
        val documentCountDouble: Double = documentCount.toDouble()
        // The per-column averages (a) are summed, so the length ratio below compares whole rows.
        // Columns 4 and 20 against averages 3 and 30 give 24 / 33 ≈ 0.727.
        val averageDocumentLength: Double = averageColumnLengths.sum().toDouble()

        // Define Okapi BM25 parameters
        val k1 = 1.2
        // Standard BM25 constants: k1 limits how much repeated hits add, and b sets how strongly
        // length is normalized.
        val b = 0.75

        // Single-element accumulator that the forEach lambda adds each phrase's contribution to.
        val weightedSum = doubleArrayOf(0.0)
        termInfoList.forEach { term ->
            val n: Double = term.documentFrequency.toDouble()
            // n comes from TermStats.documentFrequency, which is built from resultCount and the tf
            // array. For example, N = 100 and n = 10 give an IDF of ln(90.5 / 10.5) ≈ 2.154. When
            // n exceeds N / 2 the IDF turns negative, so N = 10 and n = 8 give about -1.224.
            val N: Double = documentCountDouble

            // Inverse Document Frequency (IDF) using BM25
            val idf: Double = ln((N - n + 0.5) / (n + 0.5))
            // RelevanceScorer.termScore combines the per-column counts with the weights. The
            // searches pass null or an empty array, and how each is treated is up to that scorer.
            val scoreNumerator: Double = RelevanceScorer.termScore(
                term.termCounts,
                fieldWeights
            ) * (k1 + 1)
            // Length normalization: with a ratio of 0.727, the factor is 1.2 * (0.25 + 0.75 *
            // 0.727) ≈ 0.954. With a term score of 2 the fraction is 4.4 / 2.954 ≈ 1.49, and times
            // an IDF of 2.154 that gives about 3.21.
            val scoreDenominator: Double = RelevanceScorer.termScore(
                term.termCounts,
                fieldWeights
            ) + k1 * (1 - b + b * (totalColumnLength.toDouble() / averageDocumentLength))

            // Contributions add up across phrases, so a row that matches more query phrases
            // usually scores higher.
            weightedSum[0] += scoreNumerator / scoreDenominator * idf
        }

        return weightedSum[0]
    }

    /**
     * Turns the filter's terms into an FTS MATCH string. The result depends on the flags: with
     * terms a and b and prefix search on, exact gives "\"a* b*\"", near gives "a* NEAR b*" and
     * plain gives "a* b*".
     */
    public fun generateFtsSearchQuery(searchConfiguration: NormFilter): String {
        // This is the filter's own list, not a copy, so the star suffixes below stay on the filter
        // after the call.
        val phraseList: MutableList<String> = searchConfiguration.searchTerms

        // Turn each term into a prefix query
        if (searchConfiguration.prefixSearch) {
            for (i in phraseList.indices) {
                // Skipping terms that already end with * keeps a second call on the same filter
                // from producing a**.
                if (!phraseList[i].endsWith("*")) {
                    phraseList[i] = phraseList[i] + "*"
                }
            }
        }

        // Exact wins over near when both are set, and quoting turns all terms into one phrase. An
        // empty term list yields an empty string, or a pair of quotes when exact is set.
        return if (searchConfiguration.exact) {
            "\"" + phraseList.joinToString(" ") + "\""
        } else if (searchConfiguration.nearSearch) {
            phraseList.joinToString(" NEAR ")
        } else {
            phraseList.joinToString(" ")
        }
    }

    /**
     * Keeps only readable directories whose names do not start with a dot, so plain files and
     * hidden folders are never taken for law folders.
     */
    private object LawDirectoryFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return file.isDirectory() && file.canRead() && !file.getName()
                .startsWith(".")
        }
    }

    /**
     * Copies the constructor parameters into the private fields declared above.
     */
    init {
        this.wrappedProvider = wrappedProvider
        this.lawDataDao = lawDataDao
        this.logger = logger
    }

    private companion object {
        /**
         * Log tag for this class. getDownloadedLaws passes the same text as a literal instead of
         * this constant.
         */
        private const val TAG = "SQLiteSelveRa"
    }
}
