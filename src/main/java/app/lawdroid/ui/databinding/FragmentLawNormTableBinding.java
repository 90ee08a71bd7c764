package app.lawdroid.ui.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_law_norm_table.xml, which the binding mapper lists; it binds no views.
 */
public class FragmentLawNormTableBinding extends ViewDataBinding {

    public FragmentLawNormTableBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void executeBindings() {
    }
}
