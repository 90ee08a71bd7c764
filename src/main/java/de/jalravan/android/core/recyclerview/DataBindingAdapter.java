/*
 * A base for lists whose rows are data-binding layouts. The constructor fixes one layout per view
 * type, setItems swaps the list and redraws everything, and each bind is sent to one of three
 * abstract methods according to the holder's view type, then flushed.
 */
package de.jalravan.android.core.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * A list adapter with one binding layout a view type: view type i is inflated from layoutIds[i]
 * and filled by bindBuyItem (0), bindWatchItem (1) or bindStatusItem (2).
 */
public abstract class DataBindingAdapter extends RecyclerView.Adapter<DataBindingViewHolder> {
    private final int[] layoutIds;
    /**
     * Starts empty, so getItemCount is 0 before the first setItems.
     */
    private List<?> items = Collections.emptyList();

    public DataBindingAdapter(int... layoutIds) {
        this.layoutIds = layoutIds;
    }

    public void setItems(List<?> newItems) {
        // The list is kept as given, not copied, and notifyDataSetChanged rebinds every row
        // without a per-item diff.
        items = newItems;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void bindBuyItem(ViewDataBinding binding, int position, DataBindingViewHolder holder);

    public abstract void bindWatchItem(ViewDataBinding binding, int position, DataBindingViewHolder holder);

    public abstract void bindStatusItem(ViewDataBinding binding, int position, DataBindingViewHolder holder);

    @NonNull
    @Override
    public DataBindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType indexes layoutIds, so view types must run from 0 to layoutIds.length - 1. For
        // example, new DataBindingAdapter(a, b) serves types 0 and 1.
        return new DataBindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DataBindingViewHolder holder, int position) {
        // Any view type other than 0 or 1 goes to bindStatusItem.
        switch (holder.getItemViewType()) {
            case 0:
                bindBuyItem(holder.binding, position, holder);
                break;
            case 1:
                bindWatchItem(holder.binding, position, holder);
                break;
            default:
                bindStatusItem(holder.binding, position, holder);
        }
        // Flushes the bound values at once, so the row is complete before layout.
        holder.binding.executePendingBindings();
    }
}
