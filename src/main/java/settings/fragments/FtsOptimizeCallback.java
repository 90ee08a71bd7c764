/*
 * Progress task callback for the full-text index optimisation in DataSettingsFragment: on success
 * it logs and shows a short Snackbar on the fragment's view, and on failure it logs the error
 * after ProgressTask's own onError.
 */
package settings.fragments;

import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

import app.ui.task.ProgressTask;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.settings.DataSettingsFragment;

public class FtsOptimizeCallback extends ProgressTask<Object> {
    public final DataSettingsFragment fragment;

    public FtsOptimizeCallback(DataSettingsFragment fragment, Context context, String title) {
        super(context, title);

        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.logger.info("DataSettingsFragment", "Successfully optimized fts index.");

        Snackbar.make(fragment.getView(), R.string.message_data_rebuild_index_success, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable t) {
        // The base handler runs before the log entry is written.
        super.onError(t);

        fragment.logger.error("DataSettingsFragment", t, "Error while optimizing fts index: %s", t.getMessage());
    }
}
