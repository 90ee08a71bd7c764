/*
 * A single no-argument callback for a dialog action; no dialog, button or result is passed to it.
 */
package app.dialog;

public interface DialogCallback {

    void onAction();

}
