/*
 * Resolves the requested providers, asks the API for each provider's category tree, and folds the
 * matching category of every response into one CategoryData before flattening it into a
 * CategoryResult. The chain runs on the io scheduler and is observed on the main thread. There
 * loading, noLawsFound, errorMessage and title are updated, and the listener in currentItem
 * receives the result. Each load is added to disposables3, which clear disposes; RxJava disposes
 * anything added to a disposed CompositeDisposable at once, so a loadLaws call after clear has no
 * effect.
 */
package app.category;

import android.content.Context;
import android.util.Pair;

import androidx.databinding.ObservableBoolean;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.api.ILawdroidApiService;
import de.drasatia.lawdroid.core.data.entities.CategoryLaw;
import de.drasatia.lawdroid.core.data.entities.LawCategory;

import app.settings.AppSettings;
import common.app.base.core.law.LawProviderInfo;
import download.SelveRaService;
import identifiers.entities.LawEntity;
import app.law.provider.SelveRa;
import app.law.viewmodel.BrateVikModelBase;
import common.lib.android.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.databinding.ObservableField;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the laws of one category from one or all law providers. They are flattened into a list of
 * LawEntity items, with sub category titles as String entries between them.
 */
public final class CategoryViewModel extends BrateVikModelBase<CategoryViewModel.CategoryListener> {

    public final ILawdroidApiService apiService;
    /**
     * Holds the running category loads and is disposed only in clear.
     */
    public final CompositeDisposable disposables3;
    public final SelveRaService lawProviders;
    public ObservableField<String> title;
    public ObservableBoolean loading;
    public ObservableBoolean noLawsFound;
    public ObservableField<String> errorMessage;

    public String categoryId;

    public CategoryViewModel(Context context, SelveRaService lawProviders, ILawdroidApiService apiService, AppSettings settings, Logger logger) {
        super(context, logger, lawProviders, settings);

        this.lawProviders = lawProviders;
        this.apiService = apiService;
        this.disposables3 = new CompositeDisposable();
        this.title = new ObservableField<>();
        this.loading = new ObservableBoolean(false);
        this.noLawsFound = new ObservableBoolean(false);
        this.errorMessage = new ObservableField<>();
    }

    /**
     * A null selveRaId means all providers. An empty provider list then fails with
     * CategoryLoadException, which the error handler turns into the no-providers message.
     */
    public void loadLaws(String selveRaId, String categoryId, String categoryName) {
        this.logger.debug("LawCategoryFragmentViewModel", "Attempting to load laws for category %s of law provider with id %s or all law providers", categoryId, selveRaId);
        this.categoryId = categoryId;
        // loading stays true until either the success or the error handler runs; noLawsFound is
        // reset so an earlier failure does not stay visible during a reload.
        this.loading.set(true);
        this.title.set(categoryName);
        this.noLawsFound.set(false);
        // The callable runs at subscription, on the io scheduler, so the provider lookup happens
        // off the main thread; exceptions thrown here reach the error handler.
        Single<List> providerList = Single.fromCallable((Callable<List>) () -> {
            if (selveRaId == null) {
                if (this.lawProviders.getProviders().size() == 0) {
                    throw new CategoryLoadException(CategoryLoadError.NO_LAW_PROVIDERS);
                } else {
                    return this.lawProviders.getProviders();
                }
            } else {
                SelveRa selveRa = this.lawProviders.getSelveRa(selveRaId);
                List<SelveRa> ownerList = new ArrayList<>();
                ownerList.add(selveRa);
                return ownerList;
            }
        });
        Observable<SelveRa> providers = providerList.flattenAsObservable(list -> (List<SelveRa>) list);
        Function<SelveRa, SingleSource<Pair>> categoriesMapper = selveRa -> this.apiService.getLawCategories(selveRa.getProviderId()).flatMap(categories -> {
            return Single.just(new Pair(selveRa, categories));
        });
        // flatMapSingle subscribes to the category requests of all providers at once and emits the
        // pairs in the order the responses arrive. Laws from different providers therefore follow
        // response order, not provider order. A single failed request fails the whole load and
        // shows the unknown error message.
        Observable<Pair> categories = providers.flatMapSingle(categoriesMapper);
        Callable<CategoryData> initialData = CategoryData::new;
        // collects the laws of the requested category and of its sub categories
        BiConsumer<CategoryData, Pair> collector = (d, pair) -> {
            // For each provider only the first category whose unique id equals categoryId is used;
            // the return at its end skips the rest, so the warning below is logged only when
            // nothing matched.
            for (LawCategory category : (List<LawCategory>) (List) pair.second) {
                if (!category.getUniqueId().equals(categoryId)) {
                    continue;
                }

                // With several providers the title of the last matching response wins, and the
                // laws and sub categories of all providers are appended to the same lists.
                d.title = category.getTitle();
                for (CategoryLaw categoryLaw : category.getLaws()) {
                    // A law the provider cannot look up is logged and left out instead of failing
                    // the load.
                    try {
                        d.laws.add(((SelveRa) pair.first).getLawByMachineReadableAbbreviation(categoryLaw.getMachineReadableAbbreviation()));
                    } catch (Exception e) {
                        this.logger.debug("LawCategoryFragmentViewModel", e, "Error while finding law with abbreviation %s: %s", categoryLaw.getMachineReadableAbbreviation(), e.getMessage());
                    }
                }

                // Each provider adds its own CategoryData per sub category, so a sub category
                // offered by two providers appears twice, each time with its own header.
                for (LawCategory subCategory : category.getSubCategories()) {
                    CategoryData data = new CategoryData();
                    data.title = subCategory.getTitle();

                    for (CategoryLaw categoryLaw : subCategory.getLaws()) {

                        try {
                            data.laws.add(((SelveRa) pair.first).getLawByMachineReadableAbbreviation(categoryLaw.getMachineReadableAbbreviation()));
                        } catch (Exception e) {
                            this.logger.debug("LawCategoryFragmentViewModel", e, "Error while finding law with abbreviation %s: %s", categoryLaw.getMachineReadableAbbreviation(), e.getMessage());
                        }
                    }

                    d.subCategories.add(data);
                }

                return;
            }

            this.logger.warn("LawCategoryFragmentViewModel", "Law provider %s does not contain any category with name %s.", ((SelveRa) pair.first).getProviderId(), categoryId);
        };
        // Flattening example: direct laws L1 and L2, sub category A with A1 and sub category B
        // with B1 and B2 give items [L1, L2, "A", A1, "B", B1, B2], size 7. Direct laws come
        // before any header, so they have no header of their own.
        this.disposables3.add(categories.collect(initialData, collector).flatMap(data -> {

            CategoryResult result = new CategoryResult(data.title);
            result.items.addAll(data.laws);
            for (CategoryData subCategory : data.subCategories) {
                result.items.add(subCategory.title);
                result.items.addAll(subCategory.laws);
            }

            return Single.just(result);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((finalResult) -> {
            this.logger.info("LawCategoryFragmentViewModel", "Successfully loaded category %s from all law providers (%b).", categoryId, selveRaId != null);
            this.loading.set(false);

            // The result is empty when no provider had the category or none of its laws were
            // found. It then shows the no-laws message, and the listener is never called.
            if (finalResult.items.size() == 0) {
                this.noLawsFound.set(true);
                this.errorMessage.set(this.context.getString(R.string.fragment_law_category_loading_error_no_laws, categoryName));
            } else {
                // With no listener attached the result is dropped, though loading has already been
                // reset.
                if (this.currentItem != null) {
                    // A null selveRaId means all providers were asked, so the overload without
                    // provider info is used; otherwise the info of the single provider is passed
                    // along.
                    if (selveRaId == null) {
                        ((CategoryListener) this.currentItem).onCategoryLoaded(finalResult);
                    } else {
                        ((CategoryListener) this.currentItem).onCategoryLoaded(finalResult, this.lawProviders.getSelveRaInfo(selveRaId));
                    }
                }
            }

        }, (e) -> {
            this.logger.info("LawCategoryFragmentViewModel", e, "Error while loading category %s for all law providers (%b): %s.",
                    categoryId, selveRaId != null, e.getMessage());
            this.loading.set(false);
            this.noLawsFound.set(true);
            // Only the empty provider list raises CategoryLoadException; every other error, such
            // as a failed API request, gets the unknown error message.
            if (e instanceof CategoryLoadException) {
                this.errorMessage.set(this.context.getString(R.string.fragment_law_category_loading_error_no_laws_no_law_providers, categoryName));
            } else {
                this.errorMessage.set(this.context.getString(R.string.fragment_law_category_loading_error_unknown, categoryName));
            }

        }));
    }

    /**
     * Disposing here cancels a load still in progress, so none of its handlers run afterwards.
     */
    @Override
    public void clear() {
        super.clear();
        if (!this.disposables3.isDisposed()) {
            this.disposables3.dispose();
        }
    }

    public interface CategoryListener {
        void onCategoryLoaded(CategoryResult category);

        void onCategoryLoaded(CategoryResult category, LawProviderInfo cameFrom);
    }

    public enum CategoryLoadError {
        NO_LAW_PROVIDERS;

        CategoryLoadError() {
        }
    }

    public static final class CategoryResult {
        public final List<Object> items = new ArrayList<>();

        public CategoryResult(String title) {
        }
    }

    /**
     * Tree built by the collector: the laws directly in the category, plus one nested CategoryData
     * per sub category that itself gets no sub categories.
     */
    public static final class CategoryData {
        public final List<LawEntity> laws;
        public final List<CategoryData> subCategories;
        public String title;

        public CategoryData() {
            this.laws = new ArrayList<>();
            this.subCategories = new ArrayList<>();
        }
    }

    public static final class CategoryLoadException extends RuntimeException {
        public CategoryLoadException(CategoryLoadError error) {
        }
    }
}
