/*
 * Base RecyclerView adapter that records selected rows in a SparseBooleanArray keyed by adapter
 * position, and passes taps and long presses to optional listeners. Items come from the plain
 * items list or, once listDifferEnabled is true, from an AsyncListDiffer fed by the same setter,
 * and every read goes through the matching source. Each selection change sends item-change
 * notifications so subclasses can redraw the rows. listDifferCallback must be set before diffing
 * is enabled, and assigning items clears every selection first.
 */
package app.recyclerview.selection

import android.util.SparseBooleanArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class SelectableAdapter<
        VIEW_HOLDER_TYPE : RecyclerView.ViewHolder,
        ITEM_TYPE> :
        RecyclerView.Adapter<VIEW_HOLDER_TYPE>() {

    @JvmField
    var onItemClickListener: ((view: View,
                               position: Int) -> Unit)? = null

    @JvmField
    var onItemLongClickListener: ((view: View,
                                   position: Int) -> Unit)? = null

    var listDifferCallback: DiffUtil.ItemCallback<ITEM_TYPE>? = null

    var listDifferEnabled: Boolean = false
        set(value) {
            // Setting true builds a new differ each time, and a missing callback throws before the
            // field changes, so the flag stays false. Setting false keeps the old differ, but
            // reads switch back to items.
            if (value) asyncListDiffer = AsyncListDiffer(
                    this, listDifferCallback
                    ?: throw IllegalStateException("listDifferCallback must be set in order to " +
                            "enable list diffing."))
            field = value
        }
    private lateinit var asyncListDiffer: AsyncListDiffer<ITEM_TYPE>

    var items: List<ITEM_TYPE> = ArrayList()
        set(value) {
            // Selections are stored by position, so they are cleared before the swap; old
            // positions would otherwise point at different items in the new list.
            clearSelections()
            field = value
            when (listDifferEnabled) {
                // The differ computes the diff in the background, so getItemCount and getItem can
                // still see the previous list for a short time.
                true -> asyncListDiffer.submitList(value)
                false -> notifyDataSetChanged()
            }
        }

    // The list currently shown: the differ's list when diffing is enabled, else the plain items.
    private val currentItemsList: () -> List<ITEM_TYPE> = {
        when (listDifferEnabled) {
            true -> asyncListDiffer.currentList
            false -> items
        }
    }

    @JvmField
    protected val selectedItems = SparseBooleanArray()

    fun getSelectedItemCount() = selectedItems.size()

    /**
     * Keys come back in ascending order because SparseBooleanArray keeps them sorted. Only
     * selected positions are present, since deselecting deletes the key instead of storing false.
     */
    fun getSelectedItemPositions(): List<Int> = ArrayList<Int>(selectedItems.size()).apply {
        for (i in 0 until selectedItems.size()) add(selectedItems.keyAt(i))
    }

    fun getItem(position: Int) = when (listDifferEnabled) {
        true -> asyncListDiffer.currentList[position]
        false -> items[position]
    }

    fun toggleSelection(itemPosition: Int) {
        selectedItems.let { p ->
            when (p.get(itemPosition)) {
                true -> p.delete(itemPosition)
                false -> p.put(itemPosition, true)
            }
            notifyItemRangeChanged(itemPosition, 1, null)
        }
    }

    fun updateSelectedItems() {
        getSelectedItemPositions().also {
            // Notifies each selected row so its bound view is rebound with the current selection
            // state.
            for (i in ArrayList(it)) notifyItemChanged(i)
        }
    }

    protected fun attachOnItemLongClickListener(view: View, viewHolder: VIEW_HOLDER_TYPE) {
        view.setOnLongClickListener {
            // Returns true only when a listener exists, which consumes the long press. Otherwise
            // it returns false and the view handles the press itself.
            onItemLongClickListener?.let { onItemLongClicked ->
                onItemLongClicked(it, viewHolder.adapterPosition)
                true
            } ?: false
        }
    }

    /**
     * Items are taken from the list currently shown, in ascending position order.
     */
    fun getSelectedItems(): List<ITEM_TYPE> = mutableListOf<ITEM_TYPE>().also { selectedItems ->
        getSelectedItemPositions().also { positions ->
            positions.forEach { selectedItems.add(currentItemsList()[it]) }
        }
    }

    fun selectAll() {
        currentItemsList().let {
            for (i in 0 until it.size) setItemSelected(i, true)
        }
    }

    fun clearSelections() {
        // The clone keeps the old keys, so every row that was selected can still be notified after
        // the set is emptied.
        selectedItems.clone().let {
            selectedItems.clear()
            for (i in 0 until it.size()) notifyItemChanged(it.keyAt(i))
        }
    }

    protected fun attachOnItemClickListener(view: View, viewHolder: VIEW_HOLDER_TYPE) {
        view.setOnTouchListener(ExtendedOnTouchListener(viewHolder, view))
    }

    override fun getItemCount() = when (listDifferEnabled) {
        true -> asyncListDiffer.currentList.size
        false -> items.size
    }

    /**
     * Unlike toggleSelection, the caller gives the final state, so calling it twice with true
     * still leaves a single entry.
     */
    fun setItemSelected(itemPosition: Int, isItemSelected: Boolean) {
        selectedItems.let {
            when (isItemSelected) {
                true -> it.put(itemPosition, true)
                false -> it.delete(itemPosition)
            }
        }
        notifyItemRangeChanged(itemPosition, 1, null)
    }

    inner class ExtendedOnTouchListener(private val viewHolder: VIEW_HOLDER_TYPE,
                                        private val view: View) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {
        /**
         * The detector reports back to this listener, so a single tap is confirmed only after a
         * double tap has been ruled out.
         */
        private val gestureDetector = GestureDetector(view.context, this)
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onItemClickListener?.let { listener ->
                viewHolder.adapterPosition.let {
                    // NO_POSITION means the holder has no current item, so no click is reported.
                    if (it != RecyclerView.NO_POSITION) listener(view, it)
                }
            }
            return super.onSingleTapConfirmed(e)
        }

        // Touches are only consumed while a click listener is set.
        override fun onTouch(v: View, event: MotionEvent) = when (onItemClickListener != null) {
            // The detector's result is ignored, and the touch is consumed according to what
            // performClick returns.
            true -> {
                gestureDetector.onTouchEvent(event)
                v.performClick()
            }
            false -> false
        }
    }
}
