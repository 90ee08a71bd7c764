package search.providers.ui;

import androidx.databinding.ViewDataBinding;

import app.adapter.BaseAdapter;
import app.databinding.bindings.SettingsItemBinding;

import java.util.List;

public final class ProviderAdapter extends BaseAdapter {
    /**
     * Creates a new adapter for the given data.
     *
     * @param items    the data
     * @param itemRes  the layout id for the item view
     */
    public ProviderAdapter(List items, int itemRes) {
        super(items, itemRes);
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        SettingsItemBinding itemBinding = (SettingsItemBinding) binding;

        SearchSettingsViewModel.ProviderItem item = (SearchSettingsViewModel.ProviderItem) getItem(position);

        itemBinding.setLabel(item.provider.getTitle());
        // The box shows the negation of selected, because selected means excluded from search.
        itemBinding.checkBox.setChecked(!item.selected);

        // register a click listener
        itemBinding.container.setOnClickListener(
                new ProviderCheckClickListener(this, itemBinding, item));
    }
}
