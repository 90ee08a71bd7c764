/*
 * Writes a category tile's title and its two counts straight into the views. Each count is
 * formatted into a string resource through the root view's context, so the wording comes from the
 * app's resources and not from this class.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_list_grid_law_category: a category tile with its sub category and law
 * counts.
 */
public class LawCategoryItemBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView subCategoryCountView;
    public final TextView totalLawCountView;

    public LawCategoryItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleView = root.findViewById(R.id.item_list_grid_law_category_title);
        subCategoryCountView = root.findViewById(R.id.item_list_grid_law_category_sub_categories);
        totalLawCountView = root.findViewById(R.id.item_list_grid_law_category_laws);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubCategoryCount(int count) {
        // The int is the single format argument, so a count of 0 still yields a full text instead
        // of hiding the view; no plural form is chosen here.
        subCategoryCountView.setText(getRoot().getContext().getString(R.string.fragment_law_category_list_sub_categories, count));
    }

    public void setTotalLawCount(int count) {
        totalLawCountView.setText(getRoot().getContext().getString(R.string.fragment_law_category_list_laws, count));
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
