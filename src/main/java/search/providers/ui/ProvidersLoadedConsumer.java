/*
 * Success handler for the provider load: it logs how many items arrived, sets loading to false
 * when the list is empty, and passes the items to the view model's currentItem callback when one
 * is set; with a non-empty list, loading is left as it is here.
 */
package search.providers.ui;

import java.util.List;

import io.reactivex.functions.Consumer;

public class ProvidersLoadedConsumer implements Consumer {
    public final SearchSettingsViewModel viewModel;

    public ProvidersLoadedConsumer(SearchSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public void accept(Object o) throws Exception {
        //noinspection unchecked
        List<SearchSettingsViewModel.ProviderItem> items = (List<SearchSettingsViewModel.ProviderItem>) o;
        viewModel.logger.debug("SearchSettingsDialogFragmentViewModel", "Loaded %d law provider information.", items.size());

        if (items.size() == 0) {
            viewModel.loading.set(false);
        }

        if (viewModel.currentItem != null) {
            viewModel.currentItem.onProvidersLoaded(items);
        }
    }
}
