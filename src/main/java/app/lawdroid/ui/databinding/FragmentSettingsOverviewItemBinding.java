/*
 * Wraps one settings overview row's root view and binds nothing; the row's content comes from the
 * layout or from code working on getRoot.
 */
package app.lawdroid.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_settings_overview_item: one row of the settings overview. It binds no views or variables.
 */
public class FragmentSettingsOverviewItemBinding extends ViewDataBinding {

    public FragmentSettingsOverviewItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void executeBindings() {
        // nothing is bound
    }
}
