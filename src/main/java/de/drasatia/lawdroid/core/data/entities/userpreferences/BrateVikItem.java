/*
 * Room row for one open norm tab, pointing to its UserLawNormEntity by id and sorted by position.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * An opened norm tab of the law view, at its position among the tabs.
 */
@Entity(tableName = "law_view_items")
public class BrateVikItem {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    @ColumnInfo(name = "law_norm_id")
    public String entityId;
    /**
     * Stored in a column named order, which is why the DAO query quotes it.
     */
    @ColumnInfo(name = "order")
    public int position;
    /**
     * Not stored; whoever loads the row must fill it from entityId.
     */
    @Ignore
    public UserLawNormEntity entity;

    public BrateVikItem() {
    }

    @Ignore
    public BrateVikItem(UserLawNormEntity entity) {
        this.entity = entity;
        this.entityId = entity.id;
    }

    /**
     * A copy of the given item, with the same id and norm.
     */
    @Ignore
    public BrateVikItem(BrateVikItem item) {
        this.id = item.id;
        this.position = item.position;
        this.entity = item.entity;
        this.entityId = item.entityId;
    }
}
