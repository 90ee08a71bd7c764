package de.drasatia.lawdroid.core.upgrade.legacy;

import java.util.Objects;

/**
 * A law as the JSON stores of data schemes 0 to 4 kept it. Two laws are equal when their machine
 * readable abbreviations are.
 */
public class Law {
    public String title;
    public String abbreviation;
    public String abbreviationMachine;
    public String downloadUrl;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Law)) {
            return false;
        }
        return Objects.equals(abbreviationMachine, ((Law) other).abbreviationMachine);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(abbreviationMachine);
    }

    @Override
    public String toString() {
        return abbreviation;
    }
}
