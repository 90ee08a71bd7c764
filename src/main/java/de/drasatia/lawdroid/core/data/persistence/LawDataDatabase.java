/*
 * Opens the law data file by name through Room and registers the three migrations that carry an
 * older file up to version 4.
 */
package de.drasatia.lawdroid.core.data.persistence;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.migrations.LawdroidMigration1To2;
import app.db.migrations.LawdroidMigration2To3;
import app.db.migrations.LawdroidMigration3To4;
import law.data.entities.dao.LawDataDao;

/**
 * SQLite database for the law data: the tables laws and law_norms and their FTS4 indexes. The
 * schema is the SQL of R.array.sql_lawdroid_statements_upgrade_api_2 to _4, run in order.
 */
public abstract class LawDataDatabase extends RoomDatabase {
    public static final String NAME = "lawdroid_law_data.db";
    /**
     * Room compares this with the stored file's version and runs the migrations between them; the
     * open helper in LawDataDatabase_Impl reads the same constant.
     */
    public static final int VERSION = 4;

    /**
     * The DAO the providers write through.
     */
    public abstract LawDataDao getFileCache();

    public static LawDataDatabase build(Context context) {
        return Room.databaseBuilder(context, LawDataDatabase.class, NAME)
                .addMigrations(new LawdroidMigration1To2(context), new LawdroidMigration2To3(context), new LawdroidMigration3To4(context))
                .build();
    }
}
