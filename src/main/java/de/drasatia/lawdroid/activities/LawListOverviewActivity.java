/*
 * Shows the law list overview in the base drawer layout after the same setup chain used for a
 * single law. onCreate fetches services from the application's AppComponent, builds the intro
 * delegate, the law storage and the index handler with this activity as their listener, keeps the
 * saved state and starts the delegate. The callbacks then advance step by step: a finished intro
 * initializes storage, a loaded index triggers data loading, and loaded data restores or adds the
 * overview fragment. A storage error ends the process, and a canceled intro closes the task
 * affinity.
 */
package de.drasatia.lawdroid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.law.list.overview.LawListOverviewFragment;

import app.analytics.AnalyticsTracker;
import download.SelveRaService;
import app.upgrade.ReloadableState;
import app.di.AppComponent;
import ui.base.BaseDrawerActivity;
import app.intro2.IntroActivityDelegate;
import app.intro2.LawIndexHandler;
import app.intro2.LawStorage;
import common.lib.android.util.logging.Logger;
import app.intro3.IntroController;

/**
 * This activity can be used for showing a list of laws.
 */
public final class LawListOverviewActivity extends BaseDrawerActivity implements IntroActivityDelegate.IntroFinishedListener, LawIndexHandler.Listener, LawStorage.Listener {

    /**
     * This field and the four below it are filled in onCreate from the application's AppComponent
     * and stay null before that.
     */
    public Logger logger;

    public IntroController storageChecker;

    public SelveRaService lawRepository;

    public ReloadableState settings;

    public AnalyticsTracker analyticsTracker;

    public LawListOverviewFragment overviewFragment;

    /**
     * The bundle from onCreate, kept because the fragment is only restored in onDataLoaded, at the
     * end of the setup chain.
     */
    public Bundle savedState;

    public IntroActivityDelegate activityResultHandler;

    public LawStorage lawLoader;

    public LawIndexHandler dataLoader;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_law_list;
    }

    @Override
    public int getNavigationItemId() {
        return R.id.navigation_top_lawlist;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppComponent component = ((Lawdroid) getApplication()).component;

        this.logger = component.logger;
        this.lawRepository = component.selveRaServiceProvider.get();
        this.storageChecker = component.storageCheckerProvider.get();
        this.settings = component.reloadableStateProvider.get();
        this.analyticsTracker = component.analyticsTrackerProvider.get();

        // The delegate and the loaders take the services fetched above, so these assignments must
        // follow them.
        this.activityResultHandler = new IntroActivityDelegate(this, storageChecker, logger, this);

        lawLoader = new LawStorage(this, lawRepository, logger, this);

        dataLoader = new LawIndexHandler(this, settings, logger, this);

        savedState = savedInstanceState;

        // No fragment is added here; it appears only once onDataLoaded runs.
        activityResultHandler.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the law storage; the null check covers destruction before onCreate assigned it.
        if (this.lawLoader != null) {
            this.lawLoader.release();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // putFragment only works for a fragment attached to this manager, hence the isAdded check.
        if (this.overviewFragment != null && this.overviewFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "LawListActivity_lawListOverviewFragment", overviewFragment);
        }
    }

    @Override
    public void onStorageError() {
        this.analyticsTracker.logStorageError();

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(R.string.error_storage_setup_description);
        builder.setTitle(R.string.error_storage_setup_title);
        builder.setCancelable(false);
        // The dialog is not cancelable, and its only button ends the process with System.exit(0).
        builder.setPositiveButton(R.string.error_storage_setup_close, (dialog, which) -> System.exit(0));

        builder.show();
    }

    @Override
    public void onIndexLoaded() {
        this.dataLoader.load();
    }

    @Override
    public void onDataLoaded(final boolean dataFound) {
        // The restore uses the key written in onSaveInstanceState. A failure is logged, and a
        // fresh fragment is added instead.
        if (savedState != null) {
            try {
                this.overviewFragment =
                        (LawListOverviewFragment) getSupportFragmentManager().getFragment(savedState, "LawListActivity_lawListOverviewFragment");
            } catch (final Exception ex) {
                this.logger.error("LawListOverviewActivity", ex, "Error while retrieving fragment from fragment manager: %s", ex.getMessage());
            }
        }

        if (this.overviewFragment == null) {
            this.overviewFragment = new LawListOverviewFragment();

            // commitNow attaches the fragment immediately, so a following onSaveInstanceState
            // finds it added.
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_law_list_root, overviewFragment, null)
                    .commitNow();
        }
    }

    @Override
    public void onIntroFinished() {
        // The law storage is initialized only after the intro has finished.
        this.lawLoader.initialize();
    }

    @Override
    public void onIntroCanceled() {
        Toast.makeText(this, R.string.error_intro_aborted, Toast.LENGTH_LONG)
                .show();

        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        this.finishAffinity();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes reach the intro delegate; the result intent is not
        // passed on.
        this.activityResultHandler.onActivityResult(requestCode, resultCode);
    }

    /**
     * Creates the intent for this activity.
     *
     * @param ctx the context in which this intent will be used
     * @return the intent initialized with all necessary extras
     */
    public static Intent createIntent(final Context ctx) {
        // The intent carries no extras because the overview needs no arguments.
        return new Intent(ctx, LawListOverviewActivity.class);
    }
}
