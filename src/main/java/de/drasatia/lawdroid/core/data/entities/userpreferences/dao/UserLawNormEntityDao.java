/*
 * Stores law and norm rows keyed by a string id and reads one back; writing an id twice leaves
 * only the latest row.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

@Dao
public interface UserLawNormEntityDao {
    /**
     * Writes the law or norm, replacing the row with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserLawNormEntity entity);

    /**
     * Room returns null when no row has the id.
     */
    @Query("SELECT * FROM law_norm_items WHERE id = :id")
    UserLawNormEntity findById(String id);
}
