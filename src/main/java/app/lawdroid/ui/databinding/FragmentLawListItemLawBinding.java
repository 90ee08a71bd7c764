/*
 * Shows one law as an abbreviation and a name. The setters write straight into the TextViews
 * instead of storing values and invalidating, so the text changes at once and executeBindings has
 * nothing left to do.
 */
package app.lawdroid.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_list_item_law: one law of the list.
 */
public class FragmentLawListItemLawBinding extends ViewDataBinding {
    public final TextView abbreviationView;
    public final TextView nameView;

    public FragmentLawListItemLawBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        abbreviationView = root.findViewById(R.id.fragment_law_list_item_law_abbreviation);
        nameView = root.findViewById(R.id.fragment_law_list_item_law_name);
    }

    /**
     * Accepts any CharSequence, so styled text keeps its spans.
     */
    public void setAbbreviation(CharSequence abbreviation) {
        abbreviationView.setText(abbreviation);
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
