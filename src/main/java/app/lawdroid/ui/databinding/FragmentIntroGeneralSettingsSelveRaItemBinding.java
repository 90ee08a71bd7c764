/*
 * Wraps one provider row's root view with no child fields and no bindable values; since
 * executeBindings is empty, the code that inflates the row sets it up through getRoot.
 */
package app.lawdroid.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_intro_general_settings_selve_ra_item: one law provider row of the general settings intro page. It binds no views or variables.
 */
public class FragmentIntroGeneralSettingsSelveRaItemBinding extends ViewDataBinding {

    public FragmentIntroGeneralSettingsSelveRaItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void executeBindings() {
        // nothing is bound
    }
}
