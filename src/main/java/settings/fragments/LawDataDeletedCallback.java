/*
 * Progress task callback for deleting law data: when the task completes, it shows a long Snackbar
 * with the deletion message on DataSettingsFragment's view.
 */
package settings.fragments;

import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

import app.ui.task.ProgressTask;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.settings.DataSettingsFragment;

public class LawDataDeletedCallback extends ProgressTask<Object> {
    /**
     * The fragment supplies the view the Snackbar is attached to.
     */
    public final DataSettingsFragment fragment;

    public LawDataDeletedCallback(DataSettingsFragment fragment, Context context, String title) {
        super(context, title);

        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        Snackbar.make(fragment.getView(), R.string.message_law_data_deleted, Snackbar.LENGTH_LONG).show();
    }
}
