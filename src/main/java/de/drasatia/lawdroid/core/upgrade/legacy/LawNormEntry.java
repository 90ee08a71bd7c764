/*
 * Adds norm data to an old law. Equality needs the same machine abbreviation, isNorm flag and norm
 * key, while the norm title plays no part, so one norm stored under two titles counts once.
 */
package de.drasatia.lawdroid.core.upgrade.legacy;

import java.util.Objects;

/**
 * A favorite, history or label entry of data schemes 3 and 4: a whole law, or one of its norms
 * when isNorm is set.
 */
public class LawNormEntry extends Law {
    /**
     * Boxed, so it can hold null; the Objects calls below compare and hash null without failing.
     */
    public Boolean isNorm = false;
    public String normKey;
    public String normTitle;

    public LawNormEntry() {
    }

    /**
     * An entry for the whole law.
     */
    public LawNormEntry(Law law) {
        this.title = law.title;
        this.abbreviation = law.abbreviation;
        this.abbreviationMachine = law.abbreviationMachine;
        this.downloadUrl = law.downloadUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LawNormEntry)) {
            return false;
        }
        final LawNormEntry entry = (LawNormEntry) other;
        return super.equals(other) && Objects.equals(isNorm, entry.isNorm) && Objects.equals(normKey, entry.normKey);
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal entries always get equal
        // hashes.
        return Objects.hash(abbreviationMachine, isNorm, normKey);
    }

    @Override
    public String toString() {
        return abbreviation + "\nNormTitle: " + normTitle + "\nIsNorm: " + isNorm + "\nNormKey " + normKey + "\n";
    }
}
