/*
 * Holds a selected law norm; the identifier passed to the constructor is not kept.
 */
package app.ui.lawnorm.list;

import identifiers.LawNormIdentifier;
import identifiers.entities.LawNorm;

public final class LawNormSelection {

    public final LawNorm norm;

    public LawNormSelection(LawNormIdentifier identifier, LawNorm norm) {
        this.norm = norm;
    }

}
