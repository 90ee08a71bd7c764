/*
 * Orders and groups list entries according to the list settings. Both functions first reduce each
 * entry to its UserLawNormEntity through lawNormOf, so favorites, history and label entries sort
 * and group by the law or norm they hold. Grouping keeps the order it is given, so sorting first
 * yields sorted groups.
 */
@file:JvmName("ListSorting")

package app.util

import app.comparators.ArticleNumberComparator
import app.comparators.DisplayNameComparator
import app.comparators.GermanNameComparator
import app.settings.ListSettings
import app.settings.PrefsListSettings
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import download.SelveRaService
import java.util.Collections
import java.util.Comparator

/**
 * Sorts the entries (laws and norms, or favorites, history or label entries holding one) in place
 * by the list settings' sort key, ascending. DATE leaves the order as loaded.
 */
fun <T> sortBySortByAndGropBy(settings: ListSettings, items: List<T>) {
    // DATE and any other sort key return with the list untouched.
    val comparator: Comparator<UserLawNormEntity> = when (settings.sortBy) {
        ListSettings.SortBy.ABBREVIATION_ALPHABETICAL -> GermanNameComparator()
        ListSettings.SortBy.ABBREVIATION_NUMBER -> ArticleNumberComparator()
        ListSettings.SortBy.TITLE_ALPHABETICAL -> DisplayNameComparator()
        else -> return
    }
    // Collections.sort is stable, so entries that compare equal keep their loaded order. The list
    // must be mutable at runtime despite its List type, or the sort throws
    // UnsupportedOperationException.
    Collections.sort(items) { first, second -> comparator.compare(lawNormOf(first), lawNormOf(second)) }
}

/**
 * Splits the entries, in their order, into groups by the list settings' group key: the provider's
 * title, the law's abbreviation or the kind (law or norm). Groups keep the order of their first entry.
 */
fun <T> groupBySortByAndGroupBy(selveRaService: SelveRaService, settings: ListSettings,
                                items: List<T>): Map<String, List<T>> {
    val groups = LinkedHashMap<String, MutableList<T>>()
    // Grouping needs a PrefsListSettings; any other ListSettings fails this cast.
    val groupBy = (settings as PrefsListSettings).groupBy
    for (entry in items) {
        val item = lawNormOf(entry)
        val key = when (groupBy) {
            ListSettings.GroupBy.LAW_PROVIDER -> selveRaService.getSelveRaInfo(item.providerId).title
            ListSettings.GroupBy.LAW -> item.abbreviation
            ListSettings.GroupBy.TYPE -> if (item.isNorm) "Norms" else "Laws"
            else -> ""
        }
        // Any other group key, as well as a null title or abbreviation, puts entries under the
        // empty-string key. For entries from providers A, B, A, the map holds A with the first and
        // third entries, then B with the second.
        groups.getOrPut(key ?: "") { ArrayList() }.add(entry)
    }
    return groups
}

/**
 * An entry that is none of the three wrappers must itself be a UserLawNormEntity, otherwise the
 * cast throws.
 */
private fun lawNormOf(entry: Any?): UserLawNormEntity = when (entry) {
    is HistoryEntity -> entry.item
    is FavoriteEntity -> entry.normEntity
    is LabelNormEntity -> entry.norm
    else -> entry as UserLawNormEntity
}
