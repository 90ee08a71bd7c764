/*
 * Binds the category list screen to a LawCategoryListViewModel: a toolbar found by id, a loading
 * view, the category grid and an error view kept in a ViewStub. setModel registers loading as
 * local field 0 and empty as field 1, matching the two the constructor reserves. It then
 * invalidates everything so the next executeBindings applies both.
 */
package app.common.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.lawcategory.list.LawCategoryListViewModel;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_category_list: the categories of all law providers in a grid under a toolbar; the error stub shows when there are none.
 */
public class FragmentLawCategoryListBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final View loadingView;
    public final ViewStubProxy contentStub;
    private LawCategoryListViewModel model;

    public FragmentLawCategoryListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 2);
        toolbar = root.findViewById(R.id.fragment_law_category_list_toolbar);
        recyclerView = root.findViewById(R.id.fragment_law_category_list_recycler_view);
        loadingView = root.findViewById(R.id.fragment_law_category_list_loading);
        contentStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.fragment_law_category_list_error_stub));
        contentStub.setContainingBinding(this);
    }

    public void setModel(LawCategoryListViewModel model) {
        this.model = model;
        updateRegistration(0, model.loading);
        updateRegistration(1, model.empty);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Without a model nothing is applied; setModel itself reads model.loading at once and so
        // needs a non-null model.
        if (model == null) return;
        loadingView.setVisibility(model.loading.get() ? View.VISIBLE : View.GONE);
        // The grid and the error view are always opposites: empty hides the grid and shows the
        // message, and otherwise the reverse.
        final boolean empty = model.empty.get();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The stub is inflated only on the first empty state, because a ViewStub can inflate once;
        // if the list never comes up empty, the error layout is never created.
        if (empty && !contentStub.isInflated()) {
            contentStub.getViewStub().inflate();
        }
        if (contentStub.isInflated()) {
            contentStub.getRoot().setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    public static FragmentLawCategoryListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_law_category_list, root, attachToRoot);
    }
}
