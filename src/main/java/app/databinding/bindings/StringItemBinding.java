/*
 * Shows one sub-category header as plain text, set directly through setText; no observable is
 * watched.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_category_list_item_category: a sub category header in the laws of
 * a category.
 */
public class StringItemBinding extends ViewDataBinding {
    public final TextView textView;

    /**
     * 0 observables: the text view is found once here and then written only by setText.
     */
    public StringItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        textView = root.findViewById(R.id.fragment_law_category_list_item_category_text);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
