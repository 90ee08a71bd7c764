/*
 * Orders history entries newest first: the arguments are swapped in the date comparison, which
 * reverses the natural order.
 */
package app.comparators

import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity
import java.util.Comparator

class HistoryEntryComparator : Comparator<HistoryEntity> {
    override fun compare(
        userHistoryEntity: HistoryEntity,
        t1: HistoryEntity
    ): Int {
        return t1.date.compareTo(userHistoryEntity.date)
    }
}
