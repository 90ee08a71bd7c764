/*
 * Keeps the quick list as rows that each name a law norm id: read them all, count or delete them
 * by that id, and add a row.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import de.drasatia.lawdroid.core.data.entities.userpreferences.QuickListItem;

import java.util.List;

@Dao
public interface UserQuickListEntityDao {
    @Query("SELECT * FROM quicklist_items")
    List<QuickListItem> getAll();

    @Query("SELECT COUNT(*) FROM quicklist_items WHERE law_norm_id = :lawNormId")
    int countByLawNormId(String lawNormId);

    /**
     * With no conflict strategy, Room aborts and throws when a row clashes with a table
     * constraint.
     */
    @Insert
    long insert(QuickListItem item);

    @Query("DELETE FROM quicklist_items WHERE law_norm_id = :lawNormId")
    void deleteByLawNormId(String lawNormId);
}
