/*
 * Reuses the norm list binding for the two pane layout, so that layout must contain the same view
 * ids. It gets the same view model handling and adds nothing of its own.
 */
package app.databinding.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/**
 * Binding of layout fragment_law_norm_list_two_pane: the views of the norm list beside the
 * container of the selected norm.
 */
public class LawNormListTwoPaneBinding extends LawNormListBinding {

    public LawNormListTwoPaneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static LawNormListTwoPaneBinding bind(View root) {
        return new LawNormListTwoPaneBinding(DataBindingUtil.getDefaultComponent(), root);
    }
}
