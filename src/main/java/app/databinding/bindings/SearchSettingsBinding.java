/*
 * Connects five check boxes to five ObservableBoolean flags of the view model and exposes the
 * provider list and the texts of the excluded section. setViewModel copies each flag into its box
 * and attaches a listener that writes clicks back. invalidateAll then leads to executeBindings,
 * which registers the flags so that later changes to them update the boxes. The pairing of box and
 * flag is set by position in both setViewModel and executeBindings, so the two must stay in step.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import search.providers.ui.SearchSettingsViewModel;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_dialog_search_settings. Each check box is bound both ways to one flag
 * of the view model, so the dialog saves what the boxes show.
 */
public class SearchSettingsBinding extends ViewDataBinding {
  public SearchSettingsViewModel mViewModel;

  public final CheckBox sortSearchTitleCheckbox;

  public final CheckBox searchOnlyTitlesCheckbox;

  public final CheckBox searchAllProvidersCheckbox;

  public final CheckBox searchOnlyFavoritesCheckbox;

  public final CheckBox fastNormSearchCheckbox;

  public final RecyclerView providerList;

  public final TextView excludedCheckboxHelp;

  public final TextView excludedCheckboxTitle;

  public SearchSettingsBinding(DataBindingComponent bindingComponent, View root) {
    // Five local fields, one slot per observed flag, matching slots 0 to 4 used in
    // executeBindings.
    super(bindingComponent, root, 5);
    this.sortSearchTitleCheckbox = root.findViewById(R.id.search_settings_laws_checkbox);
    this.searchOnlyTitlesCheckbox = root.findViewById(R.id.search_settings_norms_checkbox);
    this.searchAllProvidersCheckbox = root.findViewById(R.id.search_settings_word_search_checkbox);
    this.searchOnlyFavoritesCheckbox = root.findViewById(R.id.search_settings_exact_search_checkbox);
    this.fastNormSearchCheckbox = root.findViewById(R.id.search_settings_fast_norm_search_checkbox);
    this.providerList = root.findViewById(R.id.search_settings_provider_list);
    this.excludedCheckboxTitle = root.findViewById(R.id.search_settings_excluded_title);
    this.excludedCheckboxHelp = root.findViewById(R.id.search_settings_excluded_help);
  }

  public void setViewModel(SearchSettingsViewModel viewModel) {
    this.mViewModel = viewModel;
    // Precondition: viewModel is not null, because its flags are read at once. The null check in
    // executeBindings does not cover this method.
    bindTwoWay(sortSearchTitleCheckbox, viewModel.sortSearchTitles);
    bindTwoWay(searchOnlyTitlesCheckbox, viewModel.searchOnlyTitles);
    bindTwoWay(searchAllProvidersCheckbox, viewModel.searchAllProviders);
    bindTwoWay(searchOnlyFavoritesCheckbox, viewModel.searchOnlyFavorites);
    bindTwoWay(fastNormSearchCheckbox, viewModel.showProviders);
    // Marks every binding dirty and requests a rebind, so executeBindings runs later and registers
    // the flags.
    invalidateAll();
  }

  private static void bindTwoWay(CheckBox checkBox, final ObservableBoolean flag) {
    // The box is set before the listener is attached, so this first setChecked does not write back
    // into the flag.
    checkBox.setChecked(flag.get());
    // Each call replaces the box's previous listener. After a second setViewModel, clicks reach
    // only the new model's flags.
    checkBox.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> flag.set(checked));
  }

  @Override
  protected void executeBindings() {
    final SearchSettingsViewModel viewModel = mViewModel;
    // Returns early until a view model is set, leaving the registrations and the boxes untouched.
    if (viewModel == null) {
      return;
    }
    // updateRegistration attaches a property listener to each flag in its slot. A later change to
    // that flag invalidates the binding and leads back here.
    updateRegistration(0, viewModel.sortSearchTitles);
    updateRegistration(1, viewModel.searchOnlyTitles);
    updateRegistration(2, viewModel.searchAllProviders);
    updateRegistration(3, viewModel.searchOnlyFavorites);
    updateRegistration(4, viewModel.showProviders);
    // setChecked with the current state does nothing. With a new state, the bindTwoWay listener
    // fires and writes the same value into the flag, which ObservableBoolean ignores because it is
    // unchanged.
    sortSearchTitleCheckbox.setChecked(viewModel.sortSearchTitles.get());
    searchOnlyTitlesCheckbox.setChecked(viewModel.searchOnlyTitles.get());
    searchAllProvidersCheckbox.setChecked(viewModel.searchAllProviders.get());
    searchOnlyFavoritesCheckbox.setChecked(viewModel.searchOnlyFavorites.get());
    fastNormSearchCheckbox.setChecked(viewModel.showProviders.get());
  }

  public static SearchSettingsBinding inflate(LayoutInflater inflater) {
    // Calls the constructor directly, so the views are found by id in the freshly inflated root,
    // which has no parent.
    return new SearchSettingsBinding(DataBindingUtil.getDefaultComponent(),
        inflater.inflate(R.layout.fragment_dialog_search_settings, null, false));
  }
}
