/*
 * Records the list's first visible position when saving and scrolls back to it on restore; the
 * owner must set layoutManager beforehand.
 */
package de.drasatia.lawdroid.core.helperClasses;

import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * Keeps the scroll position of a list across recreation: {@link #saveScrollState()} for the saved
 * instance state, {@link #restoreScrollState()} once the list shows its items.
 */
public class RecyclerViewScrollStateDelegate {

    public LinearLayoutManager layoutManager;

    public RecyclerViewScrollState scrollState = new RecyclerViewScrollState();

    /**
     * True once the state has been restored into the list.
     */
    public boolean scrollStateRestored;

    public Parcelable saveScrollState() {
        // Without a layout manager, the last stored position is wrapped unchanged.
        if (layoutManager != null) {
            scrollState.firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        }
        return Parcels.wrap(scrollState);
    }

    public void restoreScrollState() {
        // Position 0, a null state and a missing manager all leave the list alone; a saved 12 puts
        // item 12 at the top edge with offset 0.
        if (layoutManager != null && scrollState != null && scrollState.firstVisibleItemPosition > 0) {
            layoutManager.scrollToPositionWithOffset(scrollState.firstVisibleItemPosition, 0);
        }
        // Set even when nothing scrolled, so a single call marks the restore as done.
        scrollStateRestored = true;
    }

    @Parcel
    public static class RecyclerViewScrollState {
        public int firstVisibleItemPosition = 0;
        public int lastSelectedItemPosition = -1;
    }
}
