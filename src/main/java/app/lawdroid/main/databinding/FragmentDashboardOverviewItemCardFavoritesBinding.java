/*
 * Holds the favorites card's list, progress and empty views, found once by id, and two flags that
 * decide which of them shows. Each setter stores its flag and calls invalidateAll, so the next
 * binding pass reruns executeBindings, which derives all three visibilities from the pair.
 */
package app.lawdroid.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_dashboard_overview_item_card_favorites.xml: the favorites card; its list shows once loaded, or a note when empty
 */
public class FragmentDashboardOverviewItemCardFavoritesBinding extends ViewDataBinding {
    public final RecyclerView fragmentDashboardOverviewItemFavorites;
    public final View fragmentDashboardOverviewItemFavoritesProgress;
    public final View fragmentDashboardOverviewItemFavoritesEmpty;
    /**
     * True when at least one favorite exists; it only matters once mAreFavoritesVisible is true.
     */
    private boolean mHasFavorites;
    /**
     * False while loading: the progress view shows and both other views stay gone, whatever
     * mHasFavorites says.
     */
    private boolean mAreFavoritesVisible;

    public FragmentDashboardOverviewItemCardFavoritesBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        fragmentDashboardOverviewItemFavorites = root.findViewById(R.id.fragment_dashboard_overview_item_favorites);
        fragmentDashboardOverviewItemFavoritesProgress = root.findViewById(R.id.fragment_dashboard_overview_item_favorites_progress);
        fragmentDashboardOverviewItemFavoritesEmpty = root.findViewById(R.id.fragment_dashboard_overview_item_favorites_empty);
    }

    public void setHasFavorites(boolean hasFavorites) {
        mHasFavorites = hasFavorites;
        invalidateAll();
    }

    public boolean getHasFavorites() {
        return mHasFavorites;
    }

    public void setAreFavoritesVisible(boolean areFavoritesVisible) {
        mAreFavoritesVisible = areFavoritesVisible;
        invalidateAll();
    }

    public boolean getAreFavoritesVisible() {
        return mAreFavoritesVisible;
    }

    @Override
    protected void executeBindings() {
        // Exactly one view shows in each state: not visible gives progress, visible with favorites
        // gives the list, and visible without favorites gives the empty note.
        fragmentDashboardOverviewItemFavorites.setVisibility(mHasFavorites && mAreFavoritesVisible ? View.VISIBLE : View.GONE);
        fragmentDashboardOverviewItemFavoritesEmpty.setVisibility(!mHasFavorites && mAreFavoritesVisible ? View.VISIBLE : View.GONE);
        fragmentDashboardOverviewItemFavoritesProgress.setVisibility(mAreFavoritesVisible ? View.GONE : View.VISIBLE);
    }

    public static FragmentDashboardOverviewItemCardFavoritesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates the card layout and returns its binding; attachToRoot false leaves adding the
        // view to the caller.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_overview_item_card_favorites, root, attachToRoot);
    }
}
