package app.dashboard.listeners;

import com.arlib.floatingsearchview.FloatingSearchView;

import de.drasatia.lawdroid.fragments.dashboard.DashboardFragment;

/**
 * Holds the dashboard fragment. This class declares no methods of its own.
 */
public class DashboardMenuListener implements FloatingSearchView.j {
    public final DashboardFragment fragment;

    public DashboardMenuListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }
}
