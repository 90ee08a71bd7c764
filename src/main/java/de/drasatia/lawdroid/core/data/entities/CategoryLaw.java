/*
 * Data holder for one law of a category, known only by its machine-readable abbreviation.
 */
package de.drasatia.lawdroid.core.data.entities;

/**
 * A law listed in a category.
 */
public class CategoryLaw {
    private String machineReadableAbbreviation;

    public String getMachineReadableAbbreviation() {
        return machineReadableAbbreviation;
    }
}
