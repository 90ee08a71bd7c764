/*
 * Room DAO for labels; insert returns the new row id, and the query of deleteById touches only the
 * labels table.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;

import java.util.List;

@Dao
public interface UserLabelEntityDao {
    @Query("SELECT * FROM labels")
    List<LawLabelModel> getAll();

    @Query("SELECT * FROM labels WHERE id = :id")
    LawLabelModel findById(long id);

    @Insert
    long insert(LawLabelModel label);

    @Update
    void update(LawLabelModel label);

    @Query("DELETE FROM labels WHERE id = :id")
    void deleteById(long id);
}
