package de.drasatia.lawdroid.core.upgrade.legacy;

/**
 * A label of data schemes 3 and 4, holding law norm entries.
 */
public class LawLabel extends LawLabelGeneric<LawNormEntry> {
}
