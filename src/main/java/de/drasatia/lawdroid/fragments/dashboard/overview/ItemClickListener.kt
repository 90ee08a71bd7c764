package de.drasatia.lawdroid.fragments.dashboard.overview

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import de.drasatia.lawdroid.activities.BrateVikActivity
import de.drasatia.lawdroid.activities.LawActivity

/**
 * Opens a tapped favorite or label item: a downloaded one in the law view, any other in its law.
 */
internal class ItemClickListener(private val fragment: DashboardOverviewFragment) : (UserLawNormEntity, Int) -> Unit {
    override fun invoke(item: UserLawNormEntity, position: Int) {
        val context = fragment.context ?: return
        if (fragment.selveRaService.getSelveRa(item.providerId).isLawDownloadedByAbbreviation(item.machineReadableAbbreviation)) {
            fragment.startActivity(BrateVikActivity.createIntent(context, item))
        } else {
            fragment.startActivity(LawActivity.createIntent(context, item, item.description))
        }
    }
}
