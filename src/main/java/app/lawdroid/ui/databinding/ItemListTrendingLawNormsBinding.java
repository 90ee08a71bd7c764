/*
 * Data binding for a row of a law's trending norms: the 0 passed to the constructor means no
 * observable fields are tracked, and executeBindings has nothing to set.
 */
package app.lawdroid.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_list_trending_law_norms: the trending norms of a law in a list. It binds no views or variables.
 */
public class ItemListTrendingLawNormsBinding extends ViewDataBinding {

    public ItemListTrendingLawNormsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void executeBindings() {
        // nothing is bound
    }
}
