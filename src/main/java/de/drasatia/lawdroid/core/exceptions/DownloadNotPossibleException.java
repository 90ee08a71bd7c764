package de.drasatia.lawdroid.core.exceptions;

/**
 * A download that was not started: no network, a network the settings do not allow, or the user
 * declined it.
 */
public class DownloadNotPossibleException extends Exception {

    public enum Reason {
        NO_NETWORK,
        NETWORK_NOT_ALLOWED,
        USER_ABORT
    }

    public final Reason reason;

    public DownloadNotPossibleException(String message, Reason reason) {
        super(message);
        this.reason = reason;
    }
}
