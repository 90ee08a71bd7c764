package app.data.dao;

import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;

import de.drasatia.lawdroid.core.data.entities.userpreferences.BrateVikItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserBrateVikItemEntityDao;

import java.util.List;

/**
 * The opened norm tabs of the law view, each with its norm.
 */
public final class BrateVikRepository {

    public final UserPreferencesDatabase database;

    public BrateVikRepository(UserPreferencesDatabase database) {
        this.database = database;
    }

    public List<BrateVikItem> loadAll() {
        final UserBrateVikItemEntityDao brateVikItemDao = this.database.userBrateVikItemEntityDao();
        // `order` is back-quoted because ORDER is an SQL keyword; rows come back sorted by that
        // column.
        final List<BrateVikItem> brateVikItemEntities = brateVikItemDao.getAll();

        // One extra lookup per row.
        for (BrateVikItem brateVikItem : brateVikItemEntities) {
            brateVikItem.entity = this.database.userLawNormEntityDao().findById(brateVikItem.entityId);
        }

        return brateVikItemEntities;
    }

    public void insert(final BrateVikItem brateVikItem) {
        // The norm entity is written first, outside the item's transaction, so it stays written
        // even if the item insert throws.
        this.database.userLawNormEntityDao().insert(brateVikItem.entity);
        final UserBrateVikItemEntityDao brateVikItemDao = this.database.userBrateVikItemEntityDao();
        long id;
        id = brateVikItemDao.insert(brateVikItem);
        // The id is set only if the insert did not throw.
        brateVikItem.id = id;
    }

    public void update(final BrateVikItem brateVikItem) {
        // Update also writes the norm entity through insert, not through an update.
        this.database.userLawNormEntityDao().insert(brateVikItem.entity);
        final UserBrateVikItemEntityDao brateVikItemDao = database.userBrateVikItemEntityDao();
        brateVikItemDao.update(brateVikItem);
    }

    public void delete(final BrateVikItem brateVikItem) {
        database.userBrateVikItemEntityDao().delete(brateVikItem);
    }

    public void closeAll() {
        final UserBrateVikItemEntityDao brateVikItemDao = database.userBrateVikItemEntityDao();
        brateVikItemDao.deleteAll();
    }
}
