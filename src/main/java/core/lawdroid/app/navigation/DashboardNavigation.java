/*
 * Implemented by the dashboard and called by MainActivity, which passes drawer opening, closing
 * and item selection on to the tabs.
 */
package core.lawdroid.app.navigation;

import android.view.MenuItem;

/**
 * The tabbed dashboard as its {@link TabSelectionHost} drives it.
 */
public interface DashboardNavigation {
    void openLeftMenu();

    void closeLeftMenu();

    void selectTabForMenuItem(MenuItem item);
}
