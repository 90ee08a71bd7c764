/*
 * Feeds a sectioned list of LawNorm entries and gives the fast scroller its index text.
 * getLayoutIndex picks one of the two layouts passed to the base constructor for each position,
 * and the two update methods fill that layout's binding from the same item. Item rows show
 * abbreviation and title. Headers with content use the item layout with section fields as
 * fallback. Headers without content use the section layout.
 */
package app.law.norm.list

import android.view.View
import androidx.databinding.ViewDataBinding
import app.databinding.bindings.LawNormItemBinding2
import app.databinding.bindings.LawNormSectionBinding
import app.recyclerview.selection.BindingViewHolder
import app.recyclerview.selection.SectionedBindingRecyclerViewAdapter
import com.lb.lollipop_contacts_recyclerview_fast_scroller.FastScroller
import de.drasatia.lawdroid.R
import identifiers.entities.LawNorm

internal class LawNormListAdapter(lawNormEntityList: List<LawNorm>) : SectionedBindingRecyclerViewAdapter<ViewDataBinding, LawNorm>(R.layout.item_list_law_norm, R.layout.item_list_law_norm_section), FastScroller.SectionIndexer {

    init {
        // items is set once here from the constructor list; nothing in this class replaces it
        // later.
        items = lawNormEntityList
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun updateItemBinding(binding: ViewDataBinding, itemPosition: Int, holder: BindingViewHolder<ViewDataBinding>) {
        // The cast expects the item layout's binding. A header reaches this method only when
        // getLayoutIndex routes it to the item layout, which happens when the header has content.
        val viewItem = binding as LawNormItemBinding2
        val item = getItem(itemPosition)

        when {
            item.isHeader -> {
                // Abbreviation and title win when set, otherwise the section fields fill in; e.g.
                // a null abbreviation with sectionTitle "A" shows "A" as designation.
                viewItem.setDesignation(item.abbreviation ?: item.sectionTitle)
                viewItem.setTitle(item.title ?: item.sectionComment)
            }
            else -> {
                viewItem.setTitle(item.title)
                viewItem.setDesignation(item.abbreviation)
            }

        }
    }

    override fun updateSectionBinding(binding: ViewDataBinding, itemPosition: Int, holder: BindingViewHolder<ViewDataBinding>) {
        val sectionView = binding as LawNormSectionBinding
        val item = getItem(itemPosition)

        sectionView.setDesignation(item.sectionTitle)
        sectionView.setTitle(item.sectionComment)
        // Per getLayoutIndex, only headers without content use the section layout, so this is
        // false whenever both methods agree on the item.
        sectionView.setHasContent(item.hasContent())
    }

    // 1 selects the section layout, 0 the item layout
    override fun getLayoutIndex(itemPosition: Int): Int {
        // Only a header without content gets index 1; a header with content and every non-header
        // row get 0.
        return getItem(itemPosition).let { it ->
            if(!it.hasContent() && it.isHeader)
                1
            else
                0
        }
    }

    override fun getSectionText(position: Int): CharSequence {
        // Headers index as "#" and other rows by abbreviation, or "" when it is null; an
        // out-of-range position returns "" instead of throwing.
        try {
            val item = getItem(position)

            if (item.isHeader) {
                return "#"
            }

            return item.abbreviation ?: ""
        } catch(ex: IndexOutOfBoundsException) {
            return ""
        }
    }
}
