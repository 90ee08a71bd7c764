/*
 * Shows the provider's trending laws as one block of text; setTrendingLaws writes it straight into
 * trendingLawsView with no stored value, so the change appears at once without a binding pass.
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
 * Binding of layout fragment_law_list_item_trending_laws: the trending laws of the provider above the list.
 */
public class FragmentLawListItemTrendingLawsBinding extends ViewDataBinding {
    public final TextView trendingLawsView;

    public FragmentLawListItemTrendingLawsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        trendingLawsView = root.findViewById(R.id.fragment_law_list_item_trending_laws_text);
    }

    /**
     * Passing null shows empty text, as TextView treats null as empty.
     */
    public void setTrendingLaws(CharSequence trendingLaws) {
        trendingLawsView.setText(trendingLaws);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
