/*
 * Keeps the user's favorites in the user preferences database; each favorite points at a law norm
 * row by lawNormId. getFavorites fills each favorite's normEntity with one lookup per favorite.
 * insert stores the norm row and the favorite in one transaction. toggleFavorite looks up, deletes
 * or inserts within its own transaction and returns the resulting state.
 */
package app.data.dao;

import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserFavoriteEntityDao;
import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;

import java.util.List;

/**
 * The user's favorite laws and norms.
 */
public final class LawRepository {

    public final UserPreferencesDatabase database;

    public LawRepository(UserPreferencesDatabase database) {
        this.database = database;
    }

    /**
     * All favorites, each with its law or norm.
     */
    public List<FavoriteEntity> getFavorites() {
        final List<FavoriteEntity> favorites = database.userFavoriteEntityDao().getAll();
        for (FavoriteEntity favorite : favorites) {
            favorite.normEntity = database.userLawNormEntityDao().findById(favorite.lawNormId);
        }
        return favorites;
    }

    /**
     * Writes the favorite with its law or norm and sets its new id.
     */
    public void insert(final FavoriteEntity favorite) {
        database.runInTransaction(() -> {
            database.userLawNormEntityDao().insert(favorite.normEntity);
            // The generated id is written back onto the caller's favorite.
            favorite.id = database.userFavoriteEntityDao().insert(favorite);
        });
    }

    public boolean isFavorite(UserLawNormEntity entity) {
        // The lookup uses entity.id, so the entity's id must match its stored law norm row.
        return database.userFavoriteEntityDao().findByLawNormId(entity.id) != null;
    }

    /**
     * Adds the law or norm to the favorites, or removes it when it is one.
     *
     * @return whether it is a favorite now
     */
    public boolean toggleFavorite(final UserLawNormEntity entity) {
        // The lookup and the change it picks commit together; insert's own transaction nests
        // inside this one.
        return database.runInTransaction(() -> {
            final UserFavoriteEntityDao favoriteDao = database.userFavoriteEntityDao();
            final FavoriteEntity favorite = favoriteDao.findByLawNormId(entity.id);
            if (favorite != null) {
                favoriteDao.delete(favorite);
                return false;
            }
            // For a norm that is not yet a favorite, findByLawNormId gives null, a new favorite is
            // written and true is returned. A second call finds that row, deletes it and returns
            // false.
            insert(new FavoriteEntity(entity));
            return true;
        });
    }
}
