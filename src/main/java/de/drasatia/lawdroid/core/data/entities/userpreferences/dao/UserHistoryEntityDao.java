/*
 * Room DAO for history entries; getAll and deleteAllButNewest share one ordering, date then id
 * descending, so the rows kept are exactly the first maxEntries rows getAll returns. Example: with
 * 120 entries and maxEntries 100, the 20 oldest are deleted.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;

import java.util.List;

@Dao
public interface UserHistoryEntityDao {
    /**
     * All entries, newest first.
     */
    @Query("SELECT * FROM history_items ORDER BY date DESC, id DESC")
    List<HistoryEntity> getAll();

    @Insert
    long insert(HistoryEntity entry);

    /**
     * Keeps the newest maxEntries entries and deletes the others.
     */
    @Query("DELETE FROM history_items WHERE id NOT IN (SELECT id FROM history_items ORDER BY date DESC, id DESC LIMIT :maxEntries)")
    void deleteAllButNewest(int maxEntries);

    @Query("DELETE FROM history_items")
    void clearHistory();
}
