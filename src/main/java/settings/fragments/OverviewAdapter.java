package settings.fragments;

import app.adapter.BaseAdapter;
import app.databinding.bindings.SettingsEntry;

import de.drasatia.lawdroid.fragments.settings.OverviewSettingsFragment;

import java.util.List;

/**
 * Binds each OverviewItem's icon, title and summary to a settings row.
 */
public class OverviewAdapter extends BaseAdapter<SettingsEntry, OverviewSettingsFragment.OverviewItem> {
    /**
     * Creates a new adapter for the given data.
     *
     * @param items    the data
     * @param itemRes  the layout id for the item view
     */
    public OverviewAdapter(OverviewSettingsFragment parent, List<OverviewSettingsFragment.OverviewItem> items, int itemRes) {
        super(items, itemRes);
    }

    @Override
    public void bindItem(SettingsEntry itemBinding, int position) {
        OverviewSettingsFragment.OverviewItem item = getItem(position);

        // iconRes must be a drawable resource id.
        itemBinding.icon.setImageResource(item.iconRes);

        itemBinding.setTitle(item.title);
        itemBinding.setSummary(item.summary);
    }
}
