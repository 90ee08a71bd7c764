/*
 * Drives a RecyclerView from items bound into one data-binding layout per row. Two lists are kept:
 * allItems, the full set, and items, what is shown. applyFilter rebuilds items from allItems
 * through the FilterBase and clearFilter restores allItems; both go through showItems, which diffs
 * old against new by equals and sends the changes to this adapter. Click and long-click listeners
 * are attached when a holder is created and report its current adapter position, and selectedItems
 * marks positions whose row is drawn activated.
 */
package app.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: binds each item into a data-binding layout, reports item clicks,
 * keeps selected positions and filters the items with a {@link FilterBase}.
 *
 * @param <B> Type of the item binding.
 * @param <T> Type of the items.
 */
public abstract class BaseAdapter<B extends ViewDataBinding, T> extends RecyclerView.Adapter<BaseViewHolder<B>> {

    /**
     * The shown (possibly filtered) items and all items.
     */
    public List<T> items;
    /**
     * Starts as the same list as items; the filtering methods never change it, only which list is
     * shown.
     */
    public List<T> allItems;
    public final int layoutId;

    public OnItemClickListener onItemClickListener;
    public OnItemClickListener onItemLongClickListener;

    /**
     * Keyed by adapter position, not by item; clearSelections empties it and redraws every row to
     * drop the activated state.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public FilterBase<T> filter;
    public String filterString;
    /**
     * Held weakly so the adapter does not keep the listener alive; once it has been collected,
     * filtering goes on without callbacks.
     */
    public WeakReference<FilterListener> listenerReference;

    public BaseAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.allItems = items;
        this.layoutId = layoutId;
    }

    /**
     * Bind the item at the position into its binding.
     */
    public abstract void bindItem(B binding, int position);

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseViewHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        final BaseViewHolder<B> viewHolder = new BaseViewHolder<>(binding);
        attachClickListener(binding.getRoot(), viewHolder);
        attachLongClickListener(binding.getRoot(), viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<B> holder, int position) {
        // Positions missing from selectedItems count as not selected.
        holder.itemView.setActivated(selectedItems.get(position, false));
        bindItem(holder.binding, position);
        holder.binding.executePendingBindings();
    }

    public void attachClickListener(View view, final RecyclerView.ViewHolder viewHolder) {
        view.setOnClickListener(v -> {
            // Read at click time because the holder may now show another row; clicks while the
            // position is NO_POSITION are ignored.
            final int position = viewHolder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    public void attachLongClickListener(View view, final RecyclerView.ViewHolder viewHolder) {
        view.setOnLongClickListener(v -> {
            final int position = viewHolder.getAdapterPosition();
            // Returning false leaves the long press unconsumed so the view's default handling
            // still runs; true means the listener took it.
            if (onItemLongClickListener == null || position == RecyclerView.NO_POSITION) return false;
            onItemLongClickListener.onItemClick(v, position);
            return true;
        });
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Show only the items the filter lets through for the query.
     */
    public void applyFilter(String query) {
        filterString = query;
        final FilterListener listener = listenerReference != null ? listenerReference.get() : null;
        if (listener != null) listener.onFilterStarted(query);

        final List<T> filtered = new ArrayList<>();
        // Each query starts from allItems, so a narrower query does not filter an already filtered
        // list; with no filter every item passes. E.g. allItems [a, b, c] with only b failing
        // gives [a, c], and the diff reports one removal at position 1.
        for (T item : allItems) {
            if (filter == null || filter.matches(item, query)) filtered.add(item);
        }
        showItems(filtered);

        if (listener != null) listener.onFilterApplied(query);
    }

    /**
     * Show all items again.
     */
    public void clearFilter() {
        // Unlike applyFilter, only onFilterApplied is called, with null as the text.
        filterString = null;
        showItems(allItems);
        final FilterListener listener = listenerReference != null ? listenerReference.get() : null;
        if (listener != null) listener.onFilterApplied(null);
    }

    private void showItems(List<T> newItems) {
        // The diff runs on the calling thread against the old list before items is swapped. The
        // swap comes before dispatch because the notified RecyclerView reads the new count and
        // items.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(items, newItems));
        items = newItems;
        result.dispatchUpdatesTo(this);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface FilterListener {
        void onFilterStarted(String filterText);

        void onFilterApplied(String filterText);
    }

    /**
     * Decides which items pass the filter for a query.
     */
    public abstract static class FilterBase<T> {
        public abstract boolean matches(T item, String query);
    }

    /**
     * Compares two item lists by item equality.
     */
    public static class DiffCallback extends DiffUtil.Callback {
        private final List<?> oldItems;
        private final List<?> newItems;

        public DiffCallback(List<?> oldItems, List<?> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Items are matched by equals, so the old item must be non-null; an equal item also
            // counts as unchanged and is not rebound.
            return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return areItemsTheSame(oldItemPosition, newItemPosition);
        }
    }
}
