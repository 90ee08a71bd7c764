/*
 * Binds the category screen's error view to a CategoryViewModel. It copies errorMessage into
 * messageView whenever bindings run after setModel has registered it as local field 0.
 */
package app.common.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.category.CategoryViewModel;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_category_error: the message shown instead of the list.
 */
public class LawCategoryStubBinding extends ViewDataBinding {
    public final TextView messageView;
    private CategoryViewModel model;

    public LawCategoryStubBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 1);
        messageView = root.findViewById(R.id.fragment_law_category_error_message);
    }

    public void setModel(CategoryViewModel model) {
        this.model = model;
        if (model != null) updateRegistration(0, model.errorMessage);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With no model set, executeBindings leaves messageView untouched, so clearing the model
        // does not clear the text.
        if (model != null) messageView.setText(model.errorMessage.get());
    }
}
