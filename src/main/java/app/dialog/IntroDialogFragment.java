/*
 * Shows a one-button intro dialog built from the intro layout, and the button dismisses it. It
 * follows the same pattern as the feedback dialog, including a show override that commits a manual
 * transaction and ignores IllegalStateException, so a call after the host's state is saved shows
 * nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.drasatia.lawdroid.R;

public final class IntroDialogFragment extends DialogFragment {

    public IntroDialogFragment() {
        // empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        // A null parent is passed because the builder places the view inside the dialog.
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_intro, null);
        builder.setView(dialogView);
        builder.setTitle(R.string.dialog_intro_title);
        builder.setPositiveButton(R.string.dialog_intro_close, (dialog, which) -> dismiss());

        return builder.create();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // As in the feedback dialog, the fragment is added without a container, and a commit that
        // fails after state saving leaves it unshown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException ignore) {
            // ignore
        }
    }

}
