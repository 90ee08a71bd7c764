/*
 * Renders one history entry. The wrapped HistoryListFragmentListItem supplies a HistoryEntity
 * through getItem, together with a provider name and an offline flag. executeBindings turns these
 * into title, description, provider text and an offline icon. setItem stores the wrapper and
 * invalidates the binding, so the next binding pass applies it.
 */
package app.lawdroid.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.history.HistoryListViewModel;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;

/**
 * Binding of layout fragment_history_list_item.xml: a viewed law or norm
 */
public class FragmentHistoryListItemBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView description;
    public final TextView provider;
    public final ImageView offlineAvailable;
    private HistoryListViewModel.HistoryListFragmentListItem mItem;

    public FragmentHistoryListItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        title = root.findViewById(R.id.fragment_history_list_item_title);
        description = root.findViewById(R.id.fragment_history_list_item_description);
        provider = root.findViewById(R.id.fragment_history_list_item_provider);
        offlineAvailable = root.findViewById(R.id.fragment_history_list_item_offline_available);
    }

    public void setItem(HistoryListViewModel.HistoryListFragmentListItem item) {
        mItem = item;
        invalidateAll();
    }

    public HistoryListViewModel.HistoryListFragmentListItem getItem() {
        return mItem;
    }

    @Override
    protected void executeBindings() {
        // A null wrapper, or one whose getItem is not a HistoryEntity, leaves all four views
        // untouched.
        if (mItem != null && mItem.getItem() instanceof HistoryEntity) {
            final HistoryEntity entry = (HistoryEntity) mItem.getItem();
            // The same rule as the other law rows: a norm shows abbreviation and section, such as
            // "ABC 12", and a law its abbreviation alone.
            title.setText(entry.item.isNorm ? entry.item.abbreviation + " " + entry.item.section : entry.item.abbreviation);
            // Norms take their text from getNormTitle rather than from a field.
            description.setText(entry.item.isNorm ? entry.item.getNormTitle() : entry.item.description);
            provider.setText(mItem.getSelveRaName());
            // GONE rather than INVISIBLE, so rows without an offline copy do not keep space for
            // the icon.
            offlineAvailable.setVisibility(mItem.isOfflineAvailable() ? View.VISIBLE : View.GONE);
        }
    }

    public static FragmentHistoryListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_history_list_item, root, attachToRoot);
    }
}
