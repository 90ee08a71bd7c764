@file:JvmName("ListSorting")

package app.util

import app.comparators.ArticleNumberComparator
import app.comparators.DisplayNameComparator
import app.comparators.GermanNameComparator
import app.settings.ListSettings
import app.settings.PrefsListSettings
import download.ItemHolder
import download.SelveRaService
import java.util.Collections

/**
 * Sorts the items in place by the list settings' sort key, ascending. Items have no date of their
 * own, so DATE leaves the order as loaded.
 */
fun <T : ItemHolder> sortBySortByAndGropBy(settings: ListSettings, items: List<T>) {
    when (settings.sortBy) {
        ListSettings.SortBy.ABBREVIATION_ALPHABETICAL -> Collections.sort(items, GermanNameComparator())
        ListSettings.SortBy.ABBREVIATION_NUMBER -> Collections.sort(items, ArticleNumberComparator())
        ListSettings.SortBy.TITLE_ALPHABETICAL -> Collections.sort(items, DisplayNameComparator())
        else -> Unit
    }
}

/**
 * Splits the items, in their order, into groups by the list settings' group key: the provider's
 * title, the law's abbreviation or the kind (law or norm). Groups keep the order of their first item.
 */
fun <T : ItemHolder> groupBySortByAndGroupBy(selveRaService: SelveRaService, settings: ListSettings,
                                             items: List<T>): Map<String, List<T>> {
    val groups = LinkedHashMap<String, MutableList<T>>()
    val groupBy = (settings as PrefsListSettings).groupBy
    for (holder in items) {
        val item = holder.item
        val key = when (groupBy) {
            ListSettings.GroupBy.LAW_PROVIDER -> selveRaService.getSelveRaInformation(item.providerId).title
            ListSettings.GroupBy.LAW -> item.abbreviation
            ListSettings.GroupBy.TYPE -> if (item.isNorm) "Norms" else "Laws"
            else -> ""
        }
        groups.getOrPut(key ?: "") { ArrayList() }.add(holder)
    }
    return groups
}
