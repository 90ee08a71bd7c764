/*
 * Shared base of the law entry comparators, turning two entries into the strings they are compared
 * by.
 */
package app.comparators

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity

abstract class ItemPairBuilder {
    // Norms are shown with their abbreviation in front of the description
    fun buildDisplayPair(m1: UserLawNormEntity, m2: UserLawNormEntity): Pair<String, String> {

        // A norm with abbreviation "ABC" and description "Text" yields "ABC Text"; other entries
        // use their description unchanged.
        val item1Name = if(m1.isNorm) {
            String.format("%s %s", m1.abbreviation, m1.description)
        }
        else {
            m1.description
        }

        val item2Name = if(m2.isNorm) {
            String.format("%s %s", m2.abbreviation, m2.description)
        }
        else {
            m2.description
        }

        return Pair(item1Name, item2Name)
    }
}
