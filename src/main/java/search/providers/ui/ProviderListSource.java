/*
 * Runs when a Single built from it is subscribed: it reads the excluded provider ids from the view
 * model's settings, keeps the providers whose law list is downloaded, and emits their
 * ProviderItems as one list.
 */
package search.providers.ui;

import common.app.base.core.law.LawProviderInfo;
import app.settings.PrefsSearchConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class ProviderListSource implements SingleOnSubscribe<List<SearchSettingsViewModel.ProviderItem>> {
    public final SearchSettingsViewModel viewModel;

    public ProviderListSource(SearchSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void subscribe(SingleEmitter<List<SearchSettingsViewModel.ProviderItem>> emitter) throws Exception {
        List<SearchSettingsViewModel.ProviderItem> providers = new ArrayList<>();
        // An exception thrown here, such as a ClassCastException from this cast, goes to the
        // Single's error path instead of the success list.
        Set<String> excludedLawProviders = ((PrefsSearchConfiguration) viewModel.settings).getExcludedLawProviders();
        SearchSettingsViewModel.ProviderItem item;

        // only providers whose law list is available are listed
        for (LawProviderInfo p : viewModel.repository.getProviderInfos()) {
            if (viewModel.repository.getSelveRa(p.getId()).isLawListDownloaded()) {
                item = new SearchSettingsViewModel.ProviderItem();
                item.provider = p;
                // selected is true exactly when the provider id is in the excluded set.
                item.selected = excludedLawProviders.contains(p.getId());

                providers.add(item);
            }
        }

        emitter.onSuccess(providers);
    }
}
