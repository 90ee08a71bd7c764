/*
 * Opens one law norm in a LawNormPagerFragment below an up-enabled toolbar. createIntent stores a
 * copy of the LawNormIdentifier as JSON. onCreate requires that extra, then either finds the pager
 * fragment that the fragment manager kept under a fixed tag or builds one from the parsed
 * identifier.
 */
package de.drasatia.lawdroid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.law.norm.pager.LawNormPagerFragment;

import identifiers.LawNormIdentifier;

public final class LawNormActivity extends AppCompatActivity {

    /**
     * This tag is used both to add the pager fragment and to find it again after recreation.
     */
    private static final String TAG_LAW_NORM_PAGER_FRAGMENT = "LawNormActivity_law_norm_pager_fragment";

    public LawNormPagerFragment normPagerFragment;

    /**
     * Creates a new intent to open the given law norm.
     *
     * @param ctx  the context for creating the intent
     * @param norm the norm that should be opened in the intent
     * @return the created intent
     */
    public static Intent createIntent(final Context ctx, final LawNormIdentifier norm) {
        final Intent data = new Intent(ctx, LawNormActivity.class);

        // Stored as LawNormIdentifier JSON, the class onCreate reads it back as.
        data.putExtra("LawNormActivity_law_norm_identifier", new Gson().toJson(LawNormIdentifier.copyOf(norm)));

        return data;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_law_norm);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A missing identifier fails fast with IllegalArgumentException.
        if (!this.getIntent().hasExtra("LawNormActivity_law_norm_identifier")) {
            throw new IllegalArgumentException("LawNormIdentifier not provided in intent extras.");
        }

        // After recreation the manager has re-created the tagged fragment, so this lookup prevents
        // adding a second pager.
        normPagerFragment = (LawNormPagerFragment) this.getSupportFragmentManager().findFragmentByTag(TAG_LAW_NORM_PAGER_FRAGMENT);

        if (normPagerFragment == null) {
            // The intent's JSON is parsed and handed to the fragment factory only when no tagged
            // fragment exists.
            normPagerFragment = LawNormPagerFragment.newInstance(new Gson().fromJson(
                    this.getIntent().getStringExtra("LawNormActivity_law_norm_identifier"),
                    LawNormIdentifier.class));

            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_law_norm_container, normPagerFragment, TAG_LAW_NORM_PAGER_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (normPagerFragment != null) {
            getSupportFragmentManager().saveFragmentInstanceState(normPagerFragment);
        }
    }

}
