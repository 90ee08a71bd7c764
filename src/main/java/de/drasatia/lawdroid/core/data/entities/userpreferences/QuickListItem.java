/*
 * Room row putting one law or norm on the quick list, linked by its id.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A norm on the quick list.
 */
@Entity(tableName = "quicklist_items")
public class QuickListItem {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    @ColumnInfo(name = "law_norm_id")
    public String lawNormId;
    /**
     * Not stored; the loading code fills it from lawNormId.
     */
    @Ignore
    public UserLawNormEntity entity;

    public QuickListItem() {
    }

    @Ignore
    public QuickListItem(UserLawNormEntity entity) {
        this.entity = entity;
        this.lawNormId = entity.id;
    }
}
