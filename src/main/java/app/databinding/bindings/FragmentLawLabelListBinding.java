/*
 * Binds the labels tab to LawLabelListFragmentViewModel. executeBindings observes the hasLabels
 * live data in slot 0 and shows the empty note only when it holds false. The recycler view is only
 * found by id, for the holder of the binding to fill; setFragment stores the fragment for
 * getFragment.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.labels.LawLabelListFragmentViewModel;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.labels.list.LawLabelListFragment;

/**
 * Binding of layout fragment_law_label_list.xml: the labels tab; a note shows while there are no labels
 */
public class FragmentLawLabelListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final View emptyView;
    private LawLabelListFragmentViewModel mViewModel;
    private LawLabelListFragment mFragment;

    public FragmentLawLabelListBinding(Object bindingComponent, View root) {
        // The single observed slot is hasLabels.
        super(bindingComponent, root, 1);
        recyclerView = root.findViewById(R.id.fragment_law_label_list_recycler_view);
        emptyView = root.findViewById(R.id.fragment_law_label_list_empty);
    }

    public void setViewModel(LawLabelListFragmentViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    public LawLabelListFragmentViewModel getViewModel() {
        return mViewModel;
    }

    public void setFragment(LawLabelListFragment fragment) {
        mFragment = fragment;
        invalidateAll();
    }

    public LawLabelListFragment getFragment() {
        return mFragment;
    }

    @Override
    protected void executeBindings() {
        // With no view model, the slot is registered with null, which drops any earlier
        // observation.
        updateLiveDataRegistration(0, mViewModel != null ? mViewModel.getHasLabels() : null);
        final Boolean hasLabels = mViewModel != null ? mViewModel.getHasLabels().getValue() : null;
        // Only an explicit false shows the note. For example, while hasLabels is still null, the
        // note stays hidden until the view model sets a value.
        emptyView.setVisibility(Boolean.FALSE.equals(hasLabels) ? View.VISIBLE : View.GONE);
    }

    public static FragmentLawLabelListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_law_label_list, root, attachToRoot);
    }
}
