/*
 * Completable that downloads or updates each given law through its provider from the view model's
 * registry, one law at a time in list order, logging which path each law takes.
 */
package de.drasatia.lawdroid.viewModels;

import de.drasatia.lawdroid.core.data.providers.SelveRa;
import de.drasatia.lawdroid.core.data.entities.Law;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.List;

public final class DownloadLawsCompletable extends Completable {

    final ArchitectureComponentsViewModelBase viewModel;

    final List laws;

    public DownloadLawsCompletable(ArchitectureComponentsViewModelBase viewModel, List laws) {
        this.viewModel = viewModel;
        this.laws = laws;
    }

    @Override
    protected final void subscribeActual(CompletableObserver observer) {
        // The empty disposable given to the observer is the only cancellation signal this loop
        // checks.
        Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        try {
            // download the laws
            for(Law law: (List<Law>)laws) {
                // Checked before each law, so disposal stops the loop between laws but not during
                // a provider call.
                if(disposable.isDisposed()) return;
                SelveRa provider = viewModel.providerRegistry.getProvider(law.getProviderId());
                if(provider.isDownloaded(law)) {
                    viewModel.logger.debug("ArchitectureComponentsViewModelBase", "Law %s is already downloaded, updating it.", law.getMachineReadableAbbreviation());
                    provider.update(law, SelveRa.DownloadSource.MANUAL);
                } else {
                    viewModel.logger.debug("ArchitectureComponentsViewModelBase", "Law %s hasn't been downloaded yet, downloading it.", law.getMachineReadableAbbreviation());
                    provider.download(law, SelveRa.DownloadSource.MANUAL);
                }
            }
            // After disposal the observer gets neither completion nor an error.
            if(!disposable.isDisposed()) observer.onComplete();
        } catch (Exception e) {
            if(!disposable.isDisposed()) observer.onError(e);
        }
    }
}
