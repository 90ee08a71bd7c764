/*
 * Adapts a list to a RecyclerView whose rows all inflate one data-binding layout. Rows come either
 * from a plain list that setItems replaces wholesale, or, once diffing is on, from an
 * AsyncListDiffer that diffs each submitted list against the shown one off the main thread.
 * getItem and getItemCount read whichever source is active, so they follow setDiffingEnabled.
 * Clicks on a row root become adapter positions for itemClickListener.
 */
package androidcore.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A list adapter whose rows are one binding layout; subclasses fill a row in updateBinding. With
 * diffing enabled (diffCallback set first) new items are diffed against the shown ones.
 */
public abstract class BindingExtendedRecyclerViewAdapter<B extends ViewDataBinding, T> extends RecyclerView.Adapter<BindingViewHolder> {
    private final int layoutResourceId;
    private DiffUtil.ItemCallback<T> diffCallback;
    private Function2<View, Integer, Unit> itemClickListener;
    private AsyncListDiffer<T> differ;
    private List<T> items = Collections.emptyList();

    public BindingExtendedRecyclerViewAdapter(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    public DiffUtil.ItemCallback<T> getDiffCallback() {
        return diffCallback;
    }

    public void setDiffCallback(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public Function2<View, Integer, Unit> getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(Function2<View, Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The callback must be set before enabling, because the differ takes it at construction; a
     * later setDiffCallback does not reach an existing differ. Enabling always creates a new
     * differ whose list starts empty, so items shown before must be submitted again; disabling
     * falls back to the last plain list.
     */
    public void setDiffingEnabled(boolean enabled) {
        if (enabled && diffCallback == null) {
            throw new IllegalStateException("diffCallback must be set first.");
        }
        differ = enabled ? new AsyncListDiffer<>(this, diffCallback) : null;
    }

    public void setItems(List<T> newItems) {
        // With a differ the list is handed over for diffing and rows update when it finishes;
        // without one every row is redrawn.
        if (differ != null) {
            differ.submitList(newItems);
        } else {
            items = newItems;
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return differ != null ? differ.getCurrentList().get(position) : items.get(position);
    }

    @Override
    public int getItemCount() {
        return differ != null ? differ.getCurrentList().size() : items.size();
    }

    public abstract void updateBinding(B itemBinding, int position, BindingViewHolder viewHolder);

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutResourceId, parent, false);
        final BindingViewHolder holder = new BindingViewHolder(binding);
        // The position is read at click time rather than captured here, because holders are reused
        // for other rows; NO_POSITION means the row is being removed or not yet laid out, and such
        // clicks are dropped.
        binding.getRoot().setOnClickListener(view -> {
            final int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.invoke(view, position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        // The cast holds because every holder was inflated from layoutResourceId, whose binding
        // class is B; executePendingBindings then applies what updateBinding set before the row is
        // drawn.
        updateBinding((B) holder.binding, position, holder);
        holder.binding.executePendingBindings();
    }
}
