/*
 * Shows one law label through a LawLabelFragment inside a data-bound layout with an up-enabled
 * toolbar. Callers use createIntent, which passes only the label's id. onCreate checks that the id
 * is present and, unless the fragment manager already holds a fragment under the fixed tag,
 * creates one from that id.
 */
package de.drasatia.lawdroid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.labels.LawLabelFragment;

import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import app.client.core.databinding.ActivityLawLabelBinding;

public final class LawLabelActivity extends AppCompatActivity {

    public LawLabelFragment labelFragment;

    public static Intent createIntent(final Context ctx, final LawLabelModel label) {

        final Intent data = new Intent(ctx, LawLabelActivity.class);
        // Only the label's id is put into the intent, not the model.
        data.putExtra("LawLabelActivity_labelModelId", label.id);
        return data;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActivityLawLabelBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_law_label);

        this.setSupportActionBar((Toolbar) binding.getRoot().findViewById(R.id.toolbar));

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing id fails fast, before any fragment is created.
        if (!getIntent().hasExtra("LawLabelActivity_labelModelId")) {
            throw new IllegalArgumentException("DATA_LABEL_MODEL_ID not found in intent extras.");
        }

        // The lookup by tag finds the fragment that the manager re-created after recreation, since
        // it was added under this same tag.
        labelFragment = (LawLabelFragment) this.getSupportFragmentManager().findFragmentByTag("LawLabelActivity_lawLabelFragment");

        if (labelFragment == null) {
            // The -1 default applies only if the extra is not a long, since its presence was
            // checked above.
            labelFragment = LawLabelFragment.newInstanceById(getIntent().getLongExtra("LawLabelActivity_labelModelId", -1L));

            this.getSupportFragmentManager().beginTransaction()
                    .add(binding.container.getId(), labelFragment, "LawLabelActivity_lawLabelFragment")
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (labelFragment != null) {
            this.getSupportFragmentManager().putFragment(outState, "LawLabelActivity_lawLabelFragment", labelFragment);
        }
    }

}
