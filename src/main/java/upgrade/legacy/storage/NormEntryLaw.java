package upgrade.legacy.storage;

import de.drasatia.lawdroid.core.upgrade.legacy.Law;
import de.drasatia.lawdroid.core.upgrade.legacy.LawNormEntry;

// Norm title, norm flag and norm key of this law are never set, so they are always null
public final class NormEntryLaw extends Law {
    @Override
    public boolean equals(Object otherLaw) {
        // Only LawNormEntry instances can compare equal. Any other type, including another Law,
        // gives false.
        if (otherLaw instanceof LawNormEntry) {
            // Check against other norm entry
            LawNormEntry otherNormEntry = (LawNormEntry) otherLaw;

            if (Boolean.TRUE.equals(otherNormEntry.isNorm) && otherNormEntry.normKey != null) {
                return otherNormEntry.abbreviationMachine.equals(abbreviationMachine)
                        && otherNormEntry.isNorm == null
                        && otherNormEntry.normKey == null;
            } else {
                return otherNormEntry.abbreviationMachine.equals(abbreviationMachine)
                        && otherNormEntry.isNorm == null;
            }

        }

        return false;
    }

    @Override
    public String toString() {
        // Norm fields are printed as the literal "null", matching the class comment.
        return this.abbreviation + "\nNormTitle: " + null +
                "\nIsNorm: " + null + "\nNormKey " + null + "\n";
    }
}
