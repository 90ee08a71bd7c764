package unnamed;

import android.database.Cursor;

import app.legal.viewer.core.data.law.user.FavoriteItemEntity;
import app.legal.viewer.core.data.law.user.UserLawNormEntity;
import app.legal.viewer.core.data.law.user.dao.FavoriteDao;
import app.legal.viewer.core.data.law.user.dao.FavoriteDaoImpl;
import app.legal.viewer.core.data.law.user.dao.UserLawNormDao;
import app.legal.viewer.core.data.law.user.dao.UserLawNormDaoImpl;
import app.legal.viewer.core.data.providers.user.FavoritesProvider;
import app.legal.viewer.ui.favorites.FavoriteListFragmentViewModel;

import java.util.List;

/**
 * kind 0 looks up each entity's favorite row and deletes it; kind 1 logs the count and reloads.
 * Other kinds throw NullPointerException.
 */
public final class FavoriteRemoveTask implements u.b.w.a {
    public final Object owner;
    public final Object items;
    public final int kind;

    public FavoriteRemoveTask(int kind, Object owner, Object items) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                //noinspection unchecked
                for(final UserLawNormEntity e : (List<UserLawNormEntity>) this.items) {
                    final FavoritesProvider lawRepository = ((FavoriteListFragmentViewModel) this.owner).lawRepository;
                    final FavoriteDao favoriteDao = lawRepository.database.favoriteDao();
                    final String lawNormId = e.lawNormId;
                    final FavoriteDaoImpl favoriteDaoImpl = (FavoriteDaoImpl) favoriteDao;
                    // The cast keeps null, so a null favoriteDao() result ends here with
                    // NullPointerException.
                    if(favoriteDaoImpl == null) {
                        throw null;
                    }
                    // Looks up the favorite entry stored for this law norm
                    final r.x.j query = r.x.j.a("SELECT * FROM favorite_items WHERE law_norm_id = ?", 1);
                    // A null id is bound as SQL NULL; under SQL comparison rules "= NULL" matches
                    // no row, leaving favorite null.
                    if(lawNormId == null) {
                        query.bindNull(1);
                    } else {
                        query.bindString(1, lawNormId);
                    }
                    favoriteDaoImpl.database.b();
                    final Cursor cursor = r.x.n.b.a(favoriteDaoImpl.database, query, false, null);
                    FavoriteItemEntity favorite;
                    try {
                        final int idIndex = q.a.a.a.a.b(cursor, "id");
                        final int lawNormIdIndex = q.a.a.a.a.b(cursor, "law_norm_id");
                        // Only the first matching row is read; further rows with the same
                        // law_norm_id are ignored.
                        if(cursor.moveToFirst()) {
                            favorite = new FavoriteItemEntity();
                            // A null id column stays null rather than becoming 0.
                            favorite.id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                            favorite.lawNormId = cursor.getString(lawNormIdIndex);
                        } else {
                            favorite = null;
                        }
                    } finally {
                        cursor.close();
                        query.f();
                    }
                    // lawNorm is loaded only for a row that was found.
                    if(favorite != null) {
                        final UserLawNormDao userLawNormDao = lawRepository.database.userLawNormDao();
                        final String entityLawNormId = e.lawNormId;
                        favorite.lawNorm = ((UserLawNormDaoImpl) userLawNormDao).findByLawNormId(entityLawNormId);
                    }
                    final FavoriteDaoImpl deletingDao = (FavoriteDaoImpl) ((FavoriteListFragmentViewModel) this.owner).lawRepository.database.favoriteDao();
                    deletingDao.database.b();
                    deletingDao.database.c();
                    // Each item gets its own transaction, so a failure part way leaves earlier
                    // items deleted. e() in finally ends the transaction even when the delete
                    // throws.
                    try {
                        deletingDao.deletionAdapter.a(favorite);
                        deletingDao.database.h();
                    } finally {
                        deletingDao.database.e();
                    }
                }
                return;
            case 1:
                ((FavoriteListFragmentViewModel) this.owner).logger.info("FavoriteListFragmentViewModel", "Successfully removed %d LawNormItemModels from favorites.", ((List) this.items).size());
                ((FavoriteListFragmentViewModel) this.owner).reload();
                return;
        }
        throw null;
    }
}
