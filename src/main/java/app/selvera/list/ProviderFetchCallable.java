/*
 * Fetches provider information from the grid view model's service when called and returns the
 * service's result unchanged.
 */
package app.selvera.list;

import java.util.concurrent.Callable;

public class ProviderFetchCallable implements Callable {
    public final SelveRaGridViewModel viewModel;

    public ProviderFetchCallable(SelveRaGridViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object call() throws Exception {
        return viewModel.repository.getProviderInfos();
    }
}
