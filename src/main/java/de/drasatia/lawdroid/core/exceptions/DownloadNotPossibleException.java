package de.drasatia.lawdroid.core.exceptions;

/**
 * A download that cannot start, with the reason why.
 */
public final class DownloadNotPossibleException extends RuntimeException {

    public enum DownloadFailureReason {
        NO_NETWORK,
    }

    public final DownloadFailureReason reason;

    public DownloadNotPossibleException(String message, DownloadFailureReason reason) {
        super(message);
        this.reason = reason;
    }
}
