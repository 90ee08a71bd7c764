/*
 * Wraps the all-laws header row's root view; it has no child fields and no values to bind, so the
 * row shows exactly what its layout declares.
 */
package app.lawdroid.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_list_item_divider_all_laws: the header above all laws of the list.
 */
public class FragmentLawListItemDividerAllLawsBinding extends ViewDataBinding {

    public FragmentLawListItemDividerAllLawsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
