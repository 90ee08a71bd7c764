/*
 * Binds the error view of the category list screen. setModel registers the model's errorMessage
 * observable as the one local field and invalidates, and executeBindings copies its text into
 * messageView.
 */
package app.common.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.lawcategory.list.LawCategoryListViewModel;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_category_list_error: the message shown instead of the list.
 */
public class LawCategoryListStubBinding extends ViewDataBinding {
    public final TextView messageView;
    private LawCategoryListViewModel model;

    public LawCategoryListStubBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 1);
        messageView = root.findViewById(R.id.fragment_law_category_list_error_message);
    }

    public void setModel(LawCategoryListViewModel model) {
        this.model = model;
        // A null model is accepted: nothing is registered and the shown text stays as it was.
        if (model != null) updateRegistration(0, model.errorMessage);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        if (model != null) messageView.setText(model.errorMessage.get());
    }
}
