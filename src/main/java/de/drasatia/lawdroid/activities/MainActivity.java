/*
 * onCreate takes its services from the application's component, builds three startup helpers and
 * starts the intro. Their callbacks then form a chain: a finished intro starts storage
 * initialisation, onIndexLoaded starts the index handler's load, and onDataLoaded restores or adds
 * the dashboard fragment. Once the dashboard registers through setTabListener, it receives drawer
 * opening, closing and item selection, plus tab requests carried by new intents. The saved-state
 * bundle is kept from onCreate until the chain reaches onDataLoaded.
 */
package de.drasatia.lawdroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.dashboard.DashboardFragment;

import app.analytics.AnalyticsTracker;
import app.di.AppComponent;
import app.intro2.IntroActivityDelegate;
import app.intro2.LawIndexHandler;
import app.intro2.LawStorage;
import app.intro3.IntroController;
import app.law.client.drawer.DrawerStateListener;
import app.upgrade.ReloadableState;
import common.lib.android.util.logging.Logger;
import core.lawdroid.app.navigation.DashboardNavigation;
import core.lawdroid.app.navigation.TabSelectionHost;
import download.SelveRaService;
import ui.base.BaseDrawerActivity;

/**
 * The launcher and the root of every back stack. It runs the intro, storage and index chain and
 * then shows the dashboard with the tab given in "MainActivity_tabIndex". The drawer items of its
 * four tabs are handed to the dashboard instead of starting this activity again.
 */
public final class MainActivity extends BaseDrawerActivity implements TabSelectionHost, DrawerStateListener,
        IntroActivityDelegate.IntroFinishedListener, LawIndexHandler.Listener, LawStorage.Listener {

    /**
     * The drawer item of each dashboard tab, in the order of the "MainActivity_tabIndex" values.
     */
    private static final int[] TAB_MENU_IDS = {
            R.id.navigation_top_dashboard,
            R.id.navigation_top_favorites,
            R.id.navigation_top_label,
            R.id.navigation_top_history
    };

    /**
     * Filled in onCreate from the application's component.
     */
    public Logger logger;
    public SelveRaService selveRaService;
    public IntroController introController;
    public ReloadableState upgradeState;
    public AnalyticsTracker analyticsTracker;

    public DashboardFragment dashboardFragment;
    /**
     * Set by the dashboard through setTabListener. It stays null until then, so drawer events and
     * new-intent tab requests before registration are dropped.
     */
    public DashboardNavigation tabListener;

    /**
     * Kept from onCreate because the dashboard is restored only in onDataLoaded, at the end of the
     * startup chain.
     */
    public Bundle savedState;

    /**
     * Created in onCreate; each helper reports back to this activity through its listener
     * interface.
     */
    public IntroActivityDelegate introDelegate;
    public LawStorage lawStorage;
    public LawIndexHandler lawIndexHandler;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    public int getNavigationItemId() {
        // Reports the dashboard tab's drawer item as this screen's item.
        return R.id.navigation_top_dashboard;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the application being Lawdroid. The component supplies the logger directly and
        // the other services through providers.
        final AppComponent component = ((Lawdroid) getApplication()).component;

        this.logger = component.logger;
        this.selveRaService = component.selveRaServiceProvider.get();
        this.introController = component.introControllerProvider.get();
        this.upgradeState = component.reloadableStateProvider.get();
        this.analyticsTracker = component.analyticsTrackerProvider.get();

        setDrawerStateListener(this);

        this.introDelegate = new IntroActivityDelegate(this, introController, logger, this);
        this.lawStorage = new LawStorage(this, selveRaService, logger, this);
        this.lawIndexHandler = new LawIndexHandler(this, upgradeState, logger, this);

        // onDataLoaded reads this bundle later to find a dashboard fragment saved before
        // recreation.
        savedState = savedInstanceState;

        // Starts the chain; the container stays empty until onDataLoaded.
        introDelegate.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.lawStorage != null) {
            this.lawStorage.release();
        }
        if (this.lawIndexHandler != null) {
            this.lawIndexHandler.release();
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent, including the tab index read in
        // onDataLoaded.
        setIntent(intent);

        // Reached through up navigation from another drawer screen: switch to the requested tab.
        if (intent.hasExtra("MainActivity_tabIndex") && tabListener != null) {
            // Example: extra 1 picks TAB_MENU_IDS[1], the favorites item, and the dashboard
            // switches tab as if that drawer item had been tapped. With no dashboard registered
            // yet, onDataLoaded takes the tab from the intent instead.
            final MenuItem item = navigationView.getMenu().findItem(TAB_MENU_IDS[intent.getIntExtra("MainActivity_tabIndex", 0)]);
            if (item != null) {
                tabListener.selectTabForMenuItem(item);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a fragment held by this manager can be put into the bundle; putFragment throws
        // IllegalStateException otherwise.
        if (this.dashboardFragment != null && this.dashboardFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "MainActivity_dashboardFragment", dashboardFragment);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intro delegate receives every result, but only its request and result codes.
        this.introDelegate.onActivityResult(requestCode, resultCode);
    }

    /* ============================ startup chain ============================ */

    @Override
    public void onIntroFinished() {
        // Storage setup starts only after the intro has finished.
        this.lawStorage.initialize();
    }

    @Override
    public void onIntroCanceled() {
        Toast.makeText(this, R.string.error_intro_aborted, Toast.LENGTH_LONG).show();
        // Finishes this activity and all those below it in the task, while the toast stays on
        // screen.
        this.finishAffinity();
    }

    @Override
    public void onStorageError() {
        this.analyticsTracker.logStorageError();

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(R.string.error_storage_setup_description);
        builder.setTitle(R.string.error_storage_setup_title);
        // Not cancelable, so the close button is the only way out.
        builder.setCancelable(false);
        // System.exit ends the whole process rather than only finishing this activity.
        builder.setPositiveButton(R.string.error_storage_setup_close, (dialog, which) -> System.exit(0));

        builder.show();
    }

    @Override
    public void onIndexLoaded() {
        this.lawIndexHandler.load();
    }

    @Override
    public void onDataLoaded(final boolean dataFound) {
        // After recreation, the dashboard is looked up under the key onSaveInstanceState used. A
        // failure is logged, and a new dashboard is created below.
        if (savedState != null) {
            try {
                this.dashboardFragment = (DashboardFragment) getSupportFragmentManager().getFragment(savedState, "MainActivity_dashboardFragment");
            } catch (final Exception ex) {
                this.logger.error("MainActivity", ex, "Error while retrieving fragment from fragment manager: %s", ex.getMessage());
            }
        }

        // Also covers the first launch and a failed restore.
        if (this.dashboardFragment == null) {
            // Uses tab index 0, the dashboard tab, when the intent carries no extra.
            this.dashboardFragment = DashboardFragment.newInstance(getIntent().getIntExtra("MainActivity_tabIndex", 0));

            // commitNow adds the fragment synchronously, so it is attached before this method
            // returns.
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_main_container, dashboardFragment, null)
                    .commitNow();
        }
    }

    /* ============================ dashboard host ============================ */

    @Override
    public void setTabListener(final DashboardNavigation listener) {
        this.tabListener = listener;
    }

    @Override
    public void setSelectedMenuId(final int menuId) {
        // Checks the drawer item through the base class's selectNavigationItem.
        selectNavigationItem(menuId);
    }

    @Override
    public void onDrawerOpened() {
        // Drawer events that arrive before the dashboard registers are dropped.
        if (tabListener != null) {
            tabListener.openLeftMenu();
        }
    }

    @Override
    public void onDrawerClosed() {
        if (tabListener != null) {
            tabListener.closeLeftMenu();
        }
    }

    @Override
    public void onNavigationItemSelected(final MenuItem item) {
        // A drawer item tap becomes a tab switch in the dashboard; without a registered dashboard,
        // the tap does nothing here.
        if (tabListener != null) {
            tabListener.selectTabForMenuItem(item);
        }
    }
}
