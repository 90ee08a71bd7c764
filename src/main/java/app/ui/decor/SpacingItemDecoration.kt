package app.ui.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Allows specifying spacing around items.
 */
class SpacingItemDecoration : RecyclerView.ItemDecoration {

    private var top: Int = 0

    private var bottom: Int = 0

    private var left: Int = 0

    private var right: Int = 0

    /**
     * Creates a new spacing decoration with the same spacing on each side.
     *
     * @param spacing The spacing you want on each side.
     */
    constructor(spacing: Int) {
        // All four sides get the same offset.
        top = spacing
        bottom = spacing
        left = spacing
        right = spacing
    }

    /**
     * Creates a new spacing decoration.
     *
     * @param top    The spacing to apply to the top.
     * @param bottom The spacing to apply to the bottom.
     * @param left   The spacing to apply to the left.
     * @param right  The spacing to apply to the right.
     */
    constructor(top: Int, bottom: Int, left: Int, right: Int) {
        this.top = top
        this.bottom = bottom
        this.left = left
        this.right = right
    }

    /**
     * @see androidx.recyclerview.widget.RecyclerView.ItemDecoration.getItemOffsets
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition

        // reset rectangle
        outRect[0, 0, 0] = 0

        // Indexed assignment calls Rect.set(left, top, right, bottom). Offsets of neighbours add
        // up, e.g. spacing 8 leaves 16 px between two stacked items and 8 px at the list edges.
        outRect[left, top, right] = bottom
    }
}
