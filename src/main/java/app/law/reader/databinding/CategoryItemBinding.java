/*
 * A ViewDataBinding for a category tile: the constructor finds the title view once, and setTitle
 * writes into it at once.
 */
package app.law.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_grid_fragment_law_provider_category: one category tile of a law provider.
 */
public class CategoryItemBinding extends ViewDataBinding {
    public final TextView titleView;

    public CategoryItemBinding(Object bindingComponent, View root) {
        // With zero local fields nothing is observed, so executeBindings has no work and can stay
        // empty.
        super(bindingComponent, root, 0);
        titleView = root.findViewById(R.id.item_grid_fragment_law_provider_category_title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
