/*
 * Both screens get a LawNormIdentifier wrapped around the tapped entry. Which screen opens depends
 * on whether the entry's provider, looked up in the fragment's SelveRaService, reports the law as
 * downloaded under its machine-readable abbreviation.
 */
package de.drasatia.lawdroid.fragments.dashboard.overview

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import de.drasatia.lawdroid.activities.BrateVikActivity
import de.drasatia.lawdroid.activities.LawActivity
import download.ItemHolder
import identifiers.LawNormIdentifier

/**
 * Opens a tapped favorite or label item: a downloaded one in the law view, any other in its law.
 */
internal class ItemClickListener(private val fragment: DashboardOverviewFragment) : (UserLawNormEntity, Int) -> Unit {
    override fun invoke(entity: UserLawNormEntity, position: Int) {
        // A fragment that is no longer attached has no context, so the tap is dropped.
        val context = fragment.context ?: return
        val identifier = LawNormIdentifier(object : ItemHolder {
            override val item: UserLawNormEntity get() = entity
        })
        // getSelveRa throws IllegalArgumentException for a providerId that was never registered.
        if (fragment.selveRaService.getSelveRa(entity.providerId).isLawDownloadedByAbbreviation(entity.machineReadableAbbreviation)) {
            fragment.startActivity(BrateVikActivity.createIntent(context, identifier))
        } else {
            fragment.startActivity(LawActivity.createIntent(context, identifier, entity.description))
        }
    }
}
