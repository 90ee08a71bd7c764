package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;

import app.data.entity.QuickListItem;
import app.data.entity.UserLawNormEntity;
import app.data.entity.dao.QuickListDao;
import app.data.entity.dao.QuickListDaoImpl;

import java.util.ArrayList;
import java.util.List;

import r.x.j;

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
        final QuickListDao quickListDao = this.database.getUserQuickListEntityDao();
        final int itemCount = quickListDao.countByLawNormId(quickListItem.lawNormId);
        return itemCount > 0;
    }

    public List<QuickListItem> loadAll() {
        final QuickListDaoImpl quickListDao = (QuickListDaoImpl) this.database.getUserQuickListEntityDao();
        // There is no ORDER BY, so the order of the returned list is unspecified.
        final j query = j.a("SELECT * FROM quicklist_items", 0);
        quickListDao.database.b();
        final Cursor cursor = r.x.n.b.a(quickListDao.database, query, false, null);
        final List<QuickListItem> entities;
        try {
            final int idColumn = q.a.a.a.a.b(cursor, "id");
            final int lawNormIdColumn = q.a.a.a.a.b(cursor, "law_norm_id");
            entities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final QuickListItem item = new QuickListItem();
                item.id = cursor.isNull(idColumn) ? null : Long.valueOf(cursor.getLong(idColumn));
                item.lawNormId = cursor.getString(lawNormIdColumn);
                entities.add(item);
            }
        } finally {
            cursor.close();
            query.f();
        }

        // Each norm is looked up one by one, after the cursor is closed.
        for (QuickListItem item : entities) {
            item.userLawNormEntity = this.database.getUserLawNormEntityDao().findById(item.lawNormId);
        }

        return entities;
    }

    public void insert(final @NonNull QuickListItem item) {
        // The norm entity is inserted before and outside the item's c()/e() sequence, so a failed
        // item insert leaves it written.
        this.database.getUserLawNormEntityDao().insert(item.userLawNormEntity);
        final QuickListDaoImpl quickListDao = (QuickListDaoImpl) this.database.getUserQuickListEntityDao();
        quickListDao.database.b();
        quickListDao.database.c();
        long id;
        try {
            id = quickListDao.insertionAdapter.b(item);
            quickListDao.database.h();
        } finally {
            quickListDao.database.e();
        }
        item.id = id;
    }

    /**
     * Same count as hasItem, but keyed on the entity's own id.
     */
    public boolean hasItemFor(final @NonNull UserLawNormEntity userLawNormEntity) {
        final QuickListDao quickListDao = this.database.getUserQuickListEntityDao();
        final int itemCount = quickListDao.countByLawNormId(userLawNormEntity.id);
        return itemCount > 0;
    }
}
