/*
 * A ViewDataBinding for a trending law tile: the constructor finds the description view once, and
 * setDescription writes straight into it.
 */
package app.law.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_grid_fragment_law_provider_trending_law: one trending law tile.
 */
public class LawNormItemBinding extends ViewDataBinding {
    public final TextView descriptionView;

    public LawNormItemBinding(Object bindingComponent, View root) {
        // With zero observed fields, executePendingBindings has nothing to re-run; only
        // setDescription changes the view.
        super(bindingComponent, root, 0);
        descriptionView = root.findViewById(R.id.item_grid_fragment_law_provider_trending_law_description);
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
