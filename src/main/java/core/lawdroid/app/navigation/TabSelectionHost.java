/*
 * MainActivity implements it. setTabListener registers the dashboard for drawer events, and
 * setSelectedMenuId checks a drawer item by its menu id.
 */
package core.lawdroid.app.navigation;

/**
 * The activity around a tabbed fragment: it hands drawer events to the tabs and checks the drawer
 * item of the selected tab.
 */
public interface TabSelectionHost {
    void setTabListener(DashboardNavigation listener);

    void setSelectedMenuId(int menuId);
}
