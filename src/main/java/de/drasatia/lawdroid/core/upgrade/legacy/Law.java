/*
 * Maps the fields of an old stored law onto the identifier methods: both name and description
 * return title, toString gives the short abbreviation, and the provider id is the same fixed
 * string for every instance.
 */
package de.drasatia.lawdroid.core.upgrade.legacy;

import java.util.Objects;

import identifiers.LawIdentifierFull;

/**
 * A law as the JSON stores of data schemes 0 to 4 kept it. Two laws are equal when their machine
 * readable abbreviations are. Those schemes knew only the German federal law provider.
 */
public class Law implements LawIdentifierFull {
    public String title;
    public String abbreviation;
    public String abbreviationMachine;
    public String downloadUrl;

    @Override
    public String getMachineReadableAbbreviation() {
        return abbreviationMachine;
    }

    @Override
    public String getProviderId() {
        return "gii";
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getAbbreviation() {
        return abbreviation;
    }

    @Override
    public String getDescription() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Law)) {
            return false;
        }
        // Objects.equals makes two laws that both lack a machine abbreviation equal.
        return Objects.equals(abbreviationMachine, ((Law) other).abbreviationMachine);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null abbreviation, so equal laws always share a hash.
        return Objects.hashCode(abbreviationMachine);
    }

    @Override
    public String toString() {
        return abbreviation;
    }
}
