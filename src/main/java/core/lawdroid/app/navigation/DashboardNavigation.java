package core.lawdroid.app.navigation;

import android.view.MenuItem;

/**
 * What the host's drawer calls on the dashboard: keep the search bar's menu button in step with the
 * drawer, and select the tab of a drawer item.
 */
public interface DashboardNavigation {
    void openLeftMenu();

    void closeLeftMenu();

    void selectTabForMenuItem(MenuItem item);
}
