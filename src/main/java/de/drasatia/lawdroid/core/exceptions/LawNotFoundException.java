/*
 * Unchecked exception keeping the missing law's name; its message stays null.
 */
package de.drasatia.lawdroid.core.exceptions;

public final class LawNotFoundException extends RuntimeException {
    private final String lawName;

    public LawNotFoundException(String lawName) {
        super();
        this.lawName = lawName;
    }
}
