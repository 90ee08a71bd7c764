/*
 * Loads the norms of one law for a pager view and reports where given items sit in them. After the
 * download check, the caller either loads the norms at once or starts a download, and
 * onLawDownloaded also loads them. Loading runs the provider query, the header filtering and the
 * selection search on IO threads. The main thread then stores the results in allLawNorms and
 * filteredLawNorms and pushes them to the attached view. The find…Position methods search those
 * stored lists, so they need a finished load, and emit the item with its index, or -1 when absent.
 */
package app.law.norm.list;

import android.content.Context;
import android.util.Pair;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException;

import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.QuickListRepository;
import app.law.viewmodel.LawPreferencesViewModelBase;
import app.settings.AppSettings;
import download.SelveRaService;
import identifiers.LawIdentifierFull;
import identifiers.LawNormIdentifier;
import identifiers.entities.LawNorm;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

import common.lib.android.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class LawNormPagerViewModel extends LawPreferencesViewModelBase<LawNormPagerViewModel.LawNormPagerView> {

    /**
     * Every entry the provider returned, headers included, in provider order; null until the first
     * load succeeds. Indexes from findAllLawNormPosition refer to this list.
     */
    public List<LawNorm> allLawNorms; // All loaded entries
    /**
     * Same entries without headers; the positions given to showLawNorms, showFilteredPosition and
     * showUserLawNormPosition index this list, not allLawNorms.
     */
    public List<LawNorm> filteredLawNorms; // Only the loaded entries that are norms
    /**
     * Holds the load subscription so clear() can cancel it; once the container is disposed, RxJava
     * disposes any subscription added later right away, so a loadLawNorms call after clear()
     * delivers nothing.
     */
    public final CompositeDisposable disposables;
    /**
     * The norm to select once the norms are loaded.
     */
    public final LawNormIdentifier normIdentifier;

    /**
     * The same identifier goes both to the base class and into normIdentifier, which the selection
     * search reads.
     */
    public LawNormPagerViewModel(Context context, Logger logger, SelveRaService selveRaService, LawRepository lawRepository, LabelDao labelDao, QuickListRepository quickListRepository, HistoryDao historyDao, AppSettings appSettings, LawNormIdentifier lawNormIdentifier) {
        super(context, logger, selveRaService, lawRepository, labelDao, quickListRepository, historyDao, appSettings, lawNormIdentifier);
        this.disposables = new CompositeDisposable();
        this.normIdentifier = lawNormIdentifier;
    }

    /**
     * Result handler of the download check: true loads the stored norms, false starts downloadLaw
     * for the current law instead.
     */
    public void onLawDownloadChecked(Boolean downloaded) throws Exception {
        this.logger.debug("LawNormPagerFragmentViewModel", "Law %s is downloaded: %b.", this.lawNorm.getName(), downloaded);
        // If the law is already downloaded, load its norms, otherwise download the law
        if (downloaded) {
            loadLawNorms();
        } else {
            downloadLaw(this.lawNorm);
        }
    }

    public final void loadLawNorms() {
        this.logger.debug("LawNormPagerFragmentViewModel", "Attempting to load ILawNorms for law %s.", this.lawNorm.getName());
        // The provider query runs on an IO thread, and observeOn keeps both following stages
        // there, so the list scans never run on the main thread.
        this.disposables.add(Single.fromCallable((Callable<List>) () -> getSelveRa(this.lawNorm.getProviderId()).getInfosByAbbreviation(this.lawNorm.getMachineReadableAbbreviation())).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap((Function<List, SingleSource<LawNormLoadResult>>) norms -> {
            // Keep all entries and collect the ones that are norms
            LawNormLoadResult loadResult = new LawNormLoadResult();
            loadResult.lawNorms = new ArrayList<>();
            loadResult.allLawNormsLoaded = norms;
            // Headers stay in allLawNormsLoaded but are left out of lawNorms, so for entries
            // [header, n1, n2] the norm n2 is at index 2 in the full list and at index 1 in the
            // filtered one.
            for (LawNorm norm : (List<LawNorm>) norms) {
                if (!norm.isHeader()) {
                    loadResult.lawNorms.add(norm);
                }
            }
            return Single.just(loadResult);
        }).flatMap((Function<LawNormLoadResult, SingleSource<LawNormLoadResult>>) loadResult -> {
            // -1 means no norm matched; it is passed on to the view unchanged.
            int selectedPosition = -1;
            List<LawNorm> normsList = loadResult.lawNorms;
            // Find the position of the selected norm in the norms list by its section
            for (int i = 0;i < normsList.size();i++) {
                LawNorm current = normsList.get(i);
                // The first filtered norm whose non-empty abbreviation equals the identifier's
                // section wins, e.g. section "2" against abbreviations ["1", "2", "2"] gives
                // position 1.
                if (current.abbreviation != null && !current.abbreviation.isEmpty() && current.abbreviation.equals(normIdentifier.getSection())) {
                    selectedPosition = i;
                    break;
                }
            }

            // Fall back to matching the paragraph
            if (selectedPosition == -1) {
                for (int i = 0;i < normsList.size();i++) {
                    LawNorm current = normsList.get(i);
                    if (current.title != null && !current.title.isEmpty() && current.title.equals(normIdentifier.getParagraph())) {
                        selectedPosition = i;
                        break;
                    }
                }
            }

            loadResult.selectedPosition = selectedPosition;
            return Single.just(loadResult);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<LawNormLoadResult>) loadResult -> {
            this.logger.info("LawNormPagerFragmentViewModel", "Loaded %d ILawNorms for law %s.", loadResult.lawNorms.size(), lawNorm.getName());
            this.logger.info("LawNormPagerFragmentViewModel", "Selected LawNormEntity %s is at position %d.", normIdentifier.getSection(), loadResult.selectedPosition);
            this.filteredLawNorms = loadResult.lawNorms;
            this.allLawNorms = loadResult.allLawNormsLoaded;
            if (this.currentItem != null) {
                ((LawNormPagerView) this.currentItem).showLawNorms(filteredLawNorms, loadResult.selectedPosition);
                // Also pass the list of all loaded entries
                ((LawNormPagerView) this.currentItem).showAllLawNorms(loadResult.allLawNormsLoaded);
            }
        }, (Consumer<Throwable>) error -> {
            // On failure only a log entry is written; the fields keep their previous lists and the
            // view receives nothing.
            this.logger.error("LawNormPagerFragmentViewModel", error, "Error while loading ILawNorms for law %s.", lawNorm.getName());
        }));
    }

    /**
     * Asks the provider found by the law's providerId, using the law's machine-readable
     * abbreviation.
     */
    public Boolean isLawDownloaded() throws Exception {
        return getSelveRa(this.lawNorm.getProviderId()).isLawDownloadedByAbbreviation(this.lawNorm.getMachineReadableAbbreviation());
    }

    public void onDownloadCheckError(Throwable th) throws Exception {
        // Logs the failure's cause, not its own message.
        logger.error("LawNormPagerFragmentViewModel", th, "Error while checking if law %s is downloaded: %s", this.lawNorm.getName(), th.getCause());
    }

    /**
     * Scans the filtered list for the norm a user preference entry refers to. A norm matches only
     * when the entry is flagged as a norm, its abbreviation equals the norm's lawAbbreviation and
     * its section equals the norm's abbreviation, so entries not flagged as norms always yield -1.
     * Success is emitted even for -1, and filteredLawNorms must already be loaded.
     */
    public void findUserLawNormPosition(UserLawNormEntity item, SingleEmitter<Pair<UserLawNormEntity, Integer>> emitter) throws Exception {
        int position = -1;
        for (int i = 0; i < this.filteredLawNorms.size(); i++) {
            LawNorm current = this.filteredLawNorms.get(i);

            if (item.isNorm && item.machineReadableAbbreviation.equals(current.lawAbbreviation) && item.section.equals(current.abbreviation)) {
                position = i;
                break;
            }
        }
        Pair<UserLawNormEntity, Integer> pair = new Pair<>(item, position);
        emitter.onSuccess(pair);
    }

    public void onLawNormPositionError(LawNorm lawNorm, Throwable throwable) throws Exception {
        logger.error("LawNormPagerFragmentViewModel", throwable, "Error while loading position of LawNormEntity %s: %s", lawNorm.toString(), throwable.getMessage());
    }

    public void onUserLawNormPositionError(UserLawNormEntity item, Throwable throwable) throws Exception {
        logger.error("LawNormPagerFragmentViewModel", throwable, "Error while loading position of UserLawNormEntity %s: %s", item.toString(), throwable.getMessage());
    }

    /**
     * Finds the first filtered entry equal to the given norm by equals(); the index counts only
     * non-header entries and is emitted as success even when it is -1.
     */
    public void findFilteredLawNormPosition(LawNorm lawNorm, SingleEmitter<Pair<LawNorm, Integer>> emitter) throws Exception {
        int position = -1;
        for (int i = 0; i < this.filteredLawNorms.size(); i++) {
            LawNorm current = filteredLawNorms.get(i);
            if (lawNorm.equals(current)) {
                position = i;
                break;
            }
        }
        Pair<LawNorm, Integer> pair = new Pair<>(lawNorm, position);
        emitter.onSuccess(pair);
    }

    public void onUserLawNormPositionLoaded(UserLawNormEntity item, Pair<UserLawNormEntity, Integer> result) throws Exception {
        // The logged boolean is true for any index from 0 up and false for -1.
        logger.info("LawNormPagerFragmentViewModel", "Successfully loaded position of UserLawNormEntity %s: %b. Position: %d.", item.toString(), result.second > -1, result.second);
        if (currentItem != null) {
            ((LawNormPagerView) currentItem).showUserLawNormPosition(result.first, result.second);
        }
    }

    /**
     * Same search as findFilteredLawNormPosition but over allLawNorms, so the index counts headers
     * too.
     */
    public void findAllLawNormPosition(LawNorm lawNorm, SingleEmitter<Pair<LawNorm, Integer>> emitter) throws Exception {
        int position = -1;
        for(int i = 0; i < allLawNorms.size(); i++) {
            LawNorm current = allLawNorms.get(i);

            if (lawNorm.equals(current)) {
                position = i;
                break;
            }
        }
        Pair<LawNorm, Integer> pair = new Pair<>(lawNorm, position);
        emitter.onSuccess(pair);
    }

    public void onFilteredLawNormPositionLoaded(LawNorm lawNorm, Pair<LawNorm, Integer> result) throws Exception {
        logger.info("LawNormPagerFragmentViewModel", "Successfully loaded position of LawNormEntity %s: %b. Position: %d.", lawNorm.toString(), result.second > -1, result.second);
        if (currentItem != null) {
            ((LawNormPagerView) currentItem).showFilteredPosition(result.first, result.second);
        }
    }

    @Override
    public void clear() {
        // Base cleanup runs first, then the pending load is cancelled.
        super.clear();
        // Skipped when the container is already disposed, so a repeated clear() does not dispose
        // it again.
        if (this.disposables != null && !this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    /**
     * Forwards the found pair to the view's bottom sheet; a position of -1 is passed on unchanged.
     */
    public void onBottomSheetPositionLoaded(LawNorm lawNorm, Pair<LawNorm, Integer> result) throws Exception {
        logger.info("LawNormPagerFragmentViewModel", "Successfully loaded position of LawNormEntity in bottomSheet %s: %b. Position: %d.", lawNorm.toString(), result.second > -1, result.second);
        if (currentItem != null) {
            ((LawNormPagerView) currentItem).showBottomSheetPosition(result.first, result.second);
        }
    }

    @Override
    public void onLawDownloaded(LawIdentifierFull identifier) {
        // The norms are reloaded whether or not a view is attached; the confirmation uses the
        // plural resource with quantity 1 for a single law.
        loadLawNorms();
        if (currentItem != null) {
            LawNormPagerViewModel.LawNormPagerView view = this.currentItem;
            String message = context.getResources().getQuantityString(R.plurals.message_law_downloaded, 1, identifier.getAbbreviation());
            view.showMessage(message);
        }
    }

    @Override
    public void onLawDownloadError(Throwable th, LawIdentifierFull identifier) {
        // With no view attached the error is dropped without being logged.
        if (currentItem != null) {
            String string;
            if (th instanceof DownloadNotPossibleException) {
                // The message is chosen by the reason's declaration position: ordinal 0 selects
                // the network-unavailable text, 1 not-allowed, 2 user-abort, and any other ordinal
                // the generic one-law error.
                switch (((DownloadNotPossibleException) th).reason.ordinal()) {
                    case 1:
                        string = context.getResources().getQuantityString(R.plurals.error_laws_download_network_not_allowed, 1, identifier.getAbbreviation());
                        break;
                    case 2:
                        string = context.getResources().getQuantityString(R.plurals.error_laws_download_network_user_abort, 1, identifier.getAbbreviation());
                        break;
                    case 0:
                        string = context.getResources().getQuantityString(R.plurals.error_laws_download_network_unavailable, 1, identifier.getAbbreviation());
                        break;
                    default:
                        string = context.getString(R.string.error_laws_download_one, identifier.getAbbreviation());
                        break;
                }
                currentItem.showError(string);
                return;
            }
            // Any other throwable type gets the generic one-law error message.
            currentItem.showError(context.getString(R.string.error_laws_download_one, identifier.getAbbreviation()));
        }
    }

    /**
     * Carries both lists and the chosen index from the load stages to the main-thread consumer.
     */
    public static final class LawNormLoadResult {
        public List<LawNorm> lawNorms;
        public int selectedPosition;
        public List<LawNorm> allLawNormsLoaded;
    }

    /**
     * Callbacks that receive loaded lists, messages and positions; each position argument may be
     * -1.
     */
    public interface LawNormPagerView extends LawPreferencesViewModelBase.LawPreferencesListener {
        void showLawNorms(List<LawNorm> lawNorms, int selectedPosition);

        void showMessage(String message);

        void showError(String message);

        void showUserLawNormPosition(UserLawNormEntity item, int position);

        void showFilteredPosition(LawNorm item, int position);

        void showAllLawNorms(List<LawNorm> allLawNorms);

        void showBottomSheetPosition(LawNorm lawNorm, int position);
    }
}
