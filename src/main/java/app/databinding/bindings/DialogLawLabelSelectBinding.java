/*
 * Holds the label list and add button of the label select dialog, and wires the button to the
 * presenter set as view model. executeBindings reads no observable values. It re-runs only after
 * setViewModel or setFragment calls invalidateAll.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.client.core.ui.labels.select.LawLabelSelectPresenter;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.labels.select.LawLabelSelectDialogFragment;

/**
 * Binding of layout fragment_dialog_law_label_select.xml: the labels to tick and a button that adds a label
 */
public class DialogLawLabelSelectBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final View addButton;
    private LawLabelSelectPresenter mViewModel;
    private LawLabelSelectDialogFragment mFragment;

    public DialogLawLabelSelectBinding(Object bindingComponent, View root) {
        // There are no observed slots, so nothing here re-runs on a data change.
        super(bindingComponent, root, 0);
        recyclerView = root.findViewById(R.id.fragment_dialog_law_label_select_recycler_view);
        addButton = root.findViewById(R.id.fragment_dialog_law_label_select_add);
    }

    public void setViewModel(LawLabelSelectPresenter viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    public LawLabelSelectPresenter getViewModel() {
        return mViewModel;
    }

    public void setFragment(LawLabelSelectDialogFragment fragment) {
        mFragment = fragment;
        invalidateAll();
    }

    public LawLabelSelectDialogFragment getFragment() {
        return mFragment;
    }

    @Override
    protected void executeBindings() {
        // With no presenter, the click listener is removed. With one, the lambda reads mViewModel
        // when the tap happens and calls addLabel on the presenter set at that moment.
        addButton.setOnClickListener(mViewModel != null ? view -> mViewModel.addLabel() : null);
    }

    public static DialogLawLabelSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_law_label_select, root, attachToRoot);
    }

    public static DialogLawLabelSelectBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, as for a dialog's content view.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_law_label_select, null, false);
    }
}
