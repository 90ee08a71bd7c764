package app.data.dao;

import androidx.annotation.NonNull;

import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;

import de.drasatia.lawdroid.core.data.entities.userpreferences.QuickListItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserQuickListEntityDao;

import java.util.List;

/**
 * Same pattern as BrateVikRepository, but quick-list items carry no order column.
 */
public final class QuickListRepository {
    public final UserPreferencesDatabase database;

    public QuickListRepository(UserPreferencesDatabase database) {
        this.database = database;
    }

    /**
     * True if any quick-list row refers to this item's law norm id, not its own id.
     */
    public boolean hasItem(final @NonNull QuickListItem quickListItem) {
        final UserQuickListEntityDao quickListDao = this.database.userQuickListEntityDao();
        final int itemCount = quickListDao.countByLawNormId(quickListItem.lawNormId);
        return itemCount > 0;
    }

    public List<QuickListItem> loadAll() {
        final UserQuickListEntityDao quickListDao = this.database.userQuickListEntityDao();
        // There is no ORDER BY, so the order of the returned list is unspecified.
        final List<QuickListItem> entities = quickListDao.getAll();

        // Each norm is looked up one by one.
        for (QuickListItem item : entities) {
            item.entity = this.database.userLawNormEntityDao().findById(item.lawNormId);
        }

        return entities;
    }

    public void insert(final @NonNull QuickListItem item) {
        // The norm entity is inserted before and outside the item's insert, so a failed
        // item insert leaves it written.
        this.database.userLawNormEntityDao().insert(item.entity);
        final UserQuickListEntityDao quickListDao = this.database.userQuickListEntityDao();
        long id;
        id = quickListDao.insert(item);
        item.id = id;
    }

    /**
     * Same count as hasItem, but keyed on the entity's own id.
     */
    public boolean hasItemFor(final @NonNull UserLawNormEntity userLawNormEntity) {
        final UserQuickListEntityDao quickListDao = this.database.userQuickListEntityDao();
        final int itemCount = quickListDao.countByLawNormId(userLawNormEntity.id);
        return itemCount > 0;
    }

    /**
     * Takes the entity off the quick list.
     */
    public void deleteFor(final @NonNull UserLawNormEntity userLawNormEntity) {
        this.database.userQuickListEntityDao().deleteByLawNormId(userLawNormEntity.id);
    }
}
