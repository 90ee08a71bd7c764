/*
 * Adds an ActionBarDrawerToggle to the navigation base activity, tying the toolbar's home button
 * to the drawer layout. onCreate finds the toolbar in the layout and attaches it, onPostCreate and
 * configuration changes keep the toggle in sync, and setupToolbar detaches a toolbar again.
 */
package ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import de.drasatia.lawdroid.R;

public abstract class BaseDrawerActivity extends BaseNavigationActivity {
    public ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar2;

    /**
     * Acts only when given the toolbar currently attached: it clears the action bar and removes
     * the toggle from the drawer; any other toolbar leaves everything unchanged.
     */
    public void setupToolbar(Toolbar toolbar) {
        if (this.toolbar2 == toolbar) {
            this.toolbar2 = null;

            setSupportActionBar(null);

            if (this.drawerToggle != null) {
                this.drawerLayout.removeDrawerListener(this.drawerToggle);
                this.drawerToggle = null;
            }
        }
    }

    public void attachToolbar(Toolbar toolbar) {
        this.toolbar2 = toolbar;
        setSupportActionBar(this.toolbar2);

        // An earlier toggle is removed, as in setupToolbar, before a new one is built for this
        // toolbar.
        if (this.drawerToggle != null) {
            this.drawerLayout.removeDrawerListener(this.drawerToggle);
        }
        // Built with the toolbar so its home icon drives the drawer; it is registered as a drawer
        // listener to follow open and close, and syncState sets the icon to the drawer's current
        // state.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar2, R.string.drawer_open, R.string.drawer_close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);

        this.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.drawerToggle != null) {
            // refresh the toggle's indicator and sync its state
            this.drawerToggle.onConfigurationChanged(newConfig);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view and assigns drawerLayout, which findViewById and
        // attachToolbar need, so it has to run first.
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        if (toolbar != null) {
            attachToolbar(toolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home press never reaches the superclass: the method returns true only when the toggle
        // consumed it, and false otherwise.
        if (item.getItemId() == android.R.id.home) {
            // toggle the drawer when the home button is enabled as drawer indicator
            if (this.drawerToggle != null && this.drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the toggle again after creation has finished; skipped when no toolbar was
        // attached.
        if (this.drawerToggle != null) {
            this.drawerToggle.syncState();
        }
    }

    @Override
    public int getLayoutResource() {
        return 0;
    }
    @Override
    public int getNavigationItemId() {
        // Returning 0 makes BaseNavigationActivity.onPostCreate skip selecting a navigation item.
        return 0;
    }
}
