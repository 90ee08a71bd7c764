package app.law.viewmodel;

import android.content.Context;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException;

import app.settings.AppSettings;
import download.SelveRaService;
import identifiers.LawIdentifierFull;
import common.lib.android.util.logging.Logger;

import java.util.List;

/**
 * Base class for all view models, which represent data that should be downloaded
 * @param <T> Type of the callback
 */
public abstract class LawDownloadViewModel<T extends LawDownloadViewModel.Callback> extends BrateVikModelBase<T> {

    /**
     * Adds the user-facing handling of download and delete results. Each handler does nothing
     * while currentItem is null.
     */
    public LawDownloadViewModel(Context context, Logger cache, SelveRaService selveRaService, AppSettings settings) {
        super(context, cache, selveRaService, settings);
    }

    /**
     * Send a callback that this item has been downloaded
     * @param item The item that has been downloaded
     * @implNote Call {@link #currentItem}{@link Callback#showMessage(String)}
     *          to show the user a message
     */
    @Override
    public void onLawDownloaded(LawIdentifierFull item) {
        if(this.currentItem != null) {
            // update progress
            this.currentItem.setProgress(1);
            // Quantity 1 selects the singular plural form, and the law's abbreviation fills its
            // placeholder instead of a count.
            this.currentItem.showMessage(context.getResources().getQuantityString(R.plurals.message_law_downloaded, 1, item.getAbbreviation()));
        }

    }

    /**
     * Send a callback that multiple laws has been deleted
     * @param items The laws which has been deleted
     * @implNote Call {@link #currentItem}{@link Callback#showMessage(String)}
     *          to show the user a message
     */
    @Override
    public void onLawsDeleted(List<LawIdentifierFull> items) {
        if(this.currentItem != null) {
            // The number of deleted laws is passed as the maximum. No progress value is set on
            // delete.
            this.currentItem.setMaximum(items.size());
            // items must hold at least one law. With more than one, the count fills the message (3
            // laws give "3"). With exactly one, items.get(0) supplies its abbreviation.
            this.currentItem.showMessage(context.getResources().getQuantityString(R.plurals.message_laws_deleted, items.size(), items.size() > 1 ? items.size() : items.get(0).getAbbreviation()));
        }
    }

    /**
     * Send a callback that multiple laws have been downloaded
     * @param items The list of downloaded law(s)
     * @implNote Call {@link #currentItem}{@link Callback#showMessage(String)}
     *          to show the user a message
     */
    @Override
    public void onLawsDownloaded(List<LawIdentifierFull> items) {
        // The number of downloaded laws sets the progress, selects the plural form and fills the
        // message.
        if(this.currentItem != null) {
            // update progress
            this.currentItem.setProgress(items.size());
            this.currentItem.showMessage(context.getResources().getQuantityString(R.plurals.message_law_downloaded, items.size(), items.size()));
        }
    }

    /**
     * Send a callback that an error occurred (or multiple) while downloading a
     * list of law(s)
     * @param t The error which occurred
     * @param items The laws which could not be downloaded
     * @implNote This method calls {@link #currentItem}{@link Callback#showError(String)}
     *          to inform the user about the error.
     */
    @Override
    public void onLawsDownloadError(Throwable t, List<LawIdentifierFull> items) {
        if(this.currentItem != null) {
            String message;
            // Only the three listed reasons get a specific plural message. Any other reason, and
            // any Throwable that is not a DownloadNotPossibleException, falls back to the generic
            // string with the count, which has no plural forms.
            if (t instanceof DownloadNotPossibleException) {
                DownloadNotPossibleException dex = (DownloadNotPossibleException) t;
                switch (dex.reason) {
                    case NO_NETWORK:
                        message = context.getResources().getQuantityString(R.plurals.error_laws_download_network_unavailable, items.size(), items.size());
                        break;
                    case NETWORK_NOT_ALLOWED:
                        message = context.getResources().getQuantityString(R.plurals.error_laws_download_network_not_allowed, items.size(), items.size());
                        break;
                    case USER_ABORT:
                        message = context.getResources().getQuantityString(R.plurals.error_laws_download_network_user_abort, items.size(), items.size());
                        break;
                    default:
                        message = context.getString(R.string.error_laws_download_multiple, items.size());
                }
            } else {
                message = context.getString(R.string.error_laws_download_multiple, items.size());
            }


            this.currentItem.showError(message);
        }
    }

    /**
     * Send a callback that an error occurred (or multiple) while downloading a
     * law
     * @param t The error which occurred
     * @param item The law which could not be downloaded
     * @implNote This method calls
     *          {@link #currentItem}{@link Callback#showError(String)} to inform the user about the error.
     */
    @Override
    public void onLawDownloadError(Throwable t, LawIdentifierFull item) {
        if(this.currentItem != null) {
            String message;
            // This is the same mapping as the list variant, but with quantity 1 and the
            // abbreviation as argument. The singular forms of these plurals therefore receive
            // text, not a number.
            if (t instanceof DownloadNotPossibleException) {
                DownloadNotPossibleException dex = (DownloadNotPossibleException) t;
                switch (dex.reason) {
                    case NO_NETWORK:
                        message = context.getResources().getQuantityString(R.plurals.error_laws_download_network_unavailable, 1, item.getAbbreviation());
                        break;
                    case NETWORK_NOT_ALLOWED:
                        message = context.getResources().getQuantityString(R.plurals.error_laws_download_network_not_allowed, 1, item.getAbbreviation());
                        break;
                    case USER_ABORT:
                        message = context.getResources().getQuantityString(R.plurals.error_laws_download_network_user_abort, 1, item.getAbbreviation());
                        break;
                    default:
                        message = context.getString(R.string.error_laws_download_one, item.getAbbreviation());
                }
            } else {
                message = context.getString(R.string.error_laws_download_one, item.getAbbreviation());
            }


            this.currentItem.showError(message);
        }
    }

    /**
     * Send a callback that an error occurred (or multiple) while deleting a
     * law(s)
     * @param items The law which should be deleted
     * @param t The error which occurred
     */
    @Override
    public void onLawsDeleteError(List<LawIdentifierFull> items, Throwable t) {
        if(this.currentItem != null) {
            // Same rule as onLawsDeleted: items must not be empty. One law shows its abbreviation;
            // more than one show the count.
            this.currentItem.showError(context.getResources().getQuantityString(R.plurals.error_laws_delete, items.size(), items.size() > 1 ? items.size() : items.get(0).getAbbreviation()));
        }
    }

    /**
     * Callback used in the base model
     */
    public interface Callback {
        //---
        //- Show messages
        //---
        /**
         * Show an information message to the user
         * @param info Message which should be shown to the user
         */
        void showMessage(String info);

        /**
         * Show an error message to the user
         * @param msg Message which should be shown to the user
         */
        void showError(String msg);


        //---
        //- Progress helper
        //---

        /**
         * Set the maximum possible of objects
         * @param max The maximum
         */
        void setMaximum(int max);

        /**
         * Update the progress with the given value
         * @param advance The progress value
         */
        void setProgress(int advance);
    }
}
