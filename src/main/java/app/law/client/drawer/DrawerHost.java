/*
 * Lets a hosted fragment drive the activity's drawer and register a DrawerStateListener for its
 * events.
 */
package app.law.client.drawer;

/**
 * An activity with a navigation drawer that a hosted fragment can open, close and listen to.
 */
public interface DrawerHost {
    void setDrawerStateListener(DrawerStateListener listener);

    void openDrawer();

    void closeDrawer();

    void selectNavigationItem(int id);
}
