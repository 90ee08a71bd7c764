/*
 * Loads the favorite laws and norms on an io thread and sorts them by the list settings. It
 * reverses them for descending order and, unless grouping is off, puts a header row before each
 * group. The finished rows go to the favorites LiveData, which FragmentFavoriteListBinding
 * observes. Download, delete and open requests pass to the base class, and download errors appear
 * as snackbars on the attached view.
 */
package modules.app.core.viewmodels.favorites;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.data.dao.LawRepository;
import app.law.viewmodel.BrateVikModelBase;
import app.settings.AppSettings;
import app.settings.ListSettings;
import app.settings.PrefsListSettings;
import app.util.ListSorting;
import common.lib.android.util.logging.Logger;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import download.SelveRaService;
import identifiers.LawIdentifierFull;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The favorite laws and norms, sorted and grouped by the list settings, with a header row before
 * each group.
 */
public final class FavoriteListViewModel extends BrateVikModelBase<FavoriteListViewModel.FavoriteListView> {

    /** The favorites; hides the base's law provider service of the same name for the favorite tasks. */
    public final LawRepository lawRepository;
    public final ListSettings listSettings;
    /**
     * Holds null until the first load finishes, and is set only on the main thread.
     */
    public final MutableLiveData<List<FavoriteListItem>> favorites = new MutableLiveData<>();

    public FavoriteListViewModel(Context context, Logger logger, SelveRaService selveRaService, AppSettings appSettings,
                                 LawRepository lawRepository, ListSettings listSettings) {
        super(context, logger, selveRaService, appSettings);
        this.lawRepository = lawRepository;
        this.listSettings = listSettings;
    }

    public void reload() {
        logger.debug("FavoriteListFragmentViewModel", "Attempting to load favorites.");
        // The load is kept in the base's disposables.
        disposables.add(Single.fromCallable(() -> {
            final List<UserLawNormEntity> norms = new ArrayList<>();
            // Each favorite is reduced to its law or norm entity before sorting.
            for (FavoriteEntity favorite : lawRepository.getFavorites()) {
                norms.add(favorite.normEntity);
            }
            ListSorting.sortBySortByAndGropBy(listSettings, norms);
            // Both reads of the settings cast listSettings to PrefsListSettings; any other
            // implementation makes the callable throw, and the error branch then logs it.
            if (((PrefsListSettings) listSettings).getSortDirection() == ListSettings.SortDirection.DESCENDING) {
                Collections.reverse(norms);
            }

            final List<FavoriteListItem> items = new ArrayList<>();
            // Without grouping, the rows are the sorted entities alone, with no headers.
            if (((PrefsListSettings) listSettings).getGroupBy() == ListSettings.GroupBy.NONE) {
                for (UserLawNormEntity norm : norms) {
                    items.add(new FavoriteListItem(false, norm));
                }
            } else {
                for (Map.Entry<String, List<UserLawNormEntity>> group
                        : ListSorting.groupBySortByAndGroupBy(super.lawRepository, listSettings, norms).entrySet()) {
                    items.add(new FavoriteListItem(true, group.getKey()));
                    for (UserLawNormEntity norm : group.getValue()) {
                        items.add(new FavoriteListItem(false, norm));
                    }
                }
            }
            return items;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    logger.info("FavoriteListFragmentViewModel", "Loaded %d favorites.", items.size());
                    // This runs on the main thread, so setValue is allowed and the binding
                    // rebinds.
                    favorites.setValue(items);
                }, error -> logger.error("FavoriteListFragmentViewModel", error, "Error while loading favorites: %s", error.getMessage())));
    }

    public void download(List<UserLawNormEntity> items) {
        downloadLaws(items);
    }

    public void delete(List<UserLawNormEntity> items) {
        deleteLaws(items);
    }

    public void openItem(UserLawNormEntity item) {
        openLaw(item);
    }

    @Override
    public void onLawDownloadError(Throwable e, LawIdentifierFull law) {
        // With no view attached, the error is dropped.
        if (currentItem != null) {
            currentItem.showLongSnackbar(context.getString(R.string.error_laws_download_one, law.getAbbreviation()));
        }
    }

    @Override
    public void onLawsDownloadError(Throwable e, List<LawIdentifierFull> laws) {
        if (currentItem != null) {
            currentItem.showLongSnackbar(context.getString(R.string.error_laws_download_multiple, laws.size()));
        }
    }

    /**
     * A header row (entity is the group's name) or a favorite (entity is its law or norm).
     */
    public static final class FavoriteListItem {
        public final boolean header;
        /**
         * A String for a header and a UserLawNormEntity for a favorite; the adapter casts it
         * according to header.
         */
        public final Object entity;

        public FavoriteListItem(boolean header, Object entity) {
            this.header = header;
            this.entity = entity;
        }
    }

    public interface FavoriteListView {
        void showSnackbar(String message);

        void showLongSnackbar(String message);

        void onFilterChanged(int newSetting);

        void showMessage(int value);
    }
}
