package de.drasatia.lawdroid.core.exceptions;

import de.drasatia.lawdroid.core.data.entities.Law;

public final class LawNormNotFoundException extends RuntimeException {
    private final String normName;
    private final Law law;

    /**
     * No message is passed to super, so getMessage() returns null.
     */
    public LawNormNotFoundException(String normName, Law law) {
        super();
        this.normName = normName;
        this.law = law;
    }
}
