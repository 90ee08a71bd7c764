/*
 * Screen that shows the about content inside the base drawer layout, with up navigation on the
 * action bar. On first creation it places a new AboutDialogFragment with an empty argument bundle
 * into the about container; the two overrides supply the layout and the highlighted bottom
 * navigation entry.
 */
package de.drasatia.lawdroid.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.about.AboutDialogFragment;

import ui.base.BaseDrawerActivity;

public final class AboutActivity extends BaseDrawerActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // another one here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }

        final Bundle arguments = new Bundle();
        final Fragment fragment = new AboutDialogFragment();
        fragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction()
                .add(
                        R.id.activity_about_container,
                        fragment,
                        null
                ).commit();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_about;
    }

    @Override
    public int getNavigationItemId() {
        return R.id.navigation_bottom_about;
    }
}
