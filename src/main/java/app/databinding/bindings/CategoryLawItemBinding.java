/*
 * Holds the four views of a law row in a category list. The setters write values into the views at
 * once, so executeBindings stays empty. The not-parsable marker shows only after setParsable is
 * given false.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_category_list_item_law: one law of a category with its provider
 * and whether it can be read offline.
 */
public class CategoryLawItemBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView abbreviationView;
    public final TextView providerTitleView;
    public final TextView notParsableView;

    public CategoryLawItemBinding(Object bindingComponent, View root) {
        // There are no observed slots; every value arrives through the setters.
        super(bindingComponent, root, 0);
        titleView = root.findViewById(R.id.fragment_law_category_list_item_law_title);
        abbreviationView = root.findViewById(R.id.fragment_law_category_list_item_law_abbreviation);
        providerTitleView = root.findViewById(R.id.fragment_law_category_list_item_law_provider);
        notParsableView = root.findViewById(R.id.fragment_law_category_list_item_law_not_parsable);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setAbbreviation(CharSequence abbreviation) {
        abbreviationView.setText(abbreviation);
    }

    public void setProviderTitle(CharSequence providerTitle) {
        providerTitleView.setText(providerTitle);
    }

    public void setParsable(boolean parsable) {
        // The flag is inverted: a parsable law hides the marker, while setParsable(false) makes it
        // visible.
        notParsableView.setVisibility(parsable ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
