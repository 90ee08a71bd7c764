/*
 * Room row for one named label; its items live in label_items and refer to it by id.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A label the user groups laws and norms under.
 */
@Entity(tableName = "labels")
public class LawLabelModel {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    /**
     * The backup import matches labels by this title.
     */
    public String title;
}
