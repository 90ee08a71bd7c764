/*
 * Hosts the SearchFragment behind the same intro, storage and index chain that BrateVikActivity
 * uses. onCreate takes the services from the AppComponent, builds the three handlers and starts
 * the intro. Each listener callback starts the next step, and onDataLoaded ends the chain by
 * restoring the search fragment or adding a new one. Cancelling the intro, or a storage error,
 * ends the activity instead. The fragment is saved under KEY_searchFragment and looked up twice:
 * once in onCreate and again in onDataLoaded.
 */
package de.drasatia.lawdroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.search.SearchFragment;

import app.analytics.AnalyticsTracker;
import download.SelveRaService;
import app.upgrade.ReloadableState;
import app.di.AppComponent;
import ui.base.BaseDrawerActivity;
import app.intro2.IntroActivityDelegate;
import app.intro2.LawIndexHandler;
import app.intro2.LawStorage;
import app.intro3.IntroController;
import common.lib.android.util.logging.Logger;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Activity for searching, that hosts the {@link SearchFragment}.
 */
public final class SearchActivity extends BaseDrawerActivity implements IntroActivityDelegate.IntroFinishedListener, LawIndexHandler.Listener, LawStorage.Listener {

    /*
    Activity base class overrides
     */
    @Override
    public int getNavigationItemId(){
        return R.id.navigation_top_search;
    }

    @Override
    public int getLayoutResource(){
        return R.layout.activity_search;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes only the request and result codes to the intro delegate; the data intent is
        // dropped.
        setupHandler.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onDataLoaded, which restores the fragment again once the index is ready.
        this.savedState = savedInstanceState;

        // setup toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Shows the up arrow in the toolbar set up by the base class.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Needs the Lawdroid application class, whose component provides each service below.
        AppComponent component = ((Lawdroid) getApplication()).component;
        logger = component.logger;
        lawRepository = component.selveRaServiceProvider.get();
        lawStorage = component.introControllerProvider.get();
        lawIndex =  component.reloadableStateProvider.get();
        lawCache = component.analyticsTrackerProvider.get();

        // restore fragment instance
        if(savedInstanceState != null)
            this.searchFragment = (SearchFragment) getSupportFragmentManager().getFragment(savedInstanceState, KEY_searchFragment);

        // setup handlers
        setupHandler = new IntroActivityDelegate(this, lawStorage, logger, this);
        // Handlers must exist before start() starts the intro, storage and index chain that
        // leads to onDataLoaded.
        searchHandler = new LawStorage(this, lawRepository, logger, this);
        lawIndexHandler = new LawIndexHandler(this, lawIndex, logger, this);

        setupHandler.start();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if(searchHandler != null)
            searchHandler.release();
    }


    /* instance state saving */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment manager only accepts a fragment it holds, so the fragment is saved only
        // after it has been added.
        if(searchFragment != null && searchFragment.isAdded()){
            getSupportFragmentManager().putFragment(outState, KEY_searchFragment, searchFragment);
        }
    }


    @Override
    public void onIntroCanceled(){
        Toast.makeText(this, R.string.error_intro_aborted, Toast.LENGTH_LONG).show();
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity.
        finishAffinity();
    }

    @Override
    public void onIntroFinished(){
        // Starts the storage step; a failure arrives as onStorageError.
        searchHandler.initialize();
    }


    // Activity members
    public Logger logger;
    public SelveRaService lawRepository;
    public IntroController lawStorage;
    public LawStorage searchHandler;
    public LawIndexHandler lawIndexHandler;
    public IntroActivityDelegate setupHandler;
    public ReloadableState lawIndex;
    public AnalyticsTracker lawCache;

    // fragment members
    private static final String KEY_searchFragment = "searchActivity_searchFragment";
    /**
     * Null on a fresh start, in which case onDataLoaded skips the lookup and builds a new
     * fragment.
     */
    public Bundle savedState;
    public SearchFragment searchFragment;

    @Override
    public void onStorageError(){
        lawCache.logStorageError();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(R.string.error_storage_setup_description);
        builder.setTitle(R.string.error_storage_setup_title);
        // dialog may not be cancelled
        builder.setCancelable(false);
        // The dialog cannot be cancelled, so this button, which ends the process, is the only way
        // out.
        builder.setPositiveButton(R.string.error_storage_setup_close, (dialog, which) -> System.exit(0));
        builder.show();
    }

    @Override
    public void onDataLoaded(boolean wasUpToDate){
        if(savedState != null){
            try{
                // This overwrites the value from onCreate; if the lookup throws, the assignment
                // never happens and the onCreate value stays.
                searchFragment = (SearchFragment) getSupportFragmentManager().getFragment(savedState, KEY_searchFragment);
            } catch (Exception e){
                logger.error("SearchActivity", e, "Error while retrieving fragment from fragment manager: %s", e.getMessage());
            }
        }

        if(searchFragment == null){
            SearchFragment fragment = new SearchFragment();
            // The fragment gets an empty arguments bundle rather than none.
            fragment.setArguments(new Bundle());
            searchFragment = fragment;


            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The commit is asynchronous, so the fragment is attached after this method returns.
            transaction.add(R.id.activity_search_root, searchFragment, null);
            transaction.commit();
        }
    }

    @Override
    public void onIndexLoaded(){
        // The index is started only after storage is ready, so onDataLoaded always follows a
        // ready storage.
        lawIndexHandler.load();
    }
}
