package settings.fragments;

import androidx.databinding.ViewDataBinding;

import app.law.client.adapter.BaseAdapter;
import app.databinding.bindings.SettingsEntry;

import de.drasatia.lawdroid.fragments.settings.OverviewSettingsFragment;

import java.util.List;

/**
 * Binds each OverviewItem's icon, title and summary to a settings row.
 */
public class OverviewAdapter extends BaseAdapter {
    /**
     * Creates a new adapter for the given data.
     *
     * @param items    the data
     * @param itemRes  the layout id for the item view
     */
    public OverviewAdapter(OverviewSettingsFragment parent, List items, int itemRes) {
        super(items, itemRes);
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        SettingsEntry itemBinding = (SettingsEntry) binding;
        OverviewSettingsFragment.OverviewItem item = (OverviewSettingsFragment.OverviewItem) getItem(position);

        // iconRes must be a drawable resource id.
        itemBinding.icon.setImageResource(item.iconRes);

        itemBinding.setTitle(item.title);
        itemBinding.setSummary(item.summary);
    }
}
