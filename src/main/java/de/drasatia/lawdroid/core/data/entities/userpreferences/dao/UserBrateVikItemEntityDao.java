/*
 * Room DAO for the open norm tabs: getAll returns them sorted by the order column, quoted with
 * backticks because order is an SQL keyword, and deleteAll empties the table.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import de.drasatia.lawdroid.core.data.entities.userpreferences.BrateVikItem;

import java.util.List;

@Dao
public interface UserBrateVikItemEntityDao {
    @Query("SELECT * FROM law_view_items ORDER BY `order`")
    List<BrateVikItem> getAll();

    @Insert
    long insert(BrateVikItem item);

    @Update
    void update(BrateVikItem item);

    @Delete
    void delete(BrateVikItem item);

    @Query("DELETE FROM law_view_items")
    void deleteAll();
}
