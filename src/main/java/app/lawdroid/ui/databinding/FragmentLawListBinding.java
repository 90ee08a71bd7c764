/*
 * Exposes the law list screen's RecyclerView, ProgressBar and empty TextView, found by id once in
 * the constructor. The binding keeps no variables, so the caller switches between the loading,
 * list and empty states by working on these fields directly.
 */
package app.lawdroid.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_list: the laws of a provider with a loading indicator and an empty hint.
 */
public class FragmentLawListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final TextView emptyView;

    public FragmentLawListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById returns null when the layout lacks the id, so a field is null in that case.
        recyclerView = root.findViewById(R.id.fragment_law_list_recycler_view);
        progressBar = root.findViewById(R.id.fragment_law_list_progress);
        emptyView = root.findViewById(R.id.fragment_law_list_empty);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }

    public static FragmentLawListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_law_list, root, attachToRoot);
    }
}
