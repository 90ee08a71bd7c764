/*
 * Orders law entries by German collation of the strings built by buildDisplayPair, so a norm's
 * abbreviation leads its comparison text while other entries compare by description alone.
 */
package app.comparators

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import java.text.Collator
import java.util.Comparator
import java.util.Locale

class GermanNameComparator : ItemPairBuilder(), Comparator<UserLawNormEntity> {
    override fun compare(
        iLawNormItemModelHolder: UserLawNormEntity,
        t1: UserLawNormEntity
    ): Int {
        val item1 = iLawNormItemModelHolder
        val item2 = t1

        val comparator = Collator.getInstance(Locale.GERMAN)

        val names = buildDisplayPair(item1, item2)

        return comparator.compare(names.first, names.second)
    }
}
