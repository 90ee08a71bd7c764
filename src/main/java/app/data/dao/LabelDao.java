/*
 * Reads and writes the user's labels and label entries in the user preferences database. An entry
 * refers to a law norm row by lawNormId and to its label by labelId. getLabelItems fills each
 * entry's norm with one lookup per entry. addNorm writes the norm row and the entry in one
 * transaction. deleteLabel removes a label's entries before the label itself, both in one
 * transaction.
 */
package app.data.dao;

import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;

import java.util.List;

/**
 * The user's labels and the laws and norms under each.
 */
public final class LabelDao {

    public final UserPreferencesDatabase database;

    public LabelDao(UserPreferencesDatabase database) {
        this.database = database;
    }

    public List<LawLabelModel> getLabels() {
        return database.userLabelEntityDao().getAll();
    }

    /**
     * The items of the label, each with its law or norm.
     */
    public List<LabelNormEntity> getLabelItems(LawLabelModel label) {
        // The lookup uses label.id, so the label must come from getLabels or have passed through
        // insert, which sets the id.
        final List<LabelNormEntity> items = database.userLabelEntryEntityDao().getByLabelId(label.id);
        for (LabelNormEntity item : items) {
            item.norm = database.userLawNormEntityDao().findById(item.lawNormId);
        }
        return items;
    }

    /**
     * Writes the label and sets its new id.
     */
    public void insert(LawLabelModel label) {
        // The id returned by the insert is written back. getLabelItems and deleteLabel rely on it
        // afterwards.
        label.id = database.userLabelEntityDao().insert(label);
    }

    /**
     * Puts the item's law or norm under the label.
     */
    public void addNorm(final long labelId, final LabelNormEntity item) {
        database.runInTransaction(() -> {
            database.userLawNormEntityDao().insert(item.norm);
            // The entry's labelId is overwritten with the argument, so the stored entry points at
            // labelId whatever the item carried before.
            item.labelId = labelId;
            item.id = database.userLabelEntryEntityDao().insert(item);
        });
    }

    /**
     * Whether the law or norm is under any label.
     */
    public boolean hasLabels(UserLawNormEntity norm) {
        // The count spans all labels; for example, a norm under two labels counts 2, which is
        // still true.
        return database.userLabelEntryEntityDao().countByLawNormId(norm.id) > 0;
    }

    public void removeFromLabel(long labelId, UserLawNormEntity norm) {
        database.userLabelEntryEntityDao().delete(labelId, norm.id);
    }

    /**
     * Deletes the label with its items.
     */
    public void deleteLabel(final long labelId) {
        database.runInTransaction(() -> {
            // Entries are deleted first, so no entry is left pointing at a removed label; both
            // deletes commit or fail together.
            database.userLabelEntryEntityDao().deleteByLabelId(labelId);
            database.userLabelEntityDao().deleteById(labelId);
        });
    }
}
