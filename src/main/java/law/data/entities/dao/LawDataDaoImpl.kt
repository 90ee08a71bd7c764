/*
 * Writes laws and norms with compiled SQLite statements and runs each multi-step change inside
 * database.runInTransaction. Every insert stores the new rowid back into the passed entity, so
 * callers can read the ids after the call. The private helpers insertLaws and delete open no
 * transaction of their own. replaceNorms and insertLawsAndNorms nest the public methods inside an
 * outer transaction, so an exception in any step leaves that transaction uncommitted.
 */
package law.data.entities.dao

import androidx.room.RoomDatabase
import identifiers.entities.LawEntity
import identifiers.entities.LawNorm

class LawDataDaoImpl(val database: RoomDatabase) : LawDataDao {

    override fun saveLaws(laws: List<LawEntity>) {
        // A failure during the inserts also undoes the deletes.
        database.runInTransaction {
            for (law in laws) {
                // Removing any stored law with the same provider and abbreviation first turns this
                // into an insert-or-replace per law. Duplicates within the list are all inserted,
                // because every delete runs before the first insert.
                delete("DELETE FROM laws WHERE provider_id = ? AND machine_readable_abbreviation = ?",
                    law.providerId, law.machineReadableAbbreviation)
            }
            insertLaws(laws)
        }
    }

    /**
     * Drops every law of the provider, not only those in the list. For example, stored A, B and C
     * with laws A and D leaves A and D.
     */
    override fun replaceLaws(providerId: String, laws: List<LawEntity>) {
        database.runInTransaction {
            delete("DELETE FROM laws WHERE provider_id = ?", providerId)
            insertLaws(laws)
        }
    }

    /**
     * This is a single statement, so no transaction is opened, and the provider's norms are left
     * in place.
     */
    override fun clearLaws(providerId: String) {
        delete("DELETE FROM laws WHERE provider_id = ?", providerId)
    }

    override fun insertNorms(norms: List<LawNorm>) {
        database.runInTransaction {
            val statement = database.compileStatement(
                "INSERT INTO law_norms (abbreviation, law_amt_abbreviation, law_jur_abbreviation, law_machine_readable_abbreviation, content, notes, section_comment, section_title, title, provider_id, sequence) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
            for (norm in norms) {
                // These are the ten strings in the INSERT's column order: lawAbbreviation fills
                // law_machine_readable_abbreviation and selveRaId fills provider_id.
                val values = arrayOf(norm.abbreviation, norm.amtAbbreviation, norm.jurAbbreviation,
                    norm.lawAbbreviation, norm.content, norm.notes, norm.sectionComment,
                    norm.sectionTitle, norm.title, norm.selveRaId)
                statement.clearBindings()
                for ((index, value) in values.withIndex()) {
                    // Parameters are 1-based, hence index + 1, and a null value is bound as SQL
                    // NULL.
                    if (value == null) statement.bindNull(index + 1) else statement.bindString(index + 1, value)
                }
                // sequence is the eleventh parameter, right after the ten strings.
                statement.bindLong(values.size + 1, norm.externalOrder.toLong())
                norm.id = statement.executeInsert()
            }
        }
    }

    override fun replaceNorms(providerId: String, lawMachineReadableAbbreviation: String, norms: List<LawNorm>) {
        database.runInTransaction {
            // deleteLaw removes only this law's norms and keeps its row in laws.
            deleteLaw(providerId, lawMachineReadableAbbreviation)
            insertNorms(norms)
        }
    }

    override fun deleteLaw(providerId: String, lawMachineReadableAbbreviation: String) {
        delete("DELETE FROM law_norms WHERE provider_id = ? AND law_machine_readable_abbreviation = ?",
            providerId, lawMachineReadableAbbreviation)
    }

    override fun insertLawsAndNorms(providerId: String, laws: List<LawEntity>, norms: List<LawNorm>) {
        database.runInTransaction {
            // Norms go before laws and laws are inserted before norms, all in one transaction, so
            // a failed norm insert also restores the old laws.
            delete("DELETE FROM law_norms WHERE provider_id = ?", providerId)
            clearLaws(providerId)
            insertLaws(laws)
            insertNorms(norms)
        }
    }

    /**
     * Callers must wrap this in runInTransaction; it sets law.id from each insert.
     */
    private fun insertLaws(laws: List<LawEntity>) {
        val statement = database.compileStatement(
            "INSERT INTO laws (abbreviation, machine_readable_abbreviation, name, provider_id) VALUES (?, ?, ?, ?)")
        for (law in laws) {
            val values = arrayOf(law.abbreviation, law.machineReadableAbbreviation, law.name, law.providerId)
            statement.clearBindings()
            for ((index, value) in values.withIndex()) {
                if (value == null) statement.bindNull(index + 1) else statement.bindString(index + 1, value)
            }
            law.id = statement.executeInsert()
        }
    }

    /**
     * Every argument is bound as a string, and the count of deleted rows is discarded.
     */
    private fun delete(sql: String, vararg args: String) {
        val statement = database.compileStatement(sql)
        for ((index, value) in args.withIndex()) {
            statement.bindString(index + 1, value)
        }
        statement.executeUpdateDelete()
    }
}
