/*
 * Declares state that can be reset and asked whether it is empty.
 */
package app.upgrade;

public interface ReloadableState {

    void reset();

    boolean isEmpty();
}
