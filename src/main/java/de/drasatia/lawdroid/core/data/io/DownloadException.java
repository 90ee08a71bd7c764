/*
 * Carries a failed download's message with a code that tells a missing resource or refused access
 * apart from any other failure.
 */
package de.drasatia.lawdroid.core.data.io;

import java.io.IOException;

/**
 * A failed download. An IOException, so callers that rethrow I/O failures pass it on.
 */
public class DownloadException extends IOException {

    public enum DownloadErrorCode {
        NOT_FOUND,
        ACCESS_DENIED,
        OTHER
    }

    /**
     * Public and final, and also readable through getErrorCode.
     */
    public final DownloadErrorCode errorCode;

    public DownloadException(String message, DownloadErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public DownloadErrorCode getErrorCode() {
        return errorCode;
    }
}
