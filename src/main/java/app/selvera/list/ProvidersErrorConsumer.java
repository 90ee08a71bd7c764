/*
 * Logs a failed load of all provider information through the grid view model's logger; the
 * received object must be a Throwable.
 */
package app.selvera.list;

import io.reactivex.functions.Consumer;

public class ProvidersErrorConsumer implements Consumer {
    public final SelveRaGridViewModel viewModel;

    public ProvidersErrorConsumer(SelveRaGridViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object obj) throws Exception {
        viewModel.logger.error("SelveRaGridListFragmentViewModel", (Throwable) obj, "Error while loading information of all available law providers");
    }
}
