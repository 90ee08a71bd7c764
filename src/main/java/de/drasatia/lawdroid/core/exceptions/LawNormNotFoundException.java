/*
 * Unchecked exception keeping a norm name with its LawEntity; the no-argument super call leaves
 * the message null.
 */
package de.drasatia.lawdroid.core.exceptions;

import identifiers.entities.LawEntity;

public final class LawNormNotFoundException extends RuntimeException {
    private final String normName;
    private final LawEntity law;

    public LawNormNotFoundException(String normName, LawEntity law) {
        super();
        this.normName = normName;
        this.law = law;
    }
}
