/*
 * Maps a tapped drawer item to its destination when the BaseNavigationActivity handler runs it.
 * The four top entries all go to MainActivity and differ only in the MainActivity_tabIndex extra,
 * 0 to 3; the others name a target activity with no extra. Each case calls navigateTo on the
 * activity held by the listener, which decides between going up, reusing the current screen and
 * starting a new activity.
 */
package ui.base;

import android.view.MenuItem;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.AboutActivity;
import de.drasatia.lawdroid.activities.BackupActivity;
import de.drasatia.lawdroid.activities.BillingActivity;
import de.drasatia.lawdroid.activities.LawListOverviewActivity;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.activities.MainActivity;
import de.drasatia.lawdroid.activities.SearchActivity;
import de.drasatia.lawdroid.activities.SettingsActivity;

public class NavigationItemRunnable implements Runnable {
    public final BaseNavigationActivity.NavigationItemSelectedListener listener;
    public final MenuItem menuItem;

    public NavigationItemRunnable(BaseNavigationActivity.NavigationItemSelectedListener listener, MenuItem menuItem) {
        this.listener = listener;
        this.menuItem = menuItem;
    }

    @Override
    public void run() {
        // Case labels must be compile-time constants, so these R.id fields have to be final; an id
        // matching no case falls to default and nothing happens.
        switch (menuItem.getItemId()) {
            case R.id.navigation_top_dashboard:
                // The tab indices follow the menu order: dashboard, favorites, label and history.
                listener.activity.navigateTo(menuItem,
                        MainActivity.class, true,
                        "MainActivity_tabIndex", 0);
                break;
            // For example, favorites sends tabIndex 1; when tapped inside MainActivity itself,
            // navigateTo hands the item to the drawer listener and the extra is not used.
            case R.id.navigation_top_favorites:
                listener.activity.navigateTo(menuItem,
                        MainActivity.class, true,
                        "MainActivity_tabIndex", 1);
                break;
            case R.id.navigation_top_label:
                listener.activity.navigateTo(menuItem,
                        MainActivity.class, true,
                        "MainActivity_tabIndex", 2);
                break;
            case R.id.navigation_top_history:
                listener.activity.navigateTo(menuItem,
                        MainActivity.class, true,
                        "MainActivity_tabIndex", 3);
                break;
            // From here on no extra is sent: extraName is null, and the 0 is never read because
            // hasExtra is false.
            case R.id.navigation_top_search:
                listener.activity.navigateTo(menuItem,
                        SearchActivity.class, false,
                        null, 0);
                break;
            case R.id.navigation_top_law_view:
                listener.activity.navigateTo(menuItem,
                        BrateVikActivity.class, false,
                        null, 0);
                break;
            case R.id.navigation_top_lawlist:
                listener.activity.navigateTo(menuItem,
                        LawListOverviewActivity.class, false,
                        null, 0);
                break;
            case R.id.navigation_bottom_backup:
                listener.activity.navigateTo(menuItem,
                        BackupActivity.class, false,
                        null, 0);
                break;
            case R.id.navigation_bottom_settings:
                listener.activity.navigateTo(menuItem,
                        SettingsActivity.class, false,
                        null, 0);
                break;
            case R.id.navigation_bottom_billing:
                listener.activity.navigateTo(menuItem,
                        BillingActivity.class, false,
                        null, 0);
                break;
            case R.id.navigation_bottom_about:
                listener.activity.navigateTo(menuItem,
                        AboutActivity.class, false,
                        null, 0);
                break;
            default:
                break;
        }
    }
}
