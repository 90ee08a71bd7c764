/*
 * Progress task callback for deleting the law lists data: on completion it shows a long Snackbar
 * with the matching message on DataSettingsFragment's view, and failures go to ProgressTask's
 * inherited onError.
 */
package settings.fragments;

import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

import app.ui.task.ProgressTask;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.settings.DataSettingsFragment;

public class LawListsDataDeletedCallback extends ProgressTask<Object> {
    public final DataSettingsFragment fragment;

    public LawListsDataDeletedCallback(DataSettingsFragment fragment, Context context, String title) {
        super(context, title);

        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        Snackbar.make(fragment.getView(), R.string.message_law_lists_data_deleted, Snackbar.LENGTH_LONG).show();
    }
}
