package app.law.viewmodel;

import android.content.Context;

import app.ui.task.ProgressTask;

import java.util.List;

/**
 * Handle callbacks after multiple laws are downloaded.
 */
public class LawsDownloadCallback extends ProgressTask<Object> {

    /**
     * Viewmodel.
     */
    public final BrateVikModelBase viewModel;
    /**
     * List of downloaded/updated laws.
     */
    public final List laws;

    /**
     * Create a new callback.
     *
     * @param viewModel Viewmodel.
     * @param context Android context.
     * @param message Message to show during the task.
     * @param b Show progress bar?
     * @param i Max progress.
     * @param laws List of downloaded/updated laws.
     */
    public LawsDownloadCallback(BrateVikModelBase viewModel, Context context, String message, boolean b, int i, List laws) {
        // Message, progress-bar flag and maximum go to ProgressTask unchanged. The list is kept so
        // both outcomes receive it.
        super(context, message, b, i);
        this.viewModel = viewModel;
        this.laws = laws;
    }

    @Override
    public void onComplete() {
        this.viewModel.logger.info("BrateVikModelBase", "Downloaded %d laws.", laws.size());
        // Receives the whole list, counted after duplicate removal.
        this.viewModel.onLawsDownloaded(laws);
    }

    @Override
    public void onError(Throwable e) {
        // Base error handling runs before the log and the hook. The hook gets the full list,
        // including laws already processed.
        super.onError(e);
        viewModel.logger.error("BrateVikModelBase", e, "Error while downloading %d laws: %s", laws.size(), e.getMessage());
        this.viewModel.onLawsDownloadError(e, laws);
    }
}
