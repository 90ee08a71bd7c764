/*
 * Drives the screen of one law provider: once its law list is ready, it loads trending laws and
 * law categories as two independent requests. Both run on IO threads and report on the main
 * thread. They share the loading guard, which blocks a new round while set and is cleared by
 * whichever request ends first. The callbacks and the error and refresh handlers write the
 * observable flags and call the attached view, if any; clear() disposes pending requests.
 */
package app.selvera.list;

import android.content.Context;

import androidx.databinding.ObservableBoolean;

import de.drasatia.lawdroid.core.api.ILawdroidApiService;
import de.drasatia.lawdroid.core.data.entities.LawCategory;

import app.law.viewmodel.BrateVikModelBase;
import app.media.DownloadFailureReason;
import app.settings.AppSettings;
import common.app.base.core.law.LawProviderInfo;
import download.SelveRaService;
import identifiers.LawIdentifierFull;
import app.law.trending.TrendingLawsService;

import common.lib.android.util.logging.Logger;

import java.util.List;

import androidx.databinding.ObservableField;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public final class SelveRaViewModel extends BrateVikModelBase<SelveRaViewModel.SelveRaView> {

    public final String providerId;
    public final ILawdroidApiService apiService;
    public final TrendingLawsService lawService;
    public final CompositeDisposable disposables;
    /**
     * Looked up once by providerId in the constructor; its title is read when the law list
     * download fails.
     */
    public ObservableField<LawProviderInfo> provider;
    public ObservableBoolean isLoaded; // trending laws or categories have been loaded
    public ObservableBoolean hasError; // downloading the law list failed
    public ObservableBoolean isLoadingLaws; // trending laws and categories are being loaded
    public ObservableBoolean hasTrendingLaws; // at least one trending law was loaded
    /**
     * Set from the last category result: true when at least one category was returned.
     */
    public ObservableBoolean hasCategories;
    /**
     * Set when a round starts and cleared by either request's callbacks or by the error, empty and
     * refresh handlers; while true, loadTrendingLawsAndCategories returns at once.
     */
    public boolean loading;

    public SelveRaViewModel(Context context, String providerId, SelveRaService selveRaService, ILawdroidApiService apiService, TrendingLawsService downloader, AppSettings appSettings, Logger logger) {
        super(context, logger, selveRaService, appSettings);
        this.loading = false;
        this.providerId = providerId;
        this.apiService = apiService;
        this.lawService = downloader;
        this.isLoaded = new ObservableBoolean(false);
        this.hasError = new ObservableBoolean(false);
        this.isLoadingLaws = new ObservableBoolean(false);
        this.provider = new ObservableField<>(selveRaService.getSelveRaInfo(providerId));
        this.hasTrendingLaws = new ObservableBoolean(false);
        this.hasCategories = new ObservableBoolean(false);
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onLawListDownloadFailed(Throwable error) {
        this.logger.error("SelveRaFragmentViewModel", error, "Error while downloading law list of law provider %s: %s.", this.provider.get().getTitle(), error.getMessage());
        // Only the error flag is set; loading and isLoadingLaws are left as they are.
        this.hasError.set(true);
    }

    @Override
    public void onLawListReady(boolean isNew){
        // Loading starts before the view is told, so when a new round starts the view gets
        // showAction before showLoadingStarted.
        loadTrendingLawsAndCategories();
        if (currentItem != null) {
            ((SelveRaView) currentItem).showLoadingStarted();
        }
    }

    public final void loadTrendingLawsAndCategories() {
        // If the laws are already being loaded, this request can be ignored
        if (loading) {
            return;
        }
        // Set before either request starts, so a second call before one of them finishes returns
        // immediately.
        this.loading = true;
        this.logger.debug("SelveRaFragmentViewModel", "Attempting to load trending laws and categories for law provider with id %s.", this.providerId);
        if (this.currentItem != null) {
            ((SelveRaView) this.currentItem).showAction(SelveRaAction.DOWNLOAD_FAVORITE_LAWS_CATEGORIES);
        }
        // A previous error is cleared at the start of each round.
        this.hasError.set(false);
        this.isLoadingLaws.set(true);

        // Load trending laws on a background thread
        this.disposables.add(Single.create((SingleOnSubscribe<List<LawIdentifierFull>>) subscriber -> {
            List<LawIdentifierFull> trendingLaws = null;
            try {
                trendingLaws = this.lawService.getTrendingLaws(this.providerId, 100);
                subscriber.onSuccess(trendingLaws);
            } catch (Exception e) {
                // The exception is forwarded only while the subscriber is not disposed; otherwise
                // it is dropped.
                if (!subscriber.isDisposed()) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(trendingLaws -> {
            this.logger.info("SelveRaFragmentViewModel", "Successfully loaded %d trending laws for law provider with id %s.", trendingLaws.size(), this.providerId);
            this.isLoadingLaws.set(false);
            this.isLoaded.set(true);
            // isLoaded becomes true after either request succeeds; hasTrendingLaws is true only
            // for a non-empty result, so 0 laws leave it false.
            this.hasTrendingLaws.set(trendingLaws.size() > 0);
            this.loading = false;
            if (this.currentItem != null) {
                ((SelveRaView) this.currentItem).showTrendingLaws(trendingLaws);
            }
        }, error -> {
            this.logger.error("SelveRaFragmentViewModel", error, "Error while loading trending laws for law provider with id %s: %s", this.providerId, error.getMessage());
            // A failure clears the progress state but sets neither hasError nor isLoaded.
            this.isLoadingLaws.set(false);
            this.loading = false;
        }));

        // Runs alongside the trending request; each result clears isLoadingLaws on its own, so the
        // flag turns false as soon as the first of the two finishes.
        this.disposables.add(this.apiService.getLawCategories(this.providerId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(categories -> {
            this.logger.info("SelveRaFragmentViewModel", "Successfully loaded %d law categories for law provider with id %s.", categories.size(), this.providerId);
            this.isLoadingLaws.set(false);
            this.isLoaded.set(true);
            this.hasCategories.set(categories.size() > 0);
            this.loading = false;
            if (this.currentItem != null) {
                ((SelveRaView) this.currentItem).showCategories(categories);
            }
        }, error -> {
            this.logger.error("SelveRaFragmentViewModel", error, "Error while loading law categories for law provider with id %s: %s", this.providerId, error.getMessage());
            this.isLoadingLaws.set(false);
            this.loading = false;
        }));
    }

    /**
     * Clears the progress state and hands the failure reason to the view; the throwable itself is
     * not logged.
     */
    public void onLoadError(Throwable error, DownloadFailureReason reason) throws Exception {
        this.isLoadingLaws.set(false);
        this.loading = false;
        if (this.currentItem != null) {
            ((SelveRaView) this.currentItem).showError(reason);
        }
    }

    /**
     * Like onLoadError but without a reason, and here the view is told before the flags are reset.
     */
    public void onLoadFailed(Throwable error) throws Exception {
        if (this.currentItem != null) {
            ((SelveRaView) this.currentItem).showLoadError();
        }
        this.isLoadingLaws.set(false);
        this.loading = false;
    }

    /**
     * The flags are reset and showLoadingFinished is sent right after the requests start, not when
     * they end. isLoadingLaws is false while results are still pending; the loading guard, which
     * the refresh set, is cleared first, so that the requests start.
     */
    public void refreshLaws() throws Exception {
        this.loading = false;
        loadTrendingLawsAndCategories();
        if (this.currentItem != null) {
            ((SelveRaView) this.currentItem).showLoadingFinished();
        }
        this.isLoadingLaws.set(false);
    }

    /**
     * Resets the progress state after the view has been told to show its empty state.
     */
    public void onRefreshEmpty() throws Exception {
        if (this.currentItem != null) {
            ((SelveRaView) this.currentItem).showEmpty();
        }
        this.isLoadingLaws.set(false);
        this.loading = false;
    }

    @Override
    public void clear() {
        super.clear();
        // Dispose is skipped when the container is already disposed.
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    /**
     * Actions the view can be asked to show; only DOWNLOAD_FAVORITE_LAWS_CATEGORIES is sent from
     * this class.
     */
    public enum SelveRaAction {
        DOWNLOAD_FAVORITE_LAWS_CATEGORIES,
        REMOVE_LAW_LIST,
        UPDATE_LAW_LIST;

    }

    public interface SelveRaView {
        void showLoadError();
        void showTrendingLaws(List<LawIdentifierFull> trendingLaws);
        void showCategories(List<LawCategory> categories);
        void showAction(SelveRaAction action);
        void showError(DownloadFailureReason reason);
        void showLoadingStarted();
        void showEmpty();
        void showLoadingFinished();
    }
}
