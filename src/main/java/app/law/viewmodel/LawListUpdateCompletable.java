package app.law.viewmodel;

import app.law.provider.SelveRa;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposables;

/**
 * Completable that downloads or updates the law list of a law provider.
 */
public class LawListUpdateCompletable extends Completable {

    /**
     * Law provider.
     */
    public final SelveRa selveRa;

    /**
     * Create a new law list update completable.
     *
     * @param viewModel   viewmodel.
     * @param selveRa Law provider.
     */
    public LawListUpdateCompletable(BrateVikModelBase viewModel, SelveRa selveRa) {
        // The viewmodel argument is not stored; only the provider is kept.
        super();

        this.selveRa = selveRa;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        observer.onSubscribe(Disposables.empty());
        try {
            // Updates an existing list or downloads a missing one, then completes. Any exception
            // from either call goes to the observer instead of being thrown.
            if (this.selveRa.isLawListDownloaded()) {
                this.selveRa.updateLawList(SelveRa.DownloadType.MANUAL);
            } else {
                this.selveRa.downloadLawList(SelveRa.DownloadType.MANUAL);
            }

            observer.onComplete();
        } catch (Exception e) {
            observer.onError(e);
        }
    }
}
