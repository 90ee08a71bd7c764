/*
 * Drives a ProgressDialog from an Rx stream. A STARTED state opens the dialog, any other state
 * closes it, and Integer values move its bar. onError closes the dialog and may show an alert for
 * download failures. The dialog reference is the only state these callbacks share, so progress
 * values take effect only between STARTED and the closing state. Subclasses still have to supply
 * onComplete.
 */
package app.ui.task;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.observers.DisposableObserver;

/**
 * onNext() receives either ProgressState values, which open or close the dialog, or Integer progress
 * values. Any other type is ignored.
 */
public abstract class ProgressTask<T> extends DisposableObserver<T> {
    public final String message;
    public final boolean indeterminate;
    public final int maxProgress;
    public final Context context;

    /**
     * Null whenever no dialog is showing; onNext and onError test it before each use.
     */
    public ProgressDialog dialog;

    public ProgressTask(@NonNull Context context, @NonNull String message, boolean indeterminate, int maxProgress) {
        this.context = context;
        this.message = message;
        this.indeterminate = indeterminate;
        this.maxProgress = maxProgress;
    }

    public ProgressTask(@NonNull Context context, @NonNull String message) {
        this.context = context;
        this.message = message;
        this.indeterminate = false;
        this.maxProgress = 0;
    }

    @Override
    public void onNext(T task) {
        if(task instanceof ProgressState) {
            switch ((ProgressState)task) {
                case STARTED:
                    try {
                        // When the indeterminate flag is set, a horizontal bar from 0 to
                        // maxProgress is built by hand. Otherwise ProgressDialog.show opens a
                        // spinner dialog, and the two-argument constructor always takes this path.
                        if(this.indeterminate) {
                            this.dialog = new ProgressDialog(context);
                            this.dialog.setIndeterminate(false);
                            this.dialog.setMax(this.maxProgress);
                            this.dialog.setProgress(0);
                            this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            this.dialog.setTitle(context.getString(R.string.please_wait));
                            this.dialog.setMessage(message);
                            this.dialog.show();
                        } else {
                            this.dialog = ProgressDialog.show(this.context, context.getString(R.string.please_wait), message);
                            this.dialog.setIndeterminate(true);
                        }
                    } catch (Exception ex) {
                        // ignored
                    }
                break;
                default:
                    if(dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) {
                            // ignored
                        } finally {
                            // Cleared even when dismiss throws, so later Integer values are
                            // dropped instead of reaching a stale dialog.
                            dialog = null;
                        }
                    }
                break;
            }
        } else if(task instanceof Integer) {
            if(dialog != null) {
                try {
                    // The value is passed as is and counts against maxProgress in the horizontal
                    // style, so 50 with a max of 200 fills a quarter.
                    dialog.setProgress((Integer) task);
                } catch (Exception ex) {
                    // ignored
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed before any alert, and unlike in onNext() a failing dismiss is not caught
        // here.
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // USER_ABORT and every exception of another type end here with no alert; the remaining
        // download reasons get one.
        if(e instanceof DownloadNotPossibleException && ((DownloadNotPossibleException) e).reason != DownloadNotPossibleException.Reason.USER_ABORT) {
            final MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this.context);
            alertDialog.setTitle(android.R.string.dialog_alert_title);
            alertDialog.setPositiveButton(android.R.string.ok, null);
            // Only the two network reasons set a message; any other reason shows the alert with
            // its title and OK button only.
            if(((DownloadNotPossibleException) e).reason == DownloadNotPossibleException.Reason.NETWORK_NOT_ALLOWED) {
                alertDialog.setMessage(R.string.task_download_law_fail_network_settings);
            } else if(((DownloadNotPossibleException) e).reason == DownloadNotPossibleException.Reason.NO_NETWORK) {
                alertDialog.setMessage(R.string.task_download_law_fail_no_network);
            }

            alertDialog.show();
        }
    }

    public enum ProgressState {
        STARTED,
        FINISHED
    }
}
