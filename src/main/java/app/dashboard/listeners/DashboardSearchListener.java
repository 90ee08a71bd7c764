package app.dashboard.listeners;

import com.arlib.floatingsearchview.FloatingSearchView;

import de.drasatia.lawdroid.fragments.dashboard.DashboardFragment;

/**
 * Holds the dashboard fragment. This class declares no methods of its own.
 */
public class DashboardSearchListener implements FloatingSearchView.l_2 {
    public final DashboardFragment fragment;

    public DashboardSearchListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }
}
