/*
 * Binds search results into rows, choosing highlighted or plain text for each field. updateBinding
 * first sets the provider name, then takes one of three paths: norm details, law details, or the
 * summary when the item has no details. In each path a field gets its highlighted form only when
 * its match string contains "match". A flag per field records this so the plain form fills in
 * afterwards. SearchResultDiffCallback supplies the equality rules for list updates.
 */
package app.search

import app.databinding.bindings.SearchResultBinding
import app.recyclerview.selection.BindingExtendedRecyclerViewAdapter1
import app.recyclerview.selection.BindingViewHolder
import download.SelveRaService
import download.fts.entities.SearchResultItem
import androidx.recyclerview.widget.DiffUtil

internal class SearchResultAdapter(
        private val selveRaService: SelveRaService,
        layoutResourceId: Int,
        intialItems: List<SearchResultItem>): BindingExtendedRecyclerViewAdapter1<SearchResultBinding, SearchResultItem>(layoutResourceId) {

    init {
        // Installed before any list update so the base adapter can diff with these rules.
        diffCallback = SearchResultDiffCallback()

        setHasStableIds(true)
    }

    override fun updateBinding(binding: SearchResultBinding, position: Int, holder: BindingViewHolder<SearchResultBinding>) {
        val searchResultView = binding

        val item: SearchResultItem = getItem(position)

        // The provider title is looked up in the SelveRaService by the result's providerId on
        // every bind.
        searchResultView.providerName = selveRaService.getSelveRaInfo(item.item.providerId).title

        val title: String
        val subtitle: String?

        if (item.hasDetails()) {
            // Show the highlighted version of a field only if the match lies inside it,
            // otherwise fall back to the plain text

            var titleHighlightSet = false
            var subtitleHighlightSet = false

            // A result with details is either a norm result, read from normDetails, or a law
            // result, read from lawDetails; the !! expects the matching details to be present.
            if (item.isNormResult) {
                val details = item.normDetails!!

                // A null match string counts as no match, as does any string without "match".
                if (details.labelMatch?.contains("match") == true) {
                    // With a label match the title joins abbreviation and label, e.g. "BGB" and "§
                    // 1" give "BGB § 1".
                    searchResultView.title = String.format("%s %s", item.lawAbbreviation, details.label)
                    titleHighlightSet = true
                }

                if (details.subtitleMatch?.contains("match") == true) {
                    searchResultView.headline = item.highlightedSubtitle
                    subtitleHighlightSet = true
                }

                if (details.noteMatch?.contains("match") == true) {
                    // The note is set only on a match and has no plain fallback here.
                    searchResultView.comment = item.highlightedNote
                }

                // It may happen that the label has not been highlighted -> Fallback to unhighlighted version
                if (!titleHighlightSet) {
                    // Without a label match the title uses details.title instead of the
                    // abbreviation, still followed by the label.
                    searchResultView.title = String.format("%s %s", details.title, details.label)
                }

                if (!subtitleHighlightSet) {
                    // A null subtitle leaves the headline as it was.
                    details.subtitle?.let { searchResultView.headline = it }
                }

            } else {
                val details = item.lawDetails!!

                // Law results handle label and subtitle as norm results do, but have no note
                // field.
                if (details.labelMatch?.contains("match") == true) {
                    searchResultView.title = String.format("%s %s", item.lawAbbreviation, details.label)
                    titleHighlightSet = true
                }

                if (details.subtitleMatch?.contains("match") == true) {
                    searchResultView.headline = item.highlightedSubtitle
                    subtitleHighlightSet = true
                }

                if (!titleHighlightSet) {
                    searchResultView.title = String.format("%s %s", details.title, details.label)
                }

                if (!subtitleHighlightSet) {
                    details.subtitle?.let { searchResultView.headline = it }
                }
            }
        } else {
            // Without details only the summary is shown, with highlighted summaryTitle and
            // summarySubtitle preferred over the plain values.
            val summary = item.summary

            title = summary.title
            subtitle = summary.subtitle

            var titleHighlightSet = false
            var subtitleHighlightSet = false

            if (summary.titleMatch?.contains("match") == true) {
                // Use highlights
                searchResultView.title = item.summaryTitle
                titleHighlightSet = true
            }

            if (summary.subtitleMatch?.contains("match") == true) {
                searchResultView.headline = item.summarySubtitle
                subtitleHighlightSet = true
            }

            if (!titleHighlightSet) {
                searchResultView.title = title
            }
            if (!subtitleHighlightSet) {
                // Unlike the detail paths, a null subtitle is assigned here as it is.
                searchResultView.headline = subtitle
            }
        }

    }

    /**
     * Both checks apply the same rule, so any pair counted as the same item also counts as having
     * the same contents.
     */
    class SearchResultDiffCallback : DiffUtil.ItemCallback<SearchResultItem>() {
        override fun areItemsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean {
            // True only when both items are norm results, their hasDetails agrees and getItem() is
            // equal; e.g. two law-level results with equal identifiers return false.
            return oldItem.hasDetails() == newItem.hasDetails() && oldItem.isNormResult && newItem.isNormResult && oldItem.getItem() == newItem.getItem()
        }

        override fun areContentsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean {
            return oldItem.hasDetails() == newItem.hasDetails() && oldItem.isNormResult && newItem.isNormResult && oldItem.getItem() == newItem.getItem()
        }
    }
}
