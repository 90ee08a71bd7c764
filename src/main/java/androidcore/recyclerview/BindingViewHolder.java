/*
 * Holds a row's data binding and hands its root view to RecyclerView as the item view, so adapters
 * reach the row's views through binding.
 */
package androidcore.recyclerview;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder for a row built from a binding layout.
 */
public class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ViewDataBinding binding;

    public BindingViewHolder(@NonNull ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
