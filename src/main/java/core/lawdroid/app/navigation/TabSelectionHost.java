package core.lawdroid.app.navigation;

/**
 * A host (the main activity) whose drawer items stand for the dashboard's tabs.
 */
public interface TabSelectionHost {
    /** The dashboard to tell of drawer events, or null when it goes. */
    void setTabListener(DashboardNavigation listener);

    /** Marks the drawer item of the tab shown. */
    void setSelectedMenuId(Integer menuId);
}
