/*
 * Carries a law norm identifier as an event object to subscribers.
 */
package app.ui.lawnorm;

import identifiers.LawNormIdentifier;

public final class NormEventHolder {

    public final LawNormIdentifier event;

    public NormEventHolder(LawNormIdentifier event) {
        this.event = event;
    }
}
