/*
 * Handles suggestion clicks from the dashboard's floating search view, routing each one by the
 * kind of identifier it carries. Norm identifiers start BrateVikActivity from the context, while
 * other identifiers open LawActivity through the fragment, passing the identifier and its
 * machine-readable abbreviation.
 */
package app.dashboard.listeners;

import android.content.Context;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.activities.LawActivity;
import de.drasatia.lawdroid.fragments.dashboard.DashboardFragment;
import de.drasatia.lawdroid.fragments.dashboard.DashboardFragmentViewModel;
import identifiers.LawNormIdentifier;

/**
 * A clicked suggestion opens its norm in the law view, or its law.
 */
public class DashboardSearchListener implements FloatingSearchView.OnSearchListener {
    public final DashboardFragment fragment;

    public DashboardSearchListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
        // The context is read once and reused for both branches; it is null while the fragment is
        // not attached.
        final Context context = fragment.getContext();
        // Clicks on a detached fragment and suggestions of any other type are ignored.
        if (context == null || !(searchSuggestion instanceof DashboardFragmentViewModel.DashboardFragmentSearchSuggestion)) {
            return;
        }
        final LawNormIdentifier identifier =
                ((DashboardFragmentViewModel.DashboardFragmentSearchSuggestion) searchSuggestion).result.getItem();

        // isNorm alone decides the destination screen.
        if (identifier.isNorm()) {
            BrateVikActivity.startBrateVik(context, identifier);
        } else {
            fragment.startActivity(LawActivity.createIntent(context, identifier, identifier.getMachineReadableAbbreviation()));
        }
    }

    /**
     * Nothing happens on submit.
     */
    @Override
    public void onSearchAction(String currentQuery) {
        // The bar shows no search key; suggestions follow the typed query.
    }
}
