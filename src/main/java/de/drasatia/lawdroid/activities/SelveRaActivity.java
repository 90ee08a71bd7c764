/*
 * Shows one law provider, given by a selveRaId, in a SelveRaFragment. createIntent puts the id
 * into the intent, and onCreate refuses to run without it. onCreate then restores the saved
 * fragment or builds a new one with the id as its argument, and places it in the container.
 * onSaveInstanceState saves the fragment again under the same tag.
 */
package de.drasatia.lawdroid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.law.provider.SelveRaFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Activity that shows contents of a law provider, that is loaded in a {@link SelveRaFragment}.
 */
public final class SelveRaActivity extends AppCompatActivity {
    /**
     * One key serves both as the intent extra and as the fragment argument, so the id keeps the
     * same name at both stages.
     */
    private static final String PARAM_selveRaId = "param_selveRaId";
    /**
     * Used both as the fragment transaction tag and as the saved-state key.
     */
    private static final String TAG_selveRaFragment = "tag_selveRaFragment";


    /**
     * Creates an intent for starting the activity with the given law provider id.
     */
    public static Intent createIntent(Context packageContext, String selveRaId){
        // Failing here, on the caller's side, keeps a null id from reaching the intent at all.
        if(selveRaId == null)
            throw new IllegalArgumentException("Parameter selveRaId might not be null.");

        Intent starter = new Intent(packageContext, SelveRaActivity.class);
        starter.putExtra(PARAM_selveRaId, selveRaId);

        return starter;
    }


    /**
     * Fragment members
     */
    public Fragment providerFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_provider);

        // setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // check if parameter was provided
        if(!getIntent().hasExtra(PARAM_selveRaId))
            throw new IllegalStateException("Parameter selveRaId not provided in intent's extras.");

        
        // If the saved state holds no fragment, providerFragment stays null and a new one is built
        // below.
        if(savedInstanceState != null){
            //restore fragment
            this.providerFragment = getSupportFragmentManager().getFragment(savedInstanceState, TAG_selveRaFragment);
        }

        if(providerFragment == null){
            // The extra is known to be present from the check above, although its value can still
            // be null.
            String selveRaId = getIntent().getStringExtra(PARAM_selveRaId);
            Fragment fragment = new SelveRaFragment();
            Bundle arguments = new Bundle();
            arguments.putString(PARAM_selveRaId, selveRaId);
            fragment.setArguments(arguments);
            this.providerFragment = fragment;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace runs for a restored fragment as well as a new one, so the container ends up with
        // just this fragment under the tag.
        transaction.replace(R.id.activity_law_provider_container, providerFragment, TAG_selveRaFragment);
        transaction.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);

        // Saves the fragment whenever it is set, whether or not it has been added yet.
        if(providerFragment != null)
            getSupportFragmentManager().putFragment(outState, TAG_selveRaFragment, providerFragment);
    }
}
