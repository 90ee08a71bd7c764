/*
 * Error handler for the provider load: it casts the received object to Throwable and logs it, with
 * its message, through the view model's logger.
 */
package search.providers.ui;

import io.reactivex.functions.Consumer;

public class ProvidersErrorConsumer implements Consumer {
    public final SearchSettingsViewModel viewModel;

    public ProvidersErrorConsumer(SearchSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable t = (Throwable) o;

        viewModel.logger.error("SearchSettingsDialogFragmentViewModel", t, "Error while loading available law providers: %s", t.getMessage());
    }
}
