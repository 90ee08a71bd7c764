package app.law.viewmodel;

import android.content.Context;

import app.ui.task.ProgressTask;

/**
 * Handle callbacks after the law list has been downloaded.
 */
public class LawListDownloadCallback extends ProgressTask<Object> {

    /**
     * Viewmodel.
     */
    public final BrateVikModelBase viewModel;

    /**
     * Create a new callback.
     *
     * @param viewModel Viewmodel.
     * @param context Android context.
     * @param message Message to show during the task.
     */
    public LawListDownloadCallback(BrateVikModelBase viewModel, Context context, String message) {
        super(context, message);
        this.viewModel = viewModel;
    }
    /**
     * Reports true, unlike the already-downloaded case in downloadLawList, which passes false.
     */
    @Override
    public void onComplete() {
        this.viewModel.logger.info("BrateVikModelBase", "Law list has been downloaded successfully.");
        this.viewModel.onLawListReady(true);
    }

    @Override
    public void onError(Throwable e) {
        // The base task handles the error first; the viewmodel hook runs afterwards, with the same
        // hook used for state-check failures.
        super.onError(e);
        viewModel.logger.error("BrateVikModelBase", e, "Error while downloading law list: %s.", e.getMessage());
        this.viewModel.onLawListDownloadFailed(e);
    }
}
