/*
 * Lets a RecyclerView run grid layout animations. When an adapter is set and the layout manager is
 * a GridLayoutManager or StaggeredGridLayoutManager, each child gets grid animation parameters
 * (row, column and counts) derived from the span count. In every other case the RecyclerView
 * default parameters are used.
 */
package de.drasatia.lawdroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class GridRecyclerView extends RecyclerView
{
    public GridRecyclerView(Context context)
    {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams layoutParams, int index, int count)
    {

        if (getAdapter() != null && (getLayoutManager() instanceof GridLayoutManager || getLayoutManager() instanceof StaggeredGridLayoutManager))
        {
            GridLayoutAnimationController.AnimationParameters animationParams =
                (GridLayoutAnimationController.AnimationParameters) layoutParams.layoutAnimationParameters;

            // The parameters object is created once per child and reused on later layout passes,
            // so every field below is overwritten each time rather than reallocated.
            if (animationParams == null)
            {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                layoutParams.layoutAnimationParameters = animationParams;
            }

            int columns;
            if (getLayoutManager() instanceof GridLayoutManager)
            {
                columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            }
            else
            {
                columns = ((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount();
            }

            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Integer division drops a partial row: a count of 7 with 3 columns gives 2 rows.
            animationParams.rowsCount = count / columns;

            // positions are counted from the last item backwards
            final int invertedIndex = count - 1 - index;
            // Counting from the end puts the last item in the bottom-right cell. With count 6 and
            // 3 columns, index 0 inverts to 5, giving column 3-1-2 = 0 and row 2-1-1 = 0. Index 5
            // inverts to 0, giving column 2 and row 1.
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;

        }
        else
        {
            super.attachLayoutAnimationParameters(child, layoutParams, index, count);
        }
    }
}
