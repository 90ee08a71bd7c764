/*
 * Keeps the binding next to its row, so adapters can set variables without looking views up again;
 * the holder's view is the binding's root.
 */
package de.jalravan.android.core.recyclerview;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder for a row built from a binding layout.
 */
public class DataBindingViewHolder extends RecyclerView.ViewHolder {
    public final ViewDataBinding binding;

    public DataBindingViewHolder(@NonNull ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
