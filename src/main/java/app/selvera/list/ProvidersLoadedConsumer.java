package app.selvera.list;

import common.app.base.core.law.LawProviderInfo;

import java.util.List;

import io.reactivex.functions.Consumer;

public class ProvidersLoadedConsumer implements Consumer {
    public final SelveRaGridViewModel viewModel;

    public ProvidersLoadedConsumer(SelveRaGridViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object obj) throws Exception {
       // The object must be a List of LawProviderInfo. The count is logged even when no view is
       // attached to receive the list.
       viewModel.logger.info("SelveRaGridListFragmentViewModel", "Loaded information of %d law providers.", ((List<LawProviderInfo>)obj).size());
        if (viewModel.currentItem != null) {
            ((SelveRaGridViewModel.SelveRaGridView)viewModel.currentItem).showProviders((List<LawProviderInfo>)obj);
        }
    }
}
