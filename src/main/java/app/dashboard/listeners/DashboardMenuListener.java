/*
 * Forwards left-menu open and close events from the search view to the fragment's activity, acting
 * only when that activity implements DrawerHost.
 */
package app.dashboard.listeners;

import com.arlib.floatingsearchview.FloatingSearchView;

import app.law.client.drawer.DrawerHost;
import de.drasatia.lawdroid.fragments.dashboard.DashboardFragment;

/**
 * The search bar's menu button opens and closes the host's navigation drawer.
 */
public class DashboardMenuListener implements FloatingSearchView.OnLeftMenuClickListener {
    public final DashboardFragment fragment;

    public DashboardMenuListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuOpened() {
        // getActivity can be null when the fragment is detached; instanceof is false for null, so
        // the click is then ignored instead of throwing.
        if (fragment.getActivity() instanceof DrawerHost) {
            ((DrawerHost) fragment.getActivity()).openDrawer();
        }
    }

    @Override
    public void onMenuClosed() {
        // Same guard as above; the activity is looked up again on each event rather than cached.
        if (fragment.getActivity() instanceof DrawerHost) {
            ((DrawerHost) fragment.getActivity()).closeDrawer();
        }
    }
}
