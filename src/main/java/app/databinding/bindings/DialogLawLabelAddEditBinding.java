/*
 * Binds the add-label dialog's name field to LawLabelAddViewModel. executeBindings observes
 * loadingState and copies labelName into the field only while the field is empty. It enables the
 * field once loadingState holds true.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.labels.add.LawLabelAddViewModel;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_dialog_law_label_add.xml: the name field, enabled once the names in use have loaded
 */
public class DialogLawLabelAddEditBinding extends ViewDataBinding {
    public final EditText nameInput;
    private LawLabelAddViewModel mViewModel;

    public DialogLawLabelAddEditBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 1);
        nameInput = root.findViewById(R.id.fragment_dialog_law_label_add_name);
    }

    public void setViewModel(LawLabelAddViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    public LawLabelAddViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        if (mViewModel != null) {
            // Slot 0 is registered on each run, so a loadingState change re-runs this method.
            updateRegistration(0, mViewModel.loadingState);
            // The name is copied only into an empty field, so a later run, for example when
            // loading finishes, does not overwrite what the user has typed.
            if (nameInput.length() == 0) {
                nameInput.setText(mViewModel.labelName.get());
            }
            // A null loadingState counts as not loaded, so the field stays disabled.
            nameInput.setEnabled(Boolean.TRUE.equals(mViewModel.loadingState.get()));
        }
    }

    public static DialogLawLabelAddEditBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_law_label_add, null, false);
    }
}
