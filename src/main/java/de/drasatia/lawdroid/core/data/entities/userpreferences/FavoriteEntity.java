/*
 * Room row marking one UserLawNormEntity as favorite, linked through its id.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A law or norm the user marked as favorite.
 */
@Entity(tableName = "favorite_items", indices = {@Index(value = "law_norm_id", unique = true)})
public class FavoriteEntity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    // Unique, so each law or norm can be a favorite only once; a second insert for it is rejected
    // by the database.
    @ColumnInfo(name = "law_norm_id")
    public String lawNormId;
    // Not stored; filled in by the code that loads favorites.
    @Ignore
    public UserLawNormEntity normEntity;

    public FavoriteEntity() {
    }

    @Ignore
    public FavoriteEntity(UserLawNormEntity normEntity) {
        this.normEntity = normEntity;
        this.lawNormId = normEntity.id;
    }
}
