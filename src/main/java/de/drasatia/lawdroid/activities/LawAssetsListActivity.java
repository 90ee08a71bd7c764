/*
 * Lists the assets of one law in a fragment below a toolbar titled with the law's short name. The
 * static start method validates its arguments, turns the LawEntity into a LawNormIdentifier and
 * puts it into the intent as JSON. onCreate reads it back and creates the list fragment, or reuses
 * one saved in onSaveInstanceState after recreation.
 */
package de.drasatia.lawdroid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.assets.list.LawAssetsListDialogFragment;

import identifiers.LawNormIdentifier;
import identifiers.entities.LawEntity;

public final class LawAssetsListActivity extends AppCompatActivity {


    public Fragment assetsFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_law_assets_list);

        // Both extras must be present; without them onCreate sets neither the toolbar nor a
        // fragment, and the screen stays empty.
        if (this.getIntent().getExtras().containsKey("LawAssetsListActivity_lawNormIdentifier") &&
                this.getIntent().getExtras().containsKey("LawAssetsListActivity_lawDisplayableShortName")) {
            final LawNormIdentifier lawNormIdentifier = new Gson().fromJson(this.getIntent().getExtras().getString("LawAssetsListActivity_lawNormIdentifier"), LawNormIdentifier.class);
            final String lawShortDisplayableName = this.getIntent().getExtras().getString("LawAssetsListActivity_lawDisplayableShortName");

            final Toolbar toolbar = findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);

            // The localized title is a format string filled with the short name, which start takes
            // from the law's abbreviation.
            getSupportActionBar().setTitle(String.format(getString(R.string.fragment_dialog_law_assets_list_title), lawShortDisplayableName));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (savedInstanceState != null) {
                // Restores the fragment saved under this same key in onSaveInstanceState.
                assetsFragment = getSupportFragmentManager().getFragment(savedInstanceState, "LawAssetsListActivity_lawAssetsListFragment");
            }

            // a restored fragment is already attached to the container
            if (this.assetsFragment == null) {
                this.assetsFragment = LawAssetsListDialogFragment.newInstance(lawNormIdentifier);

                this.getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_law_assets_list_container, assetsFragment, null)
                        .commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The fragment is saved whenever one is held, so the next onCreate can look it up under
        // this key.
        if (this.assetsFragment != null) {
            this.getSupportFragmentManager().putFragment(outState, "LawAssetsListActivity_lawAssetsListFragment", this.assetsFragment);
        }
    }

    /**
     * Initiates showing of this activity.
     *
     * @param ctx the context to be used for creating the intent
     * @param law the law to display assets for
     */
    public static void start(final Context ctx, final LawEntity law) {
        // Null arguments fail fast with IllegalArgumentException, before any intent is built.
        if (ctx == null) {
            throw new IllegalArgumentException("Argument ctx might not be null");
        }
        if (law == null) {
            throw new IllegalArgumentException("Argument lawEntity might not be null");
        }

        // The entity is converted into an identifier so that the intent carries only identifier
        // JSON.
        final LawNormIdentifier lawNormIdentifier = new LawNormIdentifier(law);

        final Intent intent = new Intent(ctx, LawAssetsListActivity.class);
        // Written as LawNormIdentifier JSON, matching the class onCreate deserializes into.
        // The short name is only used for the toolbar title.
        intent.putExtra("LawAssetsListActivity_lawNormIdentifier", new Gson().toJson(LawNormIdentifier.copyOf(lawNormIdentifier)));
        intent.putExtra("LawAssetsListActivity_lawDisplayableShortName", law.getAbbreviation());

        ctx.startActivity(intent);
    }
}
