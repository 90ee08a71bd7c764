package com.lb.lollipop_contacts_recyclerview_fast_scroller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.drasatia.lawdroid.R;

/**
 * A ScrollBar for {@link RecyclerView}, that allows discrete scrolling via its own handle.
 * Only works with a {@link LinearLayoutManager}; the bubble is only shown for adapters
 * with a {@link SectionIndexer}.
 */
public class FastScroller extends LinearLayout {

    /**
     * Linked {@link RecyclerView}.
     */
    private RecyclerView recyclerView;
    /**
     * Supplies the text of the bubble.
     */
    private SectionIndexer sectionIndexer;
    /**
     * Height of self.
     */
    private int viewHeight;
    /**
     * Linked {@link View} that shows up after touching and indicates the current position in the {@link RecyclerView}.
     */
    TextView bubble;
    /**
     * View for the handle, that can be touched.
     */
    private View handle;

    /** {@link ObjectAnimator} fading the {@link #bubble} in and out. */
    ObjectAnimator fadeAnimator = null;

    /**
     * Special {@link RecyclerView.OnScrollListener} that reacts on scroll-changes, that were not done via touch.
     */
    private final RecyclerScrollListener scrollListener = new RecyclerScrollListener();

    public FastScroller(Context context) {
        super(context);
        init(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets up the layout and inflates the child {@link View}s.
     * @param context The {@link Context}, that should be used.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Lets the child views draw outside their own bounds.
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.recycler_view_fast_scroller__fast_scroller, this, true);
        bubble = (TextView) findViewById(R.id.fastscroller_bubble);
        handle = findViewById(R.id.fastscroller_handle);
        // The bubble starts hidden; ACTION_DOWN only fades it in while it is still INVISIBLE.
        bubble.setVisibility(INVISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ignore touches left of the handle
                if (event.getX() < handle.getX()) return false;

                // Cancelling a running fade-out calls its onAnimationCancel. That hides the bubble
                // and clears fadeAnimator, so the check below sees INVISIBLE and fades the bubble
                // in again.
                if (fadeAnimator != null) fadeAnimator.cancel();

                // only show the bubble if a section indexer can supply its text
                if (   bubble.getVisibility() == INVISIBLE
                    && recyclerView != null
                    && recyclerView.getAdapter() != null
                    && sectionIndexer != null) {

                    AnimatorSet set = new AnimatorSet();
                    bubble.setVisibility(VISIBLE);
                    if (fadeAnimator != null) fadeAnimator.cancel();
                    fadeAnimator = ObjectAnimator.ofFloat(bubble,
                            "alpha", 0f, 1f).setDuration(100);
                    fadeAnimator.start();
                }

                handle.setSelected(true);
            // There is no break above: ACTION_DOWN falls through, so the first touch already moves
            // the handle and scrolls the list.
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                setBubbleAndHandlePosition(y);
                setRecyclerViewPosition(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                // The fade-out also runs if the bubble was never shown. Whether it ends or is
                // cancelled, it hides the bubble and clears fadeAnimator.
                if (fadeAnimator != null) fadeAnimator.cancel();

                fadeAnimator = ObjectAnimator.ofFloat(bubble,
                        "alpha", 1f, 0f).setDuration(100);
                fadeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bubble.setVisibility(INVISIBLE);
                        fadeAnimator = null;
                    }

                    @Override
                    public final void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        bubble.setVisibility(INVISIBLE);
                        fadeAnimator = null;
                    }
                });
                fadeAnimator.start();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets the linked {@link RecyclerView} and activates the scroll-listener for it.
     * @param recyclerView The new {@link RecyclerView} to which this {@link View} is linked.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The listener is removed first, so attaching again does not add it twice. The argument
        // must not be null.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    /**
     * Supplies the bubble text of an item position.
     */
    public interface SectionIndexer {
        CharSequence getSectionText(int position);
    }

    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null) {
            int itemCount  = recyclerView.getAdapter().getItemCount();

            float proportion;
            // The handle was just moved by setBubbleAndHandlePosition. At the top it snaps to the
            // first item, and within 5 px of the bottom to the last.
            if (handle.getY() == 0)
                proportion = 0f;
            else {
                if (handle.getY() + handle.getHeight() >= viewHeight - 5) {
                    proportion = 1f;
                } else {
                    // Example: viewHeight 1000, y 250 and 40 items give 0.25 * 40 = item 10.
                    proportion = y / (float) viewHeight;
                }
            }

            // The clamp keeps y == viewHeight from producing itemCount, one past the last item.
            int targetPos = clamp(itemCount - 1, (int) (proportion * (float) itemCount));
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);

            if (sectionIndexer != null) {
                CharSequence letter = sectionIndexer.getSectionText(targetPos);
                bubble.setText(letter);
            }
        }
    }

    /**
     * Bounds value to 0..max. If max is negative, max is returned.
     */
    private static int clamp(int max, int value) {
        return Math.min(Math.max(0, value), max);
    }

    /**
     * Sets the position of the {@link #bubble} and the {@link #handle} to less than or equals the
     * given <code>y</code> position.
     * @param y The y-Position for the bubble/handle center.
     */
    private void setBubbleAndHandlePosition(float y) {
        int handleHeight = handle.getHeight();
        int bubbleHeight = bubble.getHeight();

        // Centers the handle on y and keeps it inside the view. Example: viewHeight 1000, handle
        // 100 and y 980 give 930, clamped to 900.
        handle.setY(clamp(viewHeight - handleHeight, (int) (y - handleHeight / 2)));
        // The bubble's bottom edge sits at y, but never lower than half a handle above the view's
        // bottom.
        bubble.setY(clamp(viewHeight - bubbleHeight - handleHeight / 2, (int) (y - bubbleHeight)));
    }

    /**
     * Listener for {@link #recyclerView}.
     * Updates the position from the {@link #bubble} and {@link #handle} elements, when the
     * {@link RecyclerView} is scrolled by something other than this view.
     */
    private final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView view, int dx, int dy) {
            View firstChild = recyclerView.getChildAt(0);
            int firstVisiblePosition = recyclerView.getChildAdapterPosition(firstChild);
            int childCount = recyclerView.getChildCount();
            // This is one past the last visible adapter position.
            int lastVisiblePosition = firstVisiblePosition + childCount;
            int itemCount = recyclerView.getAdapter().getItemCount();

            // estimate the scrolled position from the first visible item
            int position = 0;
            // The first item at the top maps to 0, and the last item visible maps to the end.
            if (firstVisiblePosition != 0) {
                if (lastVisiblePosition == itemCount) {
                    position = itemCount;
                } else {
                    float count = itemCount;
                    // Example: first 20, 10 children and 100 items give 20 / 90 * 100 = 22.
                    position = (int) (firstVisiblePosition / (count - childCount) * count);
                }
            }
            // This maps to 0..1 of the view height; setBubbleAndHandlePosition then centers the
            // handle there.
            float proportion = (float) position / itemCount;

            setBubbleAndHandlePosition(viewHeight * proportion);
        }
    }
}
