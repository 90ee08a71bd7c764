/*
 * Wraps the norm popup's root view only; with no looked-up views and an empty executeBindings, the
 * content is set up through getRoot by the code that inflates it.
 */
package app.lawdroid.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_law_norm_popup: a norm shown in a popup. It binds no views or variables.
 */
public class FragmentLawNormPopupBinding extends ViewDataBinding {

    public FragmentLawNormPopupBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void executeBindings() {
        // nothing is bound
    }
}
