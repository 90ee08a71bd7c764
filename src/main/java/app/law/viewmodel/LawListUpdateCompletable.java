package app.law.viewmodel;

import app.law.reader.core.law.provider.SelveRa;

import u.b.d;

/**
 * Completable that downloads or updates the law list of a law provider.
 */
public class LawListUpdateCompletable extends u.b.b {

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
    public void b(d observer) {
        try {
            // Updates an existing list or downloads a missing one, then completes. Any exception
            // from either call goes to the observer instead of being thrown.
            if (this.selveRa.isLawListDownloaded()) {
                this.selveRa.updateLawList(SelveRa.DownloadType.MANUAL);
            } else {
                this.selveRa.downloadLawList(SelveRa.DownloadType.MANUAL);
            }

            observer.a();
        } catch (Exception e) {
            observer.a(e);
        }
    }
}
