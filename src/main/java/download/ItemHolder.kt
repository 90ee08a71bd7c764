package download

import app.data.entity.UserLawNormEntity

/**
 * A list entry (favourite, history entry, label entry) that holds a law or norm.
 */
interface ItemHolder {
    val item: UserLawNormEntity
}
