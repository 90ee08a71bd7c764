package app.list;

import android.content.Context;
import android.util.Pair;

import app.law.provider.SelveRa;
import app.law.viewmodel.ViewModelBase;
import download.SelveRaService;
import identifiers.LawAsset;
import identifiers.LawNormIdentifier;
import identifiers.entities.LawEntity;

import common.lib.android.util.logging.Logger;

import java.util.List;

import androidx.databinding.ObservableField;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * ViewModel for the {@link LawAssetsListDialogFragment} class
 */
final public class LawAssetsListDialogViewModel extends ViewModelBase<LawAssetsListDialogViewModel.Callback> {
    /**
     * Law provider to retrieve assets
     */
    public final SelveRaService lawRepository;
    /**
     * Identifier of the law to retrieve assets for
     */
    public final LawNormIdentifier law;

    /**
     * Observable count of assets
     */
    public final ObservableField<Integer> assetCount;

    /**
     * Composite of observables
     */
    public final CompositeDisposable disposables;

    /**
     * Loading starts immediately on construction. Errors are only logged, and assetCount then
     * stays 0.
     */
    public LawAssetsListDialogViewModel(final Context context, final SelveRaService selveRaService, final LawNormIdentifier law, final Logger logger) {
        super(context, logger);

        this.lawRepository = selveRaService;
        this.law = law;
        this.disposables = new CompositeDisposable();

        assetCount = new ObservableField<>(0);

        // The law is fetched first because getAssetsByLaw takes it rather than the identifier.
        // Both travel in a Pair so the callback can pass the law along.
        this.disposables.add(Single.fromCallable(() -> {
            SelveRa provider = lawRepository.getSelveRa(this.law.getProviderId());
            LawEntity lawObj = provider.getLawByMachineReadableAbbreviation(this.law.getMachineReadableAbbreviation());
            return new Pair<>(lawObj, provider.getAssetsByLaw(lawObj));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The count is published even when it is zero. The callback fires only for a
                    // non-empty list, so a law without assets updates assetCount alone.
                    this.assetCount.set(result.second.size());
                    // if there are assets and a current callback
                    if(result.second.size() > 0 && currentItem != null) {
                        // send the callback
                        this.currentItem.onAssetsLoaded(result.first, result.second);
                    }
                }, (e -> logger.error("LawAssetsListDialogFragmentViewModel",
                                    e,
                                    "Error while loading assets of law %s: %s",
                                    this.law.getMachineReadableAbbreviation(),
                                    e.getMessage())
                )));
    }

    /**
     * Callback to show assets
     */
    public interface Callback {
        /**
         * Called when the requested assets have been loaded
         * @param law The law the assets are attached to
         * @param assets The assets
         */
        void onAssetsLoaded(LawEntity law, List<LawAsset> assets);
    }


}
