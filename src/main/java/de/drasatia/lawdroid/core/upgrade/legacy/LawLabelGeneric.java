/*
 * Holds a titled list of entries of any type, appended in order through addItem; the entries take
 * no part in equality or hashing, so a set keeps only one of two labels with the same title,
 * whatever their entries.
 */
package de.drasatia.lawdroid.core.upgrade.legacy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A label of the old JSON stores with its entries. Two labels are equal when their titles are.
 */
public class LawLabelGeneric<T> {
    public String title;
    public List<T> lawNormEntries = new ArrayList<>();

    public void addItem(T item) {
        lawNormEntries.add(item);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LawLabelGeneric)) {
            return false;
        }
        return Objects.equals(title, ((LawLabelGeneric<?>) other).title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(title);
    }
}
