/*
 * Keeps a row's typed data binding next to the row, whose root view becomes the holder's item
 * view, so adapters bind through it without casting.
 */
package app.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder keeping the data binding of its item view.
 *
 * @param <B> Type of the binding.
 */
public class BaseViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    public final B binding;

    public BaseViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
