/*
 * Hosts the settings overview and opens a settings page for each position picked in it. onCreate
 * reads the two_pane resource, restores or adds the OverviewSettingsFragment, and makes itself
 * that fragment's listener. onPositionSelected maps the picked id to a preference fragment. In
 * two-pane mode the page goes into a separate detail container; otherwise it replaces the overview
 * on the back stack, and the toolbar's home button pops it again.
 */
package de.drasatia.lawdroid.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.PreferenceFragmentCompat;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.settings.AppearanceSettingsFragment;
import de.drasatia.lawdroid.fragments.settings.DataSettingsFragment;
import de.drasatia.lawdroid.fragments.settings.GeneralSettingsFragment;
import de.drasatia.lawdroid.fragments.settings.HistorySettingsFragment;
import de.drasatia.lawdroid.fragments.settings.MiscSettingsFragment;
import de.drasatia.lawdroid.fragments.settings.OverviewSettingsFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.di.AppComponent;
import ui.base.BaseDrawerActivity;
import common.lib.android.util.logging.Logger;

/**
 * Settings activity, that holds the settings fragments for the overview and editing actual settings
 */
public final class SettingsActivity extends BaseDrawerActivity implements OverviewSettingsFragment.OnPositionSelectedListener {
    /**
     * Taken from the two_pane resource, so it follows the device configuration and decides where
     * onPositionSelected places a page.
     */
    public boolean twoPane;
    public Logger logger;
    public OverviewSettingsFragment overviewFragment;

    @Override
    public int getNavigationItemId(){
        return R.id.navigation_bottom_settings;
    }

    @Override
    public int getLayoutResource(){
        return R.layout.activity_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponent component = ((Lawdroid) getApplication()).component;
        logger = component.logger;

        // setup tool bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        twoPane = getResources().getBoolean(R.bool.two_pane);

        if(savedInstanceState != null){
            overviewFragment = (OverviewSettingsFragment) getSupportFragmentManager().getFragment(savedInstanceState, FRAGMENT_overviewKey);
        }

        if(overviewFragment == null){
            OverviewSettingsFragment fragment = new OverviewSettingsFragment();
            Bundle arguments = new Bundle();
            // The overview gets twoPane under data_selectFirst, so it preselects its first entry
            // only when a detail pane is shown beside it.
            arguments.putBoolean("data_selectFirst", twoPane);
            fragment.setArguments(arguments);
            overviewFragment = fragment;

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(R.id.activity_settings_root_menu, overviewFragment, null);
            transaction.commit();
        }

        // These fields are set on every create, on a restored fragment just as on a new one.
        overviewFragment.listener = this;
        overviewFragment.selectionEnabled = twoPane;
    }

    /* constants */
    private static final String FRAGMENT_overviewKey = "data_overviewSettingsFragment";

    @Override
    public void onPositionSelected(int id){
        logger.info("SettingsActivity", "New preference fragment requested: %s", id);
        PreferenceFragmentCompat fragment = null;
        // Position ids map one to one, for example 2 opens DataSettingsFragment.
        switch (id){
            case 0:
                fragment = new GeneralSettingsFragment();
                break;
            case 1:
                fragment = new AppearanceSettingsFragment();
                break;
            case 2:
                fragment = new DataSettingsFragment();
                break;
            case 3:
                fragment = new HistorySettingsFragment();
                break;
            case 4:
                fragment = new MiscSettingsFragment();
                break;
            // Any other id leaves fragment null, so no transaction is made.
            default:
        }

        if(fragment != null){
            if(twoPane){
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // In two-pane mode the page replaces the detail container without a back stack
                // entry, so back does not step through earlier pages.
                transaction.replace(R.id.activity_settings_root, fragment, null);
                transaction.commit();
            } else {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                // enter, exit, pop enter and pop exit animations
                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                transaction.replace(R.id.activity_settings_root_menu, fragment, null);
                // add to back stack without a name
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        final int itemId = item.getItemId();

        if(itemId != android.R.id.home)
            return super.onOptionsItemSelected(item);

        // Home acts as back: in single-pane mode it pops an open page off the back stack.
        onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Unlike the other activities here, the overview fragment is saved without first checking
        // that it is added.
        getSupportFragmentManager().putFragment(outState, FRAGMENT_overviewKey, this.overviewFragment);
    }
}
