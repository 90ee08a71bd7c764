/*
 * Room row linking a label to one law or norm; the unique index on the pair lets a norm sit under
 * many labels but only once under each.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A law or norm put under a label.
 */
@Entity(tableName = "label_items", indices = {@Index(value = {"label_id", "law_norm_id"}, unique = true)})
public class LabelNormEntity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    @ColumnInfo(name = "label_id")
    public long labelId;
    @ColumnInfo(name = "law_norm_id")
    public String lawNormId;
    @Ignore
    public UserLawNormEntity norm;

    public LabelNormEntity() {
    }

    @Ignore
    public LabelNormEntity(UserLawNormEntity norm) {
        this.norm = norm;
        this.lawNormId = norm.id;
    }
}
