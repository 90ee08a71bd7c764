/*
 * Drops the label and hands the entry and position to one ItemClickListener built for the same
 * fragment, so label entries take the same downloaded-or-not path.
 */
package de.drasatia.lawdroid.fragments.dashboard.overview

import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity

/**
 * Opens a tapped item of a label card as any other item of the overview.
 */
internal class LabelItemClickListener(fragment: DashboardOverviewFragment) : (LawLabelModel, UserLawNormEntity, Int) -> Unit {
    private val itemClickListener = ItemClickListener(fragment)

    override fun invoke(label: LawLabelModel, item: UserLawNormEntity, position: Int) {
        itemClickListener(item, position)
    }
}
