/*
 * Supplies the open helper Room uses for the law data file. A new file gets the statements of all
 * three upgrade arrays in order, a migrated one is checked for its five tables, and a destructive
 * path drops them. The DAO is built lazily once and shared. The invalidation tracker watches laws
 * and law_norms, and clearing deletes the norms before the laws.
 */
package de.drasatia.lawdroid.core.data.persistence;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import de.drasatia.lawdroid.R;
import law.data.entities.dao.LawDataDao;
import law.data.entities.dao.LawDataDaoImpl;

/**
 * The implementation Room's builder looks up for {@link LawDataDatabase}. It creates the schema
 * from the upgrade statements of every version, so a new database equals a migrated one.
 */
public final class LawDataDatabase_Impl extends LawDataDatabase {
    /**
     * Both the drop and the schema check walk this list, so a table that a new upgrade array adds
     * must be listed here too.
     */
    private static final String[] TABLES = {"laws", "law_norms", "laws_fts", "law_norms_fts", "law_norms_content_fts"};
    private volatile LawDataDao dao;

    @Override
    public LawDataDao getFileCache() {
        // Double-checked locking: the volatile field lets the unsynchronized read see a fully
        // built DAO, and the second check stops two threads that both saw null from each building
        // one.
        if (dao == null) {
            synchronized (this) {
                if (dao == null)
                    dao = new LawDataDaoImpl(this);
            }
        }
        return dao;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final Context context = configuration.context;
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                int[] versions = {R.array.sql_lawdroid_statements_upgrade_api_2,
                        R.array.sql_lawdroid_statements_upgrade_api_3,
                        R.array.sql_lawdroid_statements_upgrade_api_4};
                // Runs every statement of version 2, then 3, then 4, so a new file goes through
                // the same steps as a file migrated from version 1.
                for (int id : versions)
                    for (String statement : context.getResources().getStringArray(id))
                        db.execSQL(statement);
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES)
                    db.execSQL("DROP TABLE IF EXISTS " + table);
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            /**
             * After a migration every table of the schema must be there.
             */
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    // sqlite_master lists tables of every kind, the virtual FTS tables included;
                    // the first name not found fails the check and is named in the message.
                    try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE name = ?", new Object[]{table})) {
                        if (!cursor.moveToFirst())
                            return new RoomOpenHelper.ValidationResult(false, "Migrated law data database lacks table " + table + ".");
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Room's base class needs the open database set here before the invalidation
                // tracker is set up on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "lawdroid_law_data_4");
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(context)
                        .name(configuration.name)
                        .callback(callback)
                        .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "laws", "law_norms");
    }

    @Override
    public void clearAllTables() {
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM law_norms");
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM laws");
    }
}
