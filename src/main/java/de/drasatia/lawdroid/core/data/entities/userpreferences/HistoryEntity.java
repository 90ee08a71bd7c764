/*
 * Room row for one visit of a law or norm; unlike favorites, the same norm may appear many times
 * with different dates.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One opened law or norm in the history, with the time it was opened.
 */
@Entity(tableName = "history_items")
public class HistoryEntity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    @ColumnInfo(name = "law_norm_id")
    public String lawNormId;
    public Date date;
    @Ignore
    public UserLawNormEntity item;

    public HistoryEntity() {
    }

    @Ignore
    public HistoryEntity(UserLawNormEntity item) {
        this.item = item;
        this.lawNormId = item.id;
        // Defaults to now; the backup import overwrites it with the saved date.
        this.date = new Date();
    }
}
