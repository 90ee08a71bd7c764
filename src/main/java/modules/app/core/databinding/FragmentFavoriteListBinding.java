/*
 * The data-binding class of the favorites screen. It looks up three views once, holds the
 * FavoriteListViewModel, and shows the empty note based on the model's favorites LiveData. Setting
 * the view model invalidates the binding, and executeBindings then re-registers the observation
 * and recomputes the note's visibility.
 */
package modules.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.drasatia.lawdroid.R;
import modules.app.core.viewmodels.favorites.FavoriteListViewModel;

/**
 * Binding of layout fragment_favorite_list.xml: the favorites tab: the list, a note while it is empty, and the list settings button
 */
public class FragmentFavoriteListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final View addButton;
    public final View emptyView;
    private FavoriteListViewModel mViewModel;

    public FragmentFavoriteListBinding(Object bindingComponent, View root) {
        // The 1 declares a single observed field, slot 0, which executeBindings uses.
        super(bindingComponent, root, 1);
        recyclerView = root.findViewById(R.id.fragment_favorite_list_recycler_view);
        addButton = root.findViewById(R.id.fragment_favorite_list_add_button);
        emptyView = root.findViewById(R.id.fragment_favorite_list_empty);
    }

    public void setViewModel(FavoriteListViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    public FavoriteListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        // Each new value of favorites triggers a rebind; with no model, passing null clears slot
        // 0.
        updateLiveDataRegistration(0, mViewModel != null ? mViewModel.favorites : null);
        final java.util.List<?> favorites = mViewModel != null ? mViewModel.favorites.getValue() : null;
        // The note shows only for a loaded list that is empty. A null value, before the first
        // load, hides it just as a filled list does.
        emptyView.setVisibility(favorites != null && favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static FragmentFavoriteListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_favorite_list, root, attachToRoot);
    }
}
