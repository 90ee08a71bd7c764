/*
 * Reads and writes the label_items rows that tie a law norm id to a label id: lookups and counts
 * by either key, an insert that keeps an existing pair, and deletes of one pair or of every pair
 * under a label.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;

import java.util.List;

@Dao
public interface UserLabelEntryEntityDao {
    /**
     * Room returns an empty list when the label has no entries.
     */
    @Query("SELECT * FROM label_items WHERE label_id = :labelId")
    List<LabelNormEntity> getByLabelId(long labelId);

    @Query("SELECT COUNT(*) FROM label_items WHERE label_id = :labelId")
    long countByLabelId(long labelId);

    @Query("SELECT COUNT(*) FROM label_items WHERE law_norm_id = :lawNormId")
    long countByLawNormId(String lawNormId);

    /**
     * A norm already under the label stays as it is.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(LabelNormEntity item);

    @Query("DELETE FROM label_items WHERE label_id = :labelId AND law_norm_id = :lawNormId")
    void delete(long labelId, String lawNormId);

    @Query("DELETE FROM label_items WHERE label_id = :labelId")
    void deleteByLabelId(long labelId);
}
