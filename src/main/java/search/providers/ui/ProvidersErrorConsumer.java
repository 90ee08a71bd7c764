package search.providers.ui;

import u.b.w.e;

/**
 * Only logs the failure; loading is left as it is, so it stays true.
 */
public class ProvidersErrorConsumer implements e {
    public final SearchSettingsViewModel viewModel;

    public ProvidersErrorConsumer(SearchSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(Object o) throws Exception {
        Throwable t = (Throwable) o;

        viewModel.logger.error("SearchSettingsDialogFragmentViewModel", t, "Error while loading available law providers: %s", t.getMessage());
    }
}
