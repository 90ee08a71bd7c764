/*
 * Handles a click on a search result row by logging the selection and then opening a screen. The
 * result at the clicked position is read from the adapter. Norm results open BrateVikActivity
 * directly. Other results open LawActivity with the summary's abbreviation. The logged origin
 * screen depends on whether the fragment searches one law only.
 */
package app.search

import android.view.View
import app.analytics.AnalyticsTracker
import de.drasatia.lawdroid.activities.LawActivity
import de.drasatia.lawdroid.activities.BrateVikActivity
import de.drasatia.lawdroid.fragments.search.SearchFragment
import download.fts.entities.SearchResultItem

internal class SearchResultClickHandler(private val adapter: SearchResultAdapter, private val fragment: SearchFragment) : Function2<View, Int, Unit> {
    override fun invoke(view: View, position: Int) {
        val searchResult = adapter.getItem(position)
        val identifier = searchResult.getItem()
        // LAW_SEARCH when the fragment is limited to one law, otherwise SEARCH; both branches log
        // with this value.
        val originScreen = if (fragment.searchOneLawOnly) AnalyticsTracker.OriginScreen.LAW_SEARCH else AnalyticsTracker.OriginScreen.SEARCH

        if (identifier.isNorm) {
            fragment.trackingService.logContentSelected(identifier, originScreen)

            // Open the norm directly
            BrateVikActivity.startBrateVik(fragment.context, identifier)
        } else {
            // The abbreviation for the law screen comes from the summary, not from the identifier.
            val summary = searchResult.summary
            fragment.trackingService.logContentSelected(identifier, originScreen)

            // Law-level result: open the law screen
            val intent = LawActivity.createIntent(fragment.context, identifier, summary.abbreviation)
            fragment.startActivity(intent)
        }
    }
}
