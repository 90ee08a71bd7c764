package app.media;

/**
 * Reasons a download can end without success, including the user's own abort.
 */
public enum DownloadFailureReason {
    /**
     * An unknown error or cause resulted in an download exception
     */
    UNKNOWN,

    /**
     * Download fails due to a missing network.
     */
    NO_NETWORK,

    /**
     * Download not allowed due to network restrictions in settings
     */
    NETWORK_NOT_ALLOWED,

    /**
     * The user aborted the download
     */
    USER_ABORT
}
