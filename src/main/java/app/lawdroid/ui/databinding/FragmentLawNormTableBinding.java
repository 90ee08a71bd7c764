/*
 * Holds only the root of the norm table layout; nothing is looked up or bound, so filling the
 * table is left to whoever uses getRoot.
 */
package app.lawdroid.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_law_norm_table: a table of a norm. It binds no views or variables.
 */
public class FragmentLawNormTableBinding extends ViewDataBinding {

    public FragmentLawNormTableBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void executeBindings() {
        // nothing is bound
    }
}
