/*
 * Loads law categories from every law provider and merges them into one list for the UI.
 * loadLawCategories reads the providers on an IO thread and asks the API for each provider's
 * categories. It folds all answers into a map keyed by title and delivers the map's values on the
 * main thread. Progress and outcome are published through the observable loading, empty and
 * errorMessage fields. A successful non-empty result goes to the attached LawCategoriesListener,
 * and every subscription is kept in one CompositeDisposable.
 */
package app.ui.lawcategory.list;

import android.content.Context;

import androidx.databinding.ObservableBoolean;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.api.ILawdroidApiService;
import de.drasatia.lawdroid.core.data.entities.LawCategory;

import app.law.provider.SelveRa;
import app.law.viewmodel.ViewModelBase;
import download.SelveRaService;
import common.lib.android.util.logging.Logger;
import androidx.databinding.ObservableField;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class LawCategoryListViewModel
        extends ViewModelBase<LawCategoryListViewModel.LawCategoriesListener> {

    // Sources
    public final SelveRaService repository;
    public final ILawdroidApiService apiService;

    // Subscriptions to the above sources.
    public final CompositeDisposable disposables;

    // States that can be observed from the listening UI components.
    public ObservableBoolean loading;
    public ObservableBoolean empty;
    public ObservableField<String> errorMessage;

    public LawCategoryListViewModel(Context context, SelveRaService repository, ILawdroidApiService apiService, Logger logger) {
        super(context, logger);

        this.repository = repository;
        this.apiService = apiService;

        this.disposables = new CompositeDisposable();

        // Starts true so the UI shows progress before the first load has finished; empty starts
        // false.
        this.loading = new ObservableBoolean(true);
        this.empty = new ObservableBoolean(false);

        this.errorMessage = new ObservableField<>();
    }

    /**
     * Can be called again; each call resets empty and loading and adds another subscription to
     * disposables.
     */
    public void loadLawCategories() {
        this.logger.debug("LawCategoryListFragmentViewModel", "Attempting to load law categories for all available providers.");

        empty.set(false);
        loading.set(true);

        // Retrieve all law providers and load the categories for each of them.
        final Single<List<SelveRa>> providers = Single.fromCallable((Callable<List<SelveRa>>) () -> {
            // Runs inside fromCallable, so an exception thrown here reaches the error callback
            // instead of the caller.
            final List<SelveRa> lawProviders = this.repository.getProviders();
            // Having no providers is reported as NoLawProvidersException, so the error handler can
            // show a dedicated message rather than an empty list.
            if (lawProviders.size() == 0) {
                throw new NoLawProvidersException(ErrorReason.NO_LAW_PROVIDERS);
            }
            return lawProviders;
        });
        // Emit every law provider on its own.
        final Function<List<SelveRa>, Observable<SelveRa>> toSingleProviders = lawProviders -> Observable.fromIterable(lawProviders);
        final Observable<SelveRa> providerStream = providers.flatMapObservable(toSingleProviders);
        final Function<SelveRa, SingleSource<List<LawCategory>>> toLawCategories = selveRa -> {
            logger.debug("LawCategoryListFragmentViewModel", "Attempting to load law categories of law provider %s.", selveRa.getProviderId());
            return this.apiService.getLawCategories(selveRa.getProviderId());
        };
        // flatMapSingle subscribes to every provider's request at once, so the lists arrive in
        // completion order, not provider order. A single failed request fails the whole load.
        final Observable<List<LawCategory>> lawCategoryStream = providerStream.flatMapSingle(toLawCategories);
        final Callable<Map<String, LawCategory>> initialValueSupplier = new Callable<Map<String, LawCategory>>() {
            @Override
            public Map<String, LawCategory> call() throws Exception {
                return new LinkedHashMap<>();
            }
        };
        // Merges categories by title. The first category seen with a title becomes the map entry,
        // and later categories with that title mutate it in place. For example, if one provider
        // returns Tax with sub category X and another returns Tax with X and Y, the entry ends up
        // with X holding both providers' laws, plus Y.
        final BiConsumer<Map<String, LawCategory>, List<LawCategory>> collector = (lawCategoryMap, lawCategories) -> {
            for (LawCategory lawCategory : lawCategories) {
                if (lawCategoryMap.containsKey(lawCategory.getTitle())) {
                    final LawCategory lawCategoryFromMap = lawCategoryMap.get(lawCategory.getTitle());
                    lawCategoryFromMap.getLaws().addAll(lawCategory.getLaws());

                    // Add all sub categories from the "new" category to the found category.
                    for (LawCategory subCategoryToAdd : lawCategory.getSubCategories()) {
                        // indexOf uses LawCategory's equals, so whether two sub categories merge
                        // depends on that method, not on their titles.
                        final int index = lawCategoryFromMap.getSubCategories().indexOf(subCategoryToAdd);
                        if (index == -1) {
                            // Sub category could not be found and must be added.
                            lawCategoryFromMap.getSubCategories().add(subCategoryToAdd);
                        } else {
                            // Sub category could be found and all law norms of the sub category must be added.
                            final LawCategory found = lawCategoryFromMap.getSubCategories().get(index);
                            found.getLaws().addAll(subCategoryToAdd.getLaws());
                        }
                    }
                } else {
                    // Create new entry in the map.
                    lawCategoryMap.put(lawCategory.getTitle(), lawCategory);
                }
            }
        };
        // The LinkedHashMap keeps first-arrival order, and that becomes the displayed order of
        // categories.
        disposables.add(lawCategoryStream.collect(initialValueSupplier, collector)
                .flatMap(map -> {
                    ArrayList<LawCategory> lawCategories = new ArrayList<>();
                    lawCategories.addAll(map.values());
                    return Single.just(lawCategories);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lawCategories -> {
                    logger.info("LawCategoryListFragmentViewModel", "Received %d law categories.", lawCategories.size());

                    // loading is cleared in both callbacks, so the progress state never stays on
                    // after a finished load.
                    loading.set(false);
                    // An empty result is not treated as an error: it sets empty and a
                    // no-categories message, and the listener is not called.
                    if (lawCategories.size() == 0) {
                        empty.set(true);
                        errorMessage.set(context.getString(R.string.fragment_law_category_list_loading_error_no_categories));
                    } else {
                        // Show the data.
                        if (this.currentItem != null) {
                            // With no listener attached, the categories are dropped and only the
                            // logged count remains.
                            this.currentItem.showLawCategories(lawCategories);
                        }
                    }
                }, throwable -> {
                    logger.error("LawCategoryListFragmentViewModel", throwable, "Error while loading law categories: %s", throwable.getMessage());

                    loading.set(false);
                    empty.set(true);
                    // Only the no-providers case gets its own message; network, API or merge
                    // failures all map to the unknown error text.
                    if (throwable instanceof NoLawProvidersException) {
                        errorMessage.set(context.getString(R.string.fragment_law_category_list_loading_error_no_categories_no_law_providers));
                    } else {
                        errorMessage.set(context.getString(R.string.fragment_law_category_list_loading_error_unknown));
                    }
                }));
    }

    /**
     * Implemented by the view that receives the merged categories on the main thread.
     */
    public interface LawCategoriesListener {
        void showLawCategories(List<LawCategory> lawCategories);
    }

    public enum ErrorReason {
        NO_LAW_PROVIDERS
    }

    public static final class NoLawProvidersException extends RuntimeException {
        /**
         * The reason is not stored, so handlers can tell this case apart by the exception type
         * alone.
         */
        public NoLawProvidersException(ErrorReason reason) {

        }
    }
}
