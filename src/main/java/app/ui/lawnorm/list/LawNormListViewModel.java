/*
 * Holds the norm list of one law and answers navigation and filter requests against it.
 * onNormsLoaded stores the loaded norms, and openLaw, findNextPosition and filterNorms all read
 * that list, so they need onNormsLoaded to have run first. Position searches run on the
 * computation scheduler and report to the attached LawNormListView on the main thread. Their
 * subscriptions live in disposables4, which clear disposes together with filterDisposable.
 */
package app.ui.lawnorm.list;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import app.law.provider.SelveRa;
import app.law.viewmodel.BrateVikModelBase;
import app.settings.AppSettings;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import common.lib.android.util.logging.Logger;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class LawNormListViewModel
        extends BrateVikModelBase<LawNormListViewModel.LawNormListView> {

    @NonNull
    public final SelveRa provider;
    @NonNull
    public final LawNormIdentifier identifier;
    public final ObservableBoolean loading;
    public final ObservableBoolean showFilter;
    @NonNull
    public final CompositeDisposable disposables4;
    /**
     * Disposed by clear when it is set and still live.
     */
    public Disposable filterDisposable;
    /**
     * Null until onNormsLoaded runs; openLaw and findNextPosition called before then fail inside
     * their Single and only log the error.
     */
    public List<LawNorm> norms;

    public LawNormListViewModel(Context context,
                                Logger logger,
                                SelveRaService service,
                                AppSettings preferences,
                                LawNormIdentifier identifier) {
        super(context, logger, service, preferences);

        this.disposables4 = new CompositeDisposable();
        this.loading = new ObservableBoolean(true);
        // The initial filter visibility follows the extra-navigation setting.
        this.showFilter = new ObservableBoolean(preferences.isExtraNavigation());
        // The provider is resolved once here from the identifier's provider id and reused for
        // every later lookup.
        this.provider = service.getSelveRa(identifier.getProviderId());
        this.identifier = identifier;
    }

    /**
     * Emits a pair: the index whose abbreviation equals the identifier's section, and the index of
     * the first entry with content, each -1 if none is found. For norms [header, A, B] where A and
     * B have content, section B gives (2, 1).
     */
    public void openLaw(LawNormIdentifier identifier) {
        this.disposables4.add(Single.create((SingleOnSubscribe<Pair<Integer, Integer>>) e -> {
            // Find match in current norms.

            int position = -1;
            int b = -1; // used for detection first content element in the list.

            for (int i = 0; i < norms.size(); i++) {
                final LawNorm norm = norms.get(i);

                // The first-content index is only searched among entries up to the match, because
                // the loop stops there; a match before any content leaves it at -1.
                if (b == -1 && norm.hasContent()) {
                    b = i;
                }

                // A norm with a null abbreviation throws here, and the error callback only logs
                // it.
                if (norm.abbreviation.equals(identifier.getSection())) {
                    position = i;
                    break;
                }
            }
            e.onSuccess(new Pair<>(position, b));
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    logger.debug("LawNormListFragmentViewModel", "Successfully loaded law norm position for ILawNormIdentifier %s: Position: %d First content: %d", identifier.toString(), pair.first, pair.second);

                    if (currentItem != null) {
                        this.currentItem.showPosition(pair.first, pair.second);
                    }
                }, throwable -> {
                    logger.error("LawNormListFragmentViewModel", throwable, "Error while loading law norm position for ILawNormIdentifier %s.", identifier.toString());
                }));
    }

    @Override
    public void clear() {
        super.clear();

        // After dispose, disposables4 disposes anything later added to it, so openLaw or
        // findNextPosition called after clear deliver nothing.
        if (this.disposables4 != null && !this.disposables4.isDisposed()) {
            this.disposables4.dispose();
        }

        if (this.filterDisposable != null && !this.filterDisposable.isDisposed()) {
            this.filterDisposable.dispose();
        }

    }

    /**
     * Returns the law looked up by machine-readable abbreviation together with the provider's info
     * for it; any lookup exception propagates to the caller.
     */
    public Pair loadProviderInfo() throws Exception {
        final LawEntity law = this.provider.getLawByMachineReadableAbbreviation(this.identifier.getMachineReadableAbbreviation());
        return new Pair<>(law, this.provider.getInfoByLaw(law));
    }

    /**
     * Searches outward from position for the nearest entry with content. Going upward it stops at
     * index 1, since the loop ends before 0; going downward it runs to the end. With content at 0,
     * 2 and 5: position 5 backward gives 2, position 2 backward gives -1, and position 5 forward
     * gives -1.
     */
    public void findNextPosition(int position, boolean previous) {
        this.disposables4.add(Single.create((SingleOnSubscribe<Integer>) e -> {
            // -1 if no element found.
            int pos = -1;

            if (previous) {
                for (int i = position - 1; i > 0; i--) {
                    final LawNorm norm = this.norms.get(i);
                    if (norm.hasContent()) {
                        pos = i;
                        break;
                    }
                }
            } else {
                for (int i = position + 1; i < this.norms.size(); i++) {
                    final LawNorm norm = this.norms.get(i);
                    if (norm.hasContent()) {
                        pos = i;
                        break;
                    }
                }
            }
            e.onSuccess(pos);
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pos -> {
                    // Open next position as provided by the emission.
                    if (this.currentItem != null) {
                        // pos may be -1, and the view receives it unchanged.
                        this.currentItem.showNextPosition(pos);
                    }
                }, error -> {
                    logger.error("LawNormListFragmentViewModel", error, "Error while getting next position from current position %d: %s", position, error.getCause());
                }));
    }

    /**
     * pair.first is the law and pair.second its norms; the list is kept by reference for later
     * searches.
     */
    public void onNormsLoaded(@NonNull Pair<LawEntity, List<LawNorm>> pair) throws Exception {
        logger.info("LawNormListFragmentViewModel",
                "Loaded %d ILawNorms of law %s.",
                pair.second.size(),
                this.identifier.getMachineReadableAbbreviation());
        this.loading.set(false);

        this.norms = pair.second;

        if (this.currentItem != null) {
            this.currentItem.showNorms(pair.first, pair.second);
        }
    }

    /**
     * The query is matched against lowercased abbreviation and title but is not lowercased itself,
     * so only a lowercase query matches case-insensitively. For example, tax matches Tax, while
     * Tax matches nothing.
     */
    public void filterNorms(final String query, final SingleEmitter search) throws Exception {
        // Apply search filter and return the current result values.
        final List<LawNorm> filtered = new ArrayList<>();
        for (LawNorm norm : norms) {
            if ((norm.abbreviation != null && norm.abbreviation.toLowerCase().contains(query))
                    || (norm.title != null && norm.title.toLowerCase().contains(query))) {
                filtered.add(norm);
            }
        }
        // Emits on the given emitter, possibly an empty list; null abbreviation or title fields
        // are skipped rather than treated as errors.
        search.onSuccess(filtered);
    }

    public void onFiltersApplied(String query, List norms) throws Exception {
        logger.info("LawNormListFragmentViewModel",
                "Successfully filtered law norms for filter %s. %d results found.",
                query,
                norms.size());

        if (this.currentItem != null) {
            //noinspection unchecked
            this.currentItem.showFilteredNorms(norms, query);
        }
    }

    /**
     * showPosition and showNextPosition are called on the main thread.
     */
    public interface LawNormListView {
        void showNorms(@NonNull LawEntity law, @NonNull List<LawNorm> norms);

        void showFilteredNorms(@NonNull List<LawNorm> norms, String query);

        void showPosition(int position, int firstContentPosition);

        void showNextPosition(int position);
    }

}
