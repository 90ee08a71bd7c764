/*
 * Lets callers reach any entry's law or norm through one property.
 */
package download

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity

/**
 * A list entry (favourite, history entry, label entry) that holds a law or norm.
 */
interface ItemHolder {
    val item: UserLawNormEntity
}
