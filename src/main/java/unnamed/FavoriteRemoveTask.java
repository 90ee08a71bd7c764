/*
 * Runs one of two favorite-removal steps chosen by kind on a FavoriteListViewModel owner. Kind 0
 * walks the list of UserLawNormEntity items and deletes the favorite stored for each law norm id.
 * Kind 1 logs how many items were given and reloads the view model. Any other kind throws
 * NullPointerException.
 */
package unnamed;

import app.data.dao.LawRepository;
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserFavoriteEntityDao;
import modules.app.core.viewmodels.favorites.FavoriteListViewModel;

import java.util.List;

public final class FavoriteRemoveTask implements io.reactivex.functions.Action {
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
                    final LawRepository lawRepository = ((FavoriteListViewModel) this.owner).lawRepository;
                    // The repository and dao are looked up again for every item, and no state
                    // carries over between items.
                    final UserFavoriteEntityDao favoriteDao = lawRepository.database.userFavoriteEntityDao();
                    // A norm with no stored favorite yields null and is skipped, so items that are
                    // already removed do not fail the batch.
                    final FavoriteEntity favorite = favoriteDao.findByLawNormId(e.id);
                    if(favorite != null) {
                        favoriteDao.delete(favorite);
                    }
                }
                return;
            case 1:
                ((FavoriteListViewModel) this.owner).logger.info("FavoriteListFragmentViewModel", "Successfully removed %d LawNormItemModels from favorites.", ((List) this.items).size());
                ((FavoriteListViewModel) this.owner).reload();
                return;
        }
        throw null;
    }
}
