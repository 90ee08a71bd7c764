/*
 * Wraps one old law and compares by it, so under Law's equals two items match when their machine
 * abbreviations do; two null laws also match.
 */
package de.drasatia.lawdroid.core.upgrade.legacy;

import java.util.Objects;

/**
 * A quick list entry of the old JSON store.
 */
public class LawNormQuicklistItem {
    public Law law;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LawNormQuicklistItem)) {
            return false;
        }
        return Objects.equals(law, ((LawNormQuicklistItem) other).law);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(law);
    }
}
