/*
 * Binds the category screen's views to a CategoryViewModel: a loading indicator, the list of laws
 * and a lazily inflated error view. setModel registers the model's loading and noLawsFound
 * observables under the two local field ids reserved in the constructor, then schedules a full
 * rebind. executeBindings then derives every visibility from their current values.
 */
package app.common.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryViewModel;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_category: the laws of one category with sub category headers; the error stub shows when no laws were found.
 */
public class FragmentLawCategoryBinding extends ViewDataBinding {
    public final de.jalravan.android.core.fb.ads.AMobSmartBannerContainer adContainer;
    public final RecyclerView recyclerView;
    public final View loadingView;
    public final ViewStubProxy contentStub;
    private CategoryViewModel model;

    public FragmentLawCategoryBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 2);
        adContainer = root.findViewById(R.id.fragment_law_category_ad);
        recyclerView = root.findViewById(R.id.fragment_law_category_recycler_view);
        loadingView = root.findViewById(R.id.fragment_law_category_loading);
        contentStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.fragment_law_category_error_stub));
        contentStub.setContainingBinding(this);
    }

    public void setModel(CategoryViewModel model) {
        this.model = model;
        // Expects a non-null model, since its observables are read at once.
        updateRegistration(0, model.loading);
        updateRegistration(1, model.noLawsFound);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Until a model is set, the views keep their layout state.
        if (model == null) return;
        loadingView.setVisibility(model.loading.get() ? View.VISIBLE : View.GONE);
        final boolean empty = model.noLawsFound.get();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A ViewStub inflates only once, so it is inflated the first time the list is empty and
        // afterwards only shown or hidden. E.g. empty true and then false leaves the inflated
        // error view in place but GONE.
        if (empty && !contentStub.isInflated()) {
            contentStub.getViewStub().inflate();
        }
        if (contentStub.isInflated()) {
            contentStub.getRoot().setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    public static FragmentLawCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_law_category, root, attachToRoot);
    }
}
