/*
 * Callbacks that a fragment registers through DrawerHost.setDrawerStateListener to follow the
 * drawer and its selected menu items.
 */
package app.law.client.drawer;

import android.view.MenuItem;

/**
 * Hears the drawer of a {@link DrawerHost} open and close, and gets the items that lead to the
 * host's own screen.
 */
public interface DrawerStateListener {
    void onDrawerOpened();

    void onDrawerClosed();

    void onNavigationItemSelected(MenuItem item);
}
