/*
 * Orders law entries by one name each, using German collation: the title for norms and the name
 * field for other entries. An entry with a null name sorts before every named one, and two null
 * names compare equal.
 */
package app.comparators

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import java.text.Collator
import java.util.Comparator
import java.util.Locale

class DisplayNameComparator : ItemPairBuilder(), Comparator<UserLawNormEntity> {
    override fun compare(
        iLawNormItemModelHolder: UserLawNormEntity,
        t1: UserLawNormEntity
    ): Int {
        val item1 = iLawNormItemModelHolder
        val item2 = t1

        val comparator = Collator.getInstance(Locale.GERMAN)

        val item1Name = if(item1.isNorm) {
            item1.title
        }
        else {
            item1.name
        }

        val item2Name = if(item2.isNorm) {
            item2.title
        }
        else {
            item2.name
        }

        // Example: a null-named entry compared with one named "Abgabenordnung" returns -1.
        return if(item1Name == null && item2Name == null) {
            0
        }
        else if(item1Name == null) {
            -1
        }
        else if(item2Name == null) {
            1
        }
        else {
            comparator.compare(item1Name, item2Name)
        }
    }
}
