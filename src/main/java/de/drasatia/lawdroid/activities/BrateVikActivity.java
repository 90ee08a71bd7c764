/*
 * Shows one law norm in a BrateVikFragment once a chain of setup steps has run. Other screens
 * start it through the static helpers, which write the target identifier into the intent as Gson
 * JSON; onCreate reads it back. onCreate then builds the intro delegate, the law storage and the
 * index handler, and starts the intro. Each listener callback starts the next step: intro finished
 * starts the storage, onIndexLoaded starts the index, and onDataLoaded finally restores or adds
 * the fragment. Cancelling the intro, or a storage error, ends the activity instead.
 */
package de.drasatia.lawdroid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.law.view.BrateVikFragment;

import app.analytics.AnalyticsTracker;
import download.ItemHolder;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import identifiers.entities.LawNorm;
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
import com.google.gson.Gson;

/**
 * Provides interface implementations required by the setup and law view access handlers
 */
public final class BrateVikActivity extends BaseDrawerActivity implements IntroActivityDelegate.IntroFinishedListener, LawIndexHandler.Listener, LawStorage.Listener {
    /**
     * Extra holding the identifier as a string, written by startBrateVik and createIntent and read
     * back in onCreate as a LawNormIdentifier.
     */
    private static final String LAW_ABBREVIATION_PARAMETER = "BrateVikActivity.LAW_NORM_IDENTIFIER";
    /**
     * Bundle key that onSaveInstanceState writes the fragment under and onDataLoaded looks it up
     * with.
     */
    private static final String KEY_brateVikFragment = "BrateVikActivity_brateVikFragment";


    /**
     * The identifier comes from the LawNormIdentifier constructor that takes an ItemHolder, and
     * then goes through startBrateVik like every other start.
     */
    public static void startBrateVikFromAlias(Context context, ItemHolder alias){
        startBrateVik(context, new LawNormIdentifier(alias));
    }

    public static void startBrateVikFromEntry(Context context, LawNorm lawNorm) {
        // Maps a LawNorm onto the identifier: it is marked as a norm, lawAbbreviation becomes the
        // machine-readable abbreviation, abbreviation the section, title the paragraph and
        // selveRaId the provider id.
        LawNormIdentifier entry = new LawNormIdentifier();
        entry.setNorm(true);
        entry.setMachineReadableAbbreviation(lawNorm.lawAbbreviation);
        entry.setSection(lawNorm.abbreviation);
        entry.setParagraph(lawNorm.title);
        entry.setProviderId(lawNorm.selveRaId);

        startBrateVik(context, entry);
    }

    public static void startBrateVik(Context context, LawNormIdentifier toDisplay){
        final Intent intent = new Intent(context, BrateVikActivity.class);
        // Copying into LawNormIdentifier first means the written string and the read in
        // onCreate use the same concrete class, whatever implementation toDisplay is.
        final String lawNormJson = new Gson().toJson(LawNormIdentifier.copyOf(toDisplay));
        intent.putExtra(LAW_ABBREVIATION_PARAMETER, lawNormJson);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as startBrateVik, for callers that start it themselves.
     */
    public static Intent createIntent(Context context, LawNormIdentifier identifier){
        final Intent intent = new Intent(context, BrateVikActivity.class);
        final String lawNormJson = new Gson().toJson(LawNormIdentifier.copyOf(identifier));
        intent.putExtra(LAW_ABBREVIATION_PARAMETER, lawNormJson);
        return intent;
    }


    /**
     * attributes
     */
    public LawNormIdentifier lawNormReference;
    /**
     * Every field below is set in onCreate: the services from the application's AppComponent, and
     * the three handlers right after them.
     */
    public IntroController storageHelper;
    public LawStorage brateVikHandler;
    public SelveRaService lawRepository;
    public LawIndexHandler lawIndexHandler;
    public ReloadableState lawIndex;
    public AnalyticsTracker lawCache;
    public Logger logger;
    public IntroActivityDelegate setupHandler;

    // view attributes
    public Bundle savedState;
    /**
     * Null until onDataLoaded restores or creates it, so a state save before the data is loaded
     * stores no fragment.
     */
    public BrateVikFragment brateVikFragment;

    @Override
    public int getNavigationItemId() {
        return R.id.navigation_top_law_view;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_law_view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes reach the intro delegate; the data intent is not
        // passed on.
        setupHandler.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the Lawdroid application class, which holds the component every provider
        // is taken from.
        AppComponent component = ((Lawdroid) getApplication()).component;
        storageHelper = component.introControllerProvider.get();
        lawRepository = component.selveRaServiceProvider.get();
        lawIndex = component.reloadableStateProvider.get();
        lawCache = component.analyticsTrackerProvider.get();
        logger = component.logger;

        // Kept because the fragment is restored only in onDataLoaded, after onCreate has
        // returned.
        savedState = savedInstanceState;

        // Without the extra lawNormReference stays null, and onDataLoaded then creates a
        // fragment with no norm.
        if(getIntent().hasExtra(LAW_ABBREVIATION_PARAMETER)){
            String lawNormJson = getIntent().getStringExtra(LAW_ABBREVIATION_PARAMETER);
            this.lawNormReference =  new Gson().fromJson(lawNormJson, LawNormIdentifier.class);
        }

        // All three handlers must exist before start() runs. The chain goes intro finished,
        // storage start, storage ready, index start, index ready, and then the fragment is shown.
        setupHandler = new IntroActivityDelegate(this, storageHelper, logger, this);
        brateVikHandler =  new LawStorage(this, lawRepository, logger, this);
        lawIndexHandler = new LawIndexHandler(this, lawIndex, logger, this);

        setupHandler.start();
    }


    @Override
    public void onDestroy(){
        super.onDestroy();

        // Guards against onDestroy running before onCreate has built the storage handler.
        if(brateVikHandler != null)
            brateVikHandler.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment only works for a fragment the manager holds, so the fragment is saved only
        // once it has been added.
        if(brateVikFragment != null && brateVikFragment.isAdded()){
            getSupportFragmentManager().putFragment(outState, KEY_brateVikFragment, brateVikFragment);
        }
    }


    @Override
    public void onIntroCanceled(){
        Toast.makeText(this, R.string.error_intro_aborted, Toast.LENGTH_LONG).show();
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, not just this screen.
        finishAffinity();
    }

    @Override
    public void onIntroFinished(){
        // Second link of the chain: a storage failure comes back through onStorageError, and
        // success leads on towards onIndexLoaded.
        brateVikHandler.initialize();
    }

    @Override
    public void onStorageError(){
        lawCache.logStorageError();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(R.string.error_storage_setup_description);
        builder.setTitle(R.string.error_storage_setup_title);
        // dialog may not be cancelled
        builder.setCancelable(false);
        // Because the dialog cannot be cancelled, its button is the only way out, and it ends the
        // whole process.
        builder.setPositiveButton(R.string.error_storage_setup_close, (dialog, which) -> System.exit(0));
        builder.show();
    }

    @Override
    public void onDataLoaded(boolean wasUpToDate){
        if(savedState != null){
            try{
                // A fragment found here has already been re-attached by the fragment manager, so
                // the block below does not add it a second time.
                brateVikFragment = (BrateVikFragment) getSupportFragmentManager().getFragment(savedState, KEY_brateVikFragment);
            } catch (Exception e) {
                // A failed lookup is only logged; brateVikFragment stays null and a fresh fragment
                // is built below.
                logger.error("BrateVikActivity", e, "Error while retrieving fragment from fragment manager: %s", e.getMessage());
            }
        }

        if(brateVikFragment == null){
            // With no identifier from the intent, the fragment is built without arguments;
            // otherwise newInstance hands it the norm to show.
            if(lawNormReference == null){
                brateVikFragment = new BrateVikFragment();
            } else {
                brateVikFragment = BrateVikFragment.newInstance(lawNormReference);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.activity_law_view_container, brateVikFragment, null);
            // The commit is asynchronous, so the fragment is attached on a later pass of the main
            // thread and not before this method returns.
            transaction.commit();
        }
    }

    @Override
    public void onIndexLoaded(){
        // The index is loaded only when this callback arrives, so onDataLoaded can never come
        // before it.
        lawIndexHandler.load();
    }
}
