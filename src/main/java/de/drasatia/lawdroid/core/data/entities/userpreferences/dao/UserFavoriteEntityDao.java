/*
 * Room DAO for favorites; findByLawNormId returns a single row, which the unique index on
 * law_norm_id allows, or null when the norm is not a favorite.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity;

import java.util.List;

@Dao
public interface UserFavoriteEntityDao {
    @Query("SELECT * FROM favorite_items")
    List<FavoriteEntity> getAll();

    @Query("SELECT * FROM favorite_items WHERE law_norm_id = :lawNormId")
    FavoriteEntity findByLawNormId(String lawNormId);

    @Insert
    long insert(FavoriteEntity favorite);

    @Delete
    void delete(FavoriteEntity favorite);
}
