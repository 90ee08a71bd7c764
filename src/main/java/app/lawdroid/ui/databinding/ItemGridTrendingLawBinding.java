/*
 * Data binding for the trending-law grid cell: the constructor passes 0 as the local field count,
 * so no observable fields are tracked, and executeBindings has nothing to set.
 */
package app.lawdroid.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_grid_trending_law: one trending law in a grid. It binds no views or variables.
 */
public class ItemGridTrendingLawBinding extends ViewDataBinding {

    public ItemGridTrendingLawBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void executeBindings() {
        // nothing is bound
    }
}
