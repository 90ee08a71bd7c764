/*
 * Toggles a provider row's checkbox on click and stores the inverse of the new checked state in
 * the row's ProviderItem.selected.
 */
package search.providers.ui;

import android.view.View;

import app.databinding.bindings.SettingsItemBinding;

public class ProviderCheckClickListener implements View.OnClickListener {
    public final SettingsItemBinding binding;
    public final SearchSettingsViewModel.ProviderItem viewModelItem;

    public ProviderCheckClickListener(ProviderAdapter parent, SettingsItemBinding binding, SearchSettingsViewModel.ProviderItem viewModelItem) {
        this.binding = binding;
        this.viewModelItem = viewModelItem;
    }

    @Override
    public void onClick(View v) {
        binding.checkBox.setChecked(!binding.checkBox.isChecked());

        // Checked means selected false, the inverse the adapter used when drawing !selected;
        // tapping a checked row leaves it unchecked with selected true.
        if (binding.checkBox.isChecked()) {
            viewModelItem.selected = false;
        } else {
            viewModelItem.selected = true;
        }
    }
}
