/*
 * Shows a single law, but only after a chain of setup steps that runs through callbacks on this
 * activity. onCreate builds three helpers, each given this activity as listener, and starts the
 * intro delegate. A finished intro initializes the law storage, a loaded index asks the index
 * handler to load data, and loaded data finally places the LawFragment, using the saved state kept
 * from onCreate. A storage error ends the process through a dialog, and a canceled intro closes
 * the task affinity. onNewIntent swaps the fragment when a different law arrives.
 */
package de.drasatia.lawdroid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.law.LawFragment;

import app.analytics.AnalyticsTracker;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import app.upgrade.ReloadableState;
import app.di.AppComponent;
import app.intro2.IntroActivityDelegate;
import app.intro2.LawIndexHandler;
import app.intro2.LawStorage;
import common.lib.android.util.logging.Logger;
import app.intro3.IntroController;


/**
 * This activity displays a single law.
 * <p>
 * Required intent extras:
 * <ul>
 * <li><em>de.drasatia.lawdroid.lawData</em> - The data about the law that should be displayed in form of a {@link LawNormIdentifier} instance serialized as JSON</li>
 * <li><em>de.drasatia.lawdroid.lawDisplayName</em> - The name of the law that should be displayed. This is only used for display purposes.</li>
 * </ul>
 */
public final class LawActivity extends AppCompatActivity implements IntroActivityDelegate.IntroFinishedListener, LawIndexHandler.Listener, LawStorage.Listener {

    /**
     * The intent extra which indicates the law data to display.
     */
    public static final String EXTRA_LAW_DATA = "de.drasatia.lawdroid.lawData";

    /**
     * The intent extra which indicates the display name of the law currently viewed. This is meant for display purpose only.
     */
    public static final String EXTRA_LAW_DISPLAY_NAME = "de.drasatia.lawdroid.lawDisplayName";

    /**
     * This field and the four below it are filled from the application's AppComponent in onCreate
     * and are null before that.
     */
    public IntroController storageChecker;

    public AnalyticsTracker analyticsTracker;

    public Logger logger;

    public SelveRaService lawRepository;

    public ReloadableState settings;

    /**
     * The current law fragment. loadLawFragment sets it, either restored from saved state or newly
     * built, and onSaveInstanceState saves it again.
     */
    public LawFragment lawFragment;

    public IntroActivityDelegate activityResultHandler;

    public LawStorage lawLoader;

    public LawIndexHandler dataLoader;

    /**
     * The bundle passed to onCreate. It is kept until onDataLoaded because the fragment is only
     * restored or created at the end of the setup chain, not in onCreate itself.
     */
    public Bundle savedState;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_law);
        this.savedState = savedInstanceState;

        final AppComponent component = ((Lawdroid) getApplication()).component;
        storageChecker = component.storageCheckerProvider.get();
        lawRepository = component.selveRaServiceProvider.get();
        settings = component.reloadableStateProvider.get();
        analyticsTracker = component.analyticsTrackerProvider.get();
        logger = component.logger;
        // The helpers are built only after the services they take have been fetched; the intro
        // delegate receives this activity both as host and as finish listener.
        activityResultHandler = new IntroActivityDelegate(this, storageChecker, logger, this);
        lawLoader = new LawStorage(this, lawRepository, logger, this);
        dataLoader = new LawIndexHandler(this, settings, logger, this);

        // Only start is called here; the law fragment is added later from onDataLoaded, not in
        // onCreate.
        activityResultHandler.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check guards against destruction before onCreate reached the assignment.
        if (this.lawLoader != null) {
            this.lawLoader.release();
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // A new intent is acted on only when both intents carry law data and the JSON strings
        // differ, so reopening the same law keeps the current fragment. setIntent comes first so
        // that later getIntent calls, such as the one in onDataLoaded, see the new law. The null
        // bundle and the force flag make loadLawFragment replace the fragment instead of restoring
        // one.
        if (this.getIntent().hasExtra(EXTRA_LAW_DATA) && intent.hasExtra(EXTRA_LAW_DATA)) {
            if (!this.getIntent().getStringExtra(EXTRA_LAW_DATA).equals(intent.getStringExtra(EXTRA_LAW_DATA))) {
                this.setIntent(intent);
                this.loadLawFragment(intent, null, true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation starts a task stack whose only intent is the law list overview,
                // instead of returning to whatever screen launched this one.
                final TaskStackBuilder builder = TaskStackBuilder.create(this);

                builder.addNextIntent(LawListOverviewActivity.createIntent(this));

                builder.startActivities();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // putFragment requires a fragment attached to this fragment manager, so a missing or
        // unadded fragment is simply not saved.
        if (this.lawFragment != null && this.lawFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "de.drasatia.lawdroid.activities.LawActivity.tagFragmentLaw", lawFragment);
        }
    }

    @Override
    public void onStorageError() {
        // The dialog cannot be cancelled, so its only exit is the button, which ends the whole
        // process with System.exit(0).
        this.analyticsTracker.logStorageError();

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(R.string.error_storage_setup_description);
        builder.setTitle(R.string.error_storage_setup_title);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.error_storage_setup_close, (dialog, which) -> System.exit(0));

        builder.show();
    }

    @Override
    public void onIndexLoaded() {
        // A loaded index hands over to the data loader, whose completion arrives in onDataLoaded.
        this.dataLoader.load();
    }

    @Override
    public void onDataLoaded(final boolean dataFound) {
        // Loads from the current intent with the bundle kept in onCreate, so a recreated activity
        // gets its saved fragment back instead of a new one.
        this.loadLawFragment(getIntent(), this.savedState, false);
    }

    @Override
    public void onIntroFinished() {
        // The law storage is initialized only once the intro has finished.
        this.lawLoader.initialize();
    }

    @Override
    public void onIntroCanceled() {
        Toast.makeText(this, R.string.error_intro_aborted, Toast.LENGTH_LONG)
                .show();

        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so the app does not go on without a completed intro.
        this.finishAffinity();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes are forwarded to the intro delegate; the returned
        // intent is not.
        this.activityResultHandler.onActivityResult(requestCode, resultCode);
    }

    public final void loadLawFragment(final Intent intent, final Bundle savedState, final boolean forceNewFragment) {
        // Both extras must be present; otherwise the method returns without touching the fragment.
        if (intent.getExtras() != null &&
                intent.getExtras().containsKey(EXTRA_LAW_DATA) && intent.getExtras().containsKey(EXTRA_LAW_DISPLAY_NAME)) {
            final LawNormIdentifier identifier = new Gson().fromJson(intent.getStringExtra(EXTRA_LAW_DATA), LawNormIdentifier.class);
            final String lawDisplayName = intent.getStringExtra(EXTRA_LAW_DISPLAY_NAME);

            // The fragment is read under the same tag that onSaveInstanceState writes. A failure
            // is logged, and lawFragment keeps whatever it held before, null on a first load.
            if (savedState != null) {
                try {
                    lawFragment = (LawFragment) getSupportFragmentManager().getFragment(savedState, "de.drasatia.lawdroid.activities.LawActivity.tagFragmentLaw");
                } catch (final Exception ex) {
                    this.logger.error("LawActivity", ex, "Error while retrieving fragment from fragment manager: %s", ex.getMessage());
                }
            }

            // forceNewFragment bypasses any restored or held fragment, which is how onNewIntent
            // switches to another law.
            if (lawFragment == null || forceNewFragment) {
                final Bundle arguments = new Bundle();
                // The identifier is parsed from the intent JSON, copied and serialized again into
                // the fragment arguments, next to the display name.
                arguments.putString("lawFragment_lawNormIdentifier", new Gson().toJson(LawNormIdentifier.copyOf(identifier)));
                arguments.putString("lawFragment_lawDisplayName", lawDisplayName);
                final LawFragment fragment = new LawFragment();
                fragment.setArguments(arguments);
                lawFragment = fragment;

                // replace rather than add lets a forced reload swap out the old fragment, and
                // commitNow attaches it at once so onSaveInstanceState can store it.
                this.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.activity_law_root, lawFragment, "de.drasatia.lawdroid.activities.LawActivity.tagFragmentLaw")
                        .commitNow();
            }
        }
    }

    /**
     * Creates the intent for this activity.
     *
     * @param ctx     the context in which this intent will be used
     * @param lawData the data of the law that should be displayed
     * @param title   a name of the law that could be displayed meanwhile the law fragment is loading
     * @return the intent initialized with all necessary extras
     */
    public static Intent createIntent(final Context ctx, final LawNormIdentifier lawData, final String title) {
        final Intent data = new Intent(ctx, LawActivity.class);

        // Written as LawNormIdentifier JSON, the same class loadLawFragment deserializes into.
        data.putExtra(LawActivity.EXTRA_LAW_DATA, new Gson().toJson(LawNormIdentifier.copyOf(lawData)));
        // loadLawFragment requires both keys to be present, so this extra must be written even
        // though it only serves display.
        data.putExtra(LawActivity.EXTRA_LAW_DISPLAY_NAME, title);

        return data;
    }
}
