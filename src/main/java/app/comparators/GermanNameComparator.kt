package app.comparators

import download.ItemHolder
import java.text.Collator
import java.util.Comparator
import java.util.Locale

class GermanNameComparator : ItemPairBuilder(), Comparator<ItemHolder> {
    override fun compare(
        iLawNormItemModelHolder: ItemHolder,
        t1: ItemHolder
    ): Int {
        val item1 = iLawNormItemModelHolder.item
        val item2 = t1.item

        // German collation orders umlauts and ß near their base letters rather than by raw char
        // codes.
        val comparator = Collator.getInstance(Locale.GERMAN)

        val names = buildDisplayPair(item1, item2)

        return comparator.compare(names.first, names.second)
    }
}
