package app.data.dao;

import android.database.Cursor;

import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;

import app.data.entity.BrateVikItem;
import app.data.entity.dao.BrateVikItemDaoImpl;

import java.util.ArrayList;
import java.util.List;

import r.x.j;

/**
 * Each call fetches the DAO and casts it to BrateVikItemDaoImpl, so this class only works with that
 * implementation.
 */
public final class BrateVikRepository {

    public final UserPreferencesDatabase database;

    public BrateVikRepository(UserPreferencesDatabase database) {
        this.database = database;
    }

    public List<BrateVikItem> loadAll() {
        final BrateVikItemDaoImpl brateVikItemDao = (BrateVikItemDaoImpl) this.database.getUserBrateVikItemEntityDao();
        // `order` is back-quoted because ORDER is an SQL keyword; rows come back sorted by that
        // column.
        final j query = j.a("SELECT * FROM law_view_items ORDER BY `order`", 0);
        brateVikItemDao.database.b();
        final Cursor cursor = r.x.n.b.a(brateVikItemDao.database, query, false, null);
        final List<BrateVikItem> brateVikItemEntities;
        try {
            final int idColumn = q.a.a.a.a.b(cursor, "id");
            final int lawNormIdColumn = q.a.a.a.a.b(cursor, "law_norm_id");
            final int orderColumn = q.a.a.a.a.b(cursor, "order");
            brateVikItemEntities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final BrateVikItem brateVikItem = new BrateVikItem();
                // A NULL id stays null rather than becoming 0.
                brateVikItem.id = cursor.isNull(idColumn) ? null : Long.valueOf(cursor.getLong(idColumn));
                brateVikItem.lawNormId = cursor.getString(lawNormIdColumn);
                brateVikItem.order = cursor.getInt(orderColumn);
                brateVikItemEntities.add(brateVikItem);
            }
        } finally {
            // Runs even if reading a row throws, so the cursor and the query are always released.
            cursor.close();
            query.f();
        }

        // One extra lookup per row, made only after the cursor is closed.
        for (BrateVikItem brateVikItem : brateVikItemEntities) {
            brateVikItem.userLawNormEntity = this.database.getUserLawNormEntityDao().findById(brateVikItem.lawNormId);
        }

        return brateVikItemEntities;
    }

    public void insert(final BrateVikItem brateVikItem) {
        // The norm entity is written first, before c() and outside the try, so it stays written
        // even if the item insert throws.
        this.database.getUserLawNormEntityDao().insert(brateVikItem.userLawNormEntity);
        final BrateVikItemDaoImpl brateVikItemDao = (BrateVikItemDaoImpl) this.database.getUserBrateVikItemEntityDao();
        brateVikItemDao.database.b();
        brateVikItemDao.database.c();
        long id;
        try {
            id = brateVikItemDao.insertionAdapter.b(brateVikItem);
            brateVikItemDao.database.h();
        } finally {
            brateVikItemDao.database.e();
        }
        // The id is set only after e(), and only if the adapter call did not throw.
        brateVikItem.id = id;
    }

    public void update(final BrateVikItem brateVikItem) {
        // Update also writes the norm entity through insert, not through an update.
        this.database.getUserLawNormEntityDao().insert(brateVikItem.userLawNormEntity);
        final BrateVikItemDaoImpl brateVikItemDao = (BrateVikItemDaoImpl) database.getUserBrateVikItemEntityDao();
        brateVikItemDao.database.b();
        brateVikItemDao.database.c();
        try {
            brateVikItemDao.updateAdapter.a(brateVikItem);
            brateVikItemDao.database.h();
        } finally {
            brateVikItemDao.database.e();
        }
    }

    public void deleteAll() {
        final BrateVikItemDaoImpl brateVikItemDao = (BrateVikItemDaoImpl) database.getUserBrateVikItemEntityDao();
        brateVikItemDao.database.b();
        // The statement is taken before c(), so the finally block always has one to hand back.
        final r.z.a.f.f statement = brateVikItemDao.deleteAllStatement.a();
        brateVikItemDao.database.c();
        try {
            statement.a();
            brateVikItemDao.database.h();
        } finally {
            brateVikItemDao.database.e();
            // hands the shared statement back for reuse
            brateVikItemDao.deleteAllStatement.a(statement);
        }
    }
}
