/*
 * Shows a feedback dialog that sends the user to this app's store listing. onCreateDialog inflates
 * the feedback layout into a Material alert dialog: the positive button opens the store page for
 * the current package, and the negative button only closes the dialog. show is overridden to add
 * the fragment through a manual transaction and to drop IllegalStateException. A call after the
 * host's state is saved therefore shows nothing instead of crashing.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.drasatia.lawdroid.R;

public final class FeedbackDialogFragment extends DialogFragment {

    public FeedbackDialogFragment() {
        // empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        // A null parent is passed because the builder places the view inside the dialog.
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        builder.setView(dialogView);
        builder.setTitle(R.string.dialog_fb_title);

        builder.setPositiveButton(R.string.dialog_fb_give_fb, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package name is read at click time, so the listing opened is the one for the
                // running app.
                final String packageName = getActivity().getPackageName();
                // The store scheme is tried first; if no app handles it, startActivity throws
                // ActivityNotFoundException and the same listing is opened as a web page.
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                // dismiss runs after either branch, once the store page has been launched.
                dismiss();
            }
        });
        // A null listener still closes the dialog, because alert dialog buttons dismiss it by
        // default.
        builder.setNegativeButton(R.string.dialog_fb_no_fb, null);

        return builder.create();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // The fragment is added with no container view, since the dialog supplies its own
            // window.
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // commit throws IllegalStateException once the host's state is saved; the catch means
            // the dialog is simply not shown in that case.
            transaction.commit();
        } catch (final IllegalStateException e) {
            // empty
        }
    }

}
