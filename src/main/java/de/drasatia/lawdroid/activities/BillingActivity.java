/*
 * Screen that hosts a BillingFragment in the base drawer layout. onSaveInstanceState stores the
 * fragment in the saved state under a fixed key, and onCreate reads it back under the same key
 * when the activity is recreated. A new fragment is added only when nothing could be restored.
 */
package de.drasatia.lawdroid.activities;

import android.os.Bundle;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.billing.BillingFragment;

import ui.base.BaseDrawerActivity;
import common.lib.android.util.logging.Logger;

public final class BillingActivity extends BaseDrawerActivity {

    public Logger logger;

    public BillingFragment billingFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger = ((Lawdroid) getApplication()).component.logger;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            // A failed lookup is logged rather than thrown, which leaves billingFragment null so
            // the branch below builds a replacement.
            try {
                billingFragment = (BillingFragment) getSupportFragmentManager()
                        .getFragment(savedInstanceState, "BillingActivity_billingFragment");
            } catch (final Exception ex) {
                this.logger.error("BillingActivity", ex, "Error while retrieving fragment from fragment manager: %s", ex.getMessage());
            }
        }

        if (billingFragment == null) {
            billingFragment = new BillingFragment();

            // commitNow attaches the fragment before onCreate returns, so isAdded is already true
            // if state is saved right afterwards.
            this.getSupportFragmentManager().beginTransaction()
                    .add(
                            R.id.activity_billing_root,
                            billingFragment,
                            null
                    ).commitNow();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // putFragment only accepts a fragment currently held by this fragment manager, hence the
        // isAdded check.
        if (this.billingFragment != null && this.billingFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "BillingActivity_billingFragment", billingFragment);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_billing;
    }

    @Override
    public int getNavigationItemId() {
        return R.id.navigation_bottom_billing;
    }
}
