/*
 * Moves the user-data database from schema version 4 to 5 by running the SQL strings of a
 * string-array resource, in array order, inside one transaction.
 */
package app.db.migrations

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import de.drasatia.lawdroid.R

class UserDataMigration4To5(val ctx: Context)
    : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // get statements for upgrade database for API5
        val statements = ctx.resources.getStringArray(R.array.sql_user_data_statements_upgrade_api_5)

        // execute
        database.beginTransaction()

        try {
            for (statement in statements) {
                database.execSQL(statement)
            }

            database.setTransactionSuccessful()
        } finally {
            // Runs on success and on failure, so the exception still propagates with the
            // transaction closed.
            database.endTransaction()
        }
    }
}
