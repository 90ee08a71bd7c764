package app.factory

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.databinding.bindings.LawNormItemBinding2
import app.databinding.bindings.LawNormSectionBinding
import app.databinding.bindings.SearchResultBinding
import com.lb.lollipop_contacts_recyclerview_fast_scroller.FastScroller
import app.recyclerview.selection.BindingExtendedRecyclerViewAdapter3
import app.recyclerview.selection.BindingViewHolder
import de.drasatia.lawdroid.R
import law.data.entities.LawNormContentSearchDetails
import law.data.entities.LawNormSearchDetails
import law.fts.results.NormSearchResult
import identifiers.entities.LawNorm
import java.util.ArrayList

/**
 * Adapter class used for displaying the law norms contained in the currently shown law
 */
class LawNormAdapter(initialLawNormEntities: List<LawNorm>) :
    BindingExtendedRecyclerViewAdapter3<LawNormItemBinding2,
        LawNormSectionBinding,
        SearchResultBinding,
        LawNorm,
        LawNorm,
        NormSearchResult>(
        R.layout.item_list_law_norm, // we have three different layouts: one for the contents and one per section header
        R.layout.item_list_law_norm_section,
        R.layout.item_general_list_search_result // this layout shows search hit information (when in search mode)
    ), FastScroller.SectionIndexer {

    /**
     * the norm items shown when in non-search mode
     */
    var lawNormEntities: List<LawNorm> = ArrayList()

    /**
     * switch for search mode. Setting the value shows either the search results or the law norms
     */
    var searchMode: Boolean = false
        set(value) {
            // The field is set first, so the searchResults assignment below sees search mode off
            // and does not push the emptied list.
            field = value
            // set to list contents to correct data depending on the search mode flag
            setItems(
                if (value) {
                    searchResults
                } else {
                    searchResults = ArrayList()
                    lawNormEntities
                })
        }

    /**
     * results of search
     */
    var searchResults: List<NormSearchResult> = emptyList()
        set(value) {
            field = value
            if (searchMode) { // in case we are not in search mode, no updated should occur. Therefor don't set the data in that case (The values will be set later anyway)
                setItems(value)
            }
        }



    /**
     * Class custom implementation of the DiffUtil DiffItemCallback for comparing Law norms
     */
    class LawNormDiffCallback : DiffUtil.ItemCallback<Any>() {

        /**
         * Both comparisons use the same rule: norms by id, search hits by score and item. Items of
         * different types never match.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areItemsTheSame(old: Any, new: Any): Boolean {
            return when {
                old is LawNorm && new is LawNorm -> old.id == new.id
                old is NormSearchResult && new is NormSearchResult -> old.score == new.score && old.details == new.details
                else -> false
            }
        }

        override fun areContentsTheSame(old: Any, new: Any): Boolean {
            return when {
                old is LawNorm && new is LawNorm -> old.id == new.id
                old is NormSearchResult && new is NormSearchResult -> old.score == new.score && old.details == new.details
                else -> false
            }
        }
    }

    init {
        // initialize dataset
        diffCallback = LawNormDiffCallback()
        setHasStableIds(true) // StableIDs should be hold
        lawNormEntities = initialLawNormEntities
        if (!searchMode) {
            setItems(initialLawNormEntities)
        }
    }

    //ViewHolder Bind Functions
    override fun updateBinding1(binding: LawNormItemBinding2, position: Int, holder: BindingViewHolder<*>) {
        val item = getItem(position) as LawNorm
        // Headers reach this layout only when they have content, since a header without content
        // gets type 1. Null own values fall back to the section data.
        if (!item.isHeader()) {
            binding.setTitle(item.title)
            binding.setDesignation(item.abbreviation)

        } else {
            // header norms fall back to the section data
            binding.setDesignation(item.abbreviation)
            binding.setTitle(item.title ?: item.sectionTitle)
        }
    }

    override fun updateBinding2(binding: LawNormSectionBinding, position: Int, holder: BindingViewHolder<*>) {
        val item = getItem(position) as LawNorm

        // Section rows show only the section fields, never the norm's own title or designation.
        binding.setDesignation("")
        binding.setTitle(item.sectionTitle)
        binding.setHasContent(item.hasContent())
    }

    override fun updateBinding3(binding: SearchResultBinding, position: Int, holder: BindingViewHolder<*>) {
        val item = getItem(position) as NormSearchResult

        // The law's name is the title; a norm hit shows its designation and title, highlighted
        // where the search matched.
        val details = item.details
        binding.setTitle(details.lawName)
        if (details is LawNormSearchDetails) {
            binding.setHeadline(android.text.Html.fromHtml(details.snippetTitle ?: "${details.abbreviation} ${details.title ?: ""}"))
        }
        // a hit in a norm's text shows the norm and the matched part of its text
        if (details is LawNormContentSearchDetails) {
            binding.setHeadline("${details.abbreviation} ${details.title ?: ""}")
            binding.setComment(android.text.Html.fromHtml(details.snippetContent ?: ""))
        }
    }

    /**
     * Headers index as "#". Norms without designation and other items give an empty string, and an
     * out-of-range position also gives empty instead of throwing.
     */
    override fun getSectionText(position: Int): CharSequence {
        return try {
            when (val item = getItem(position)){
                is LawNorm -> if(item.isHeader()) "#" else item.abbreviation ?: ""
                else -> ""
            }
        } catch (ex: IndexOutOfBoundsException) {
            ""
        }
    }

    /**
     * Type 1 needs both header and no content; a header with content renders as a normal norm (0).
     * Every non-norm item is type 2.
     */
    override fun getItemViewType(position: Int): Int {
        // this will determine which layout will be used for which rows
        val item = getItem(position)

        return when {
            // header
            item is LawNorm && !item.hasContent() && item.isHeader() -> 1
            // norm contents
            item is LawNorm -> 0

            // return type for items that show search results
            else -> 2
        }
    }
}
