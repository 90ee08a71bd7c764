/*
 * An unchecked exception, so it passes through methods that have no throws clause; its reason
 * field says which obstacle stopped the download.
 */
package de.drasatia.lawdroid.core.exceptions;

/**
 * A download that cannot start, with the reason why: no network, a network the settings do not
 * allow, or the user declined it.
 */
public final class DownloadNotPossibleException extends RuntimeException {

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
