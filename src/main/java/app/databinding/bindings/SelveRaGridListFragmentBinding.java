/*
 * Gives typed access to the toolbar and the provider grid of the grid-list layout. Nothing is
 * bound from data: the owner fills the toolbar and gives the RecyclerView its adapter and layout
 * manager.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_provider_grid_list: the grid of law providers under a toolbar.
 */
public class SelveRaGridListFragmentBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;

    /**
     * 0 observables: the views are only found by id here.
     */
    public SelveRaGridListFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.fragment_law_provider_grid_list_toolbar);
        recyclerView = root.findViewById(R.id.fragment_law_provider_grid_list_recycler_view);
    }

    /**
     * Left empty because no values come from a view model.
     */
    @Override
    protected void executeBindings() {
    }

    /**
     * Inflates the layout through DataBindingUtil, which returns this binding type for it.
     */
    public static SelveRaGridListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_law_provider_grid_list, root, attachToRoot);
    }
}
