package de.drasatia.lawdroid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.law.category.LawCategoryFragment;

/**
 * Shows one law category. The categoryUniqueName and categoryName extras are mandatory;
 * selveRaId is optional.
 */
public final class LawCategoryActivity extends AppCompatActivity {

    public LawCategoryFragment categoryFragment;

    /**
     * Creates a new intent describing a transition to this activity. This method automatically assumes that the default law provider is wished to be used.
     *
     * @param ctx          the context to use for transition creation
     * @param catUniqueId  the unique id of the category to show
     * @param categoryName the name of the category to show
     * @return the new intent
     */
    public static Intent createIntent(final Context ctx, final String catUniqueId, final String categoryName) {
        // No provider extra is set, so the fragment receives a null selveRaId.
        final Intent data = new Intent(ctx, LawCategoryActivity.class);

        data.putExtra("categoryUniqueName", catUniqueId);
        data.putExtra("categoryName", categoryName);

        return data;
    }

    /**
     * Creates a new intent describing a transition to this activity which is additionally with a specific law provider.
     *
     * @param ctx          the context to use for transition creation
     * @param providerId   the id of a specific law provider to use
     * @param catUniqueId  the unique id of the category to show
     * @param categoryName the name of the category to show
     * @return the new intent
     */
    public static Intent createIntentWithProvider(
            final Context ctx,
            final String providerId,
            final String catUniqueId,
            final String categoryName
    ) {
        final Intent data = new Intent(ctx, LawCategoryActivity.class);

        data.putExtra("selveRaId", providerId);
        data.putExtra("categoryUniqueName", catUniqueId);
        data.putExtra("categoryName", categoryName);

        return data;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_law_category);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Missing required extras fail immediately with IllegalStateException instead of reaching
        // the fragment.
        if (!this.getIntent().hasExtra("categoryUniqueName")) {
            throw new IllegalStateException("Extra categoryUniqueName must be provided.");
        }
        if (!this.getIntent().hasExtra("categoryName")) {
            throw new IllegalStateException("Extra categoryName must be provided.");
        }

        final String categoryUniqueName = this.getIntent().getStringExtra("categoryUniqueName");
        final String categoryName = this.getIntent().getStringExtra("categoryName");
        // Stays null unless the intent was built with createIntentWithProvider.
        String selveRaId = null;
        if (this.getIntent().hasExtra("selveRaId")) {
            selveRaId = this.getIntent().getStringExtra("selveRaId");
        }

        getSupportActionBar().setTitle(categoryName);

        if (savedInstanceState != null) {
            // On recreation the fragment saved under "dataFragment" is reused, so arguments are
            // only set on a freshly created one.
            categoryFragment = (LawCategoryFragment) this.getSupportFragmentManager().getFragment(savedInstanceState, "dataFragment");
        }

        if (categoryFragment == null) {
            categoryFragment = new LawCategoryFragment();

            final Bundle dataFragmentArguments = new Bundle();

            // A null provider id is stored as a key with a null value.
            dataFragmentArguments.putString("selveRaId", selveRaId);
            dataFragmentArguments.putString("categoryUniqueName", categoryUniqueName);
            dataFragmentArguments.putString("categoryName", categoryName);

            categoryFragment.setArguments(dataFragmentArguments);

            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_law_category_container, categoryFragment, null)
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.categoryFragment != null) {
            // The key must match the one read back in onCreate.
            this.getSupportFragmentManager().putFragment(outState, "dataFragment", categoryFragment);
        }
    }
}
