/*
 * Handles taps in the law norm list. A norm with content is logged as selected from the norm list
 * and opened directly; a search hit becomes a norm identifier built from its details, is logged as
 * selected from search, and is opened. Norms without content and other items do nothing.
 */
package app.factory

import android.view.View
import app.analytics.AnalyticsTracker.OriginScreen
import de.drasatia.lawdroid.activities.BrateVikActivity
import de.drasatia.lawdroid.fragments.law.LawFragment
import identifiers.LawNormIdentifier
import identifiers.entities.LawNorm
import law.data.entities.LawNormContentSearchDetails
import law.data.entities.LawNormSearchDetails
import law.fts.results.NormSearchResult

class NormClickAction(
    val adapter: LawNormAdapter,
    val fragment: LawFragment
) : (View, Int) -> Unit {
    override operator fun invoke(view: View, position: Int) {
        val item = adapter.getItem(position)

        // Norms without content fall through and are ignored.
        if (item is LawNorm && item.hasContent()) {
            fragment.trackingService.logContentSelected(item, OriginScreen.LAW_NORM_LIST)
            BrateVikActivity.startBrateVikFromEntry(fragment.context, item)
        } else if (item is NormSearchResult) {
            // a hit in a norm's text opens that norm, as a hit in its title does
            val details = item.details
            // Hits whose details are neither norm type return without logging or opening anything.
            val normSection = when (details) {
                is LawNormSearchDetails -> details.abbreviation
                is LawNormContentSearchDetails -> details.abbreviation
                else -> return
            }
            // The identifier marks a norm: provider and law abbreviation come from the hit, the
            // section from the norm's abbreviation.
            val law2 = LawNormIdentifier().apply {
                providerId = details.providerId
                machineReadableAbbreviation = details.lawMachineReadableAbbreviation
                isNorm = true
                section = normSection
            }
            fragment.trackingService.logContentSelected(law2, OriginScreen.LAW_SEARCH)
            BrateVikActivity.startBrateVik(fragment.context, law2)
        }
    }
}
