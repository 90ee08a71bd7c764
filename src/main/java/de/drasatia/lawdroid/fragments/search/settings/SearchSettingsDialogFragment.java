/*
 * Lets the user edit the search options of one SearchConfiguration.SearchMode, including which law
 * providers are left out. newInstance stores the mode's code, and onCreateDialog inflates the
 * binding and builds the dialog. onActivityCreated maps the code back to a mode, creates a
 * SearchSettingsViewModel linked to this fragment, and hides the options that don't apply. When
 * onProvidersLoaded delivers the provider list, a checkable adapter is built. The positive button
 * then writes the model's flags and the checked providers straight into the configuration's
 * SharedPreferences.
 */
package de.drasatia.lawdroid.fragments.search.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;

import download.SelveRaService;
import app.settings.AppSettings;
import app.settings.PrefsSearchConfiguration;
import app.settings.SearchConfiguration;
import app.databinding.bindings.SearchSettingsBinding;
import app.di.AppComponent;
import search.providers.ui.ProviderAdapter;
import search.providers.ui.SearchSettingsViewModel;
import common.lib.android.util.logging.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.disposables.Disposable;

public final class SearchSettingsDialogFragment extends DialogFragment implements SearchSettingsViewModel.ProvidersCallback {

    public AppSettings appSettings;
    public SelveRaService lawRepository;
    public Logger logger;

    public SearchSettingsBinding binding;
    public SearchSettingsViewModel presenter;
    /**
     * Exists only between onProvidersLoaded and onDestroyView. While it is null, the positive
     * button saves nothing.
     */
    public ProviderAdapter adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.binding = SearchSettingsBinding.inflate(LayoutInflater.from(getContext()));

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(R.string.fragment_dialog_search_settings_title);
        builder.setView(this.binding.getRoot());
        // Saving needs both the model and the provider adapter. Confirming before the providers
        // have loaded, or after the view is gone, writes none of the values, not even the flags.
        builder.setPositiveButton(R.string.fragment_dialog_search_settings_save, (dialog, which) -> {
            // on ok

            // save settings
            if (this.presenter != null && this.adapter != null) {
                // checked providers are stored as excluded providers
                HashSet<String> excludedProviders = new HashSet<>();
                // Each row whose checkbox is selected adds its provider id, and repeated ids
                // collapse in the set. For example, checked rows with ids a, b, a give the set {a,
                // b}.
                for (Iterator iterator = this.adapter.items.iterator(); iterator.hasNext();) {
                    SearchSettingsViewModel.ProviderItem item = (SearchSettingsViewModel.ProviderItem) iterator.next();
                    if (item.selected) {
                        excludedProviders.add(item.provider.getId());
                    }
                }

                // Each value is written with its own edit().apply(), so the six writes are
                // separate commits. Every key is formatted with configKey, which keeps one
                // stored set of values per configuration.
                PrefsSearchConfiguration settings = (PrefsSearchConfiguration) this.presenter.settings;
                settings.preferences.edit()
                        .putBoolean(settings.context.getString(R.string.pref_search_configuration_search_laws_key,
                                settings.configKey), this.presenter.sortSearchTitles.get())
                        .apply();
                settings.preferences.edit()
                        .putBoolean(settings.context.getString(R.string.pref_search_configuration_search_law_norms_key,
                                settings.configKey), this.presenter.searchOnlyTitles.get())
                        .apply();
                settings.preferences.edit()
                        .putBoolean(settings.context.getString(R.string.pref_search_configuration_search_word_search_key,
                                settings.configKey), this.presenter.searchAllProviders.get())
                        .apply();
                settings.preferences.edit()
                        .putBoolean(settings.context.getString(R.string.pref_search_configuration_search_exact_search_key,
                                settings.configKey), this.presenter.searchOnlyFavorites.get())
                        .apply();
                // When no row is checked the stored set is empty. It replaces any exclusions saved
                // earlier for this configuration key.
                settings.preferences.edit()
                        .putStringSet(settings.context.getString(R.string.pref_search_configuration_search_excluded_law_providers,
                                settings.configKey), excludedProviders)
                        .apply();
                settings.preferences.edit()
                        .putBoolean(settings.context.getString(R.string.pref_search_configuration_search_fast_law_norm_search_key,
                                settings.configKey), this.presenter.showProviders.get())
                        .apply();
            }
        });
        // Cancel leaves the preferences untouched, so checkbox changes made in the dialog are
        // dropped.
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            // on cancel
            // Do nothing
        });

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppComponent component = ((Lawdroid) getActivity().getApplication()).component;
        this.lawRepository = component.selveRaServiceProvider.get();
        this.appSettings = component.appSettingsProvider.get();
        this.logger = component.logger;

        // load arguments
        if (!getArguments().containsKey(PARAM_CONFIGURATION_TYPE)) {
            throw new IllegalArgumentException("Argument configurationType not provided.");
        }

        // The mode arrives as its code string. The loop below compares it with every SearchMode
        // and keeps the first one whose code is equal.
        String configurationTypeCode = getArguments().getString(PARAM_CONFIGURATION_TYPE);
        SearchConfiguration.SearchMode searchMode = null;

        for (SearchConfiguration.SearchMode mode : SearchConfiguration.SearchMode.values()) {
            if (mode.code.equals(configurationTypeCode)) {
                searchMode = mode;
                break;
            }
        }

        if(searchMode != null) {
            // Setting currentItem gives the model a reference to this fragment, which implements
            // ProvidersCallback. onDestroy clears that reference again.
            this.presenter = new SearchSettingsViewModel(getContext(), this.lawRepository, this.appSettings, searchMode, this.logger);
            this.presenter.currentItem = this;
            this.binding.setViewModel(this.presenter);

            // hide the options that do not apply to the first and third search mode
            int ordinal = searchMode.ordinal();
            if (ordinal == 0) {
                this.binding.sortSearchTitleCheckbox.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                this.binding.sortSearchTitleCheckbox.setVisibility(View.GONE);
                this.binding.searchOnlyTitlesCheckbox.setVisibility(View.GONE);
                this.binding.searchAllProvidersCheckbox.setVisibility(View.GONE);
                this.binding.searchOnlyFavoritesCheckbox.setVisibility(View.GONE);
                this.binding.excludedCheckboxTitle.setVisibility(View.GONE);
                this.binding.excludedCheckboxHelp.setVisibility(View.GONE);
                this.binding.providerList.setVisibility(View.GONE);
            }
        } else {
            // Reached when the stored code matches no SearchMode, for example arguments that
            // newInstance did not write.
            throw new IllegalArgumentException(String.format("No item found for code %s.", configurationTypeCode));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SearchSettingsViewModel presenter = this.presenter;
        // Unlinks this fragment from the model and disposes a provider subscription that is still
        // active. This way no provider list is delivered to a destroyed fragment.
        presenter.currentItem = null;
        Disposable disposable = presenter.providersDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            presenter.providersDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.adapter = null;
        this.binding = null;
    }

    @Override
    public void onProvidersLoaded(List<SearchSettingsViewModel.ProviderItem> providerItems) {
        // Each delivery builds a fresh adapter, so the positive button reads the selection from
        // the most recently loaded list. Because it uses binding, it must arrive while the view
        // exists.
        this.adapter = new ProviderAdapter(providerItems, R.layout.item_list_law_provider_checkable);
        this.binding.providerList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.binding.providerList.setAdapter(this.adapter);
    }

    /**
     * Creates a new instance of this dialog fragment.
     * @param configurationType The type of configuration.
     * @return Returns an instance of this dialog fragment.
     */
    public static SearchSettingsDialogFragment newInstance(SearchConfiguration.SearchMode configurationType) {

        SearchSettingsDialogFragment fragment = new SearchSettingsDialogFragment();

        Bundle arguments = new Bundle();
        // The mode is stored as its code string rather than as the enum. configurationType must be
        // non-null, because reading code dereferences it.
        arguments.putString(PARAM_CONFIGURATION_TYPE, configurationType.code);
        fragment.setArguments(arguments);

        return fragment;
    }

    private static final String PARAM_CONFIGURATION_TYPE = "param_configurationType";
}
