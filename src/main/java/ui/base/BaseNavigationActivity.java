/*
 * Base activity for screens with a navigation drawer: it inflates the subclass layout, wires the
 * NavigationView and DrawerLayout, and keeps the checked drawer item in step with the current
 * screen. A tap on a drawer item closes the drawer and posts a NavigationItemRunnable, which calls
 * navigateTo. The checked item is saved under NAV_ITEM_ID, restored in onCreate, and set from
 * getNavigationItemId in onPostCreate and onResume.
 */
package ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.law.client.drawer.DrawerHost;
import app.law.client.drawer.DrawerStateListener;

import com.google.android.material.navigation.NavigationView;

import de.drasatia.lawdroid.R;

public abstract class BaseNavigationActivity extends AppCompatActivity implements DrawerHost {
    /**
     * Created with the activity, so it posts to the looper of the thread that built it, the main
     * thread for an activity.
     */
    public final Handler handler = new Handler();

    public DrawerLayout drawerLayout;
    public DrawerStateListener drawerListener;
    public NavigationView navigationView;
    /**
     * -1 means no item; onSaveInstanceState stores selectedNavItemId, and pendingNavItemId is
     * reapplied on each resume.
     */
    public int selectedNavItemId = -1;
    public int pendingNavItemId = -1;

    public Toolbar toolbar;
    public abstract int getLayoutResource();
    public abstract int getNavigationItemId();

    @Override
    public void setDrawerStateListener(DrawerStateListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain R.id.navigation and R.id.drawer_layout, since both are
        // dereferenced right after lookup.
        setContentView(getLayoutResource());

        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationItemSelectedListener(this));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                if (drawerListener != null) {
                    drawerListener.onDrawerOpened();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                if (drawerListener != null) {
                    drawerListener.onDrawerClosed();
                }
            }
        });

        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, which passes this test;
            // selectNavigationItem then ignores ids with no matching menu item.
            if (savedInstanceState.getInt("NAV_ITEM_ID") > -1) {
                // was initialized -> try to restore selection
                selectNavigationItem(savedInstanceState.getInt("NAV_ITEM_ID"));
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // restore state
        int navigationItem = getNavigationItemId();
        // 0 means the subclass names no item; a non-zero id overrides the selection restored in
        // onCreate and is remembered for onResume.
        if (navigationItem != 0) {
            selectNavigationItem(navigationItem);
            pendingNavItemId = navigationItem;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning true from the drawer listener lets NavigationView check the tapped item, so
        // this rechecks the screen's own item, for example after returning from another activity.
        if (pendingNavItemId != -1) {
            selectNavigationItem(pendingNavItemId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("NAV_ITEM_ID", selectedNavItemId);
    }

    @Override
    public void selectNavigationItem(int id) {
        MenuItem item = navigationView.getMenu().findItem(id);
        if (item != null) {
            item.setChecked(true);
            selectedNavItemId = id;
        }
    }

    /**
     * If activity is this screen's declared parent, it navigates up to the parent intent; if it is
     * this screen's own class, the item goes to drawerListener and nothing starts; otherwise a new
     * activity starts. The extra is added only when hasExtra is true.
     */
    public final void navigateTo(MenuItem item, Class activity, boolean hasExtra, String extraName, int extraValue) {
        final String parentClass = NavUtils.getParentActivityName(this);
        if (parentClass != null && activity.getName().equals(parentClass)) {
            // can just navigate up
            Intent i = NavUtils.getParentActivityIntent(this);

            if (hasExtra) {
                i.putExtra(extraName, extraValue);
            }

            navigateUpTo(i);
        } else if (getClass().getName().equals(activity.getName())) {
            if (this.drawerListener != null) {
                drawerListener.onNavigationItemSelected(item);
            }
        } else {
            // different activity
            Intent i = new Intent(this, activity);

            if (hasExtra) {
                i.putExtra(extraName, extraValue);
            }

            startActivity(i);
        }
    }

    public final class NavigationItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {
        final BaseNavigationActivity activity;

        public NavigationItemSelectedListener(BaseNavigationActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onNavigationItemSelected(final MenuItem menuItem) {
            // Posting runs navigation after this callback returns, once the drawer close below has
            // begun.
            handler.post(new NavigationItemRunnable(this, menuItem));

            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }

    }

}
