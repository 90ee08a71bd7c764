/*
 * Ties each radio button of the sort and grouping dialog to its own ObservableBoolean of the view
 * model, in both directions. setViewModel only stores the view model and invalidates.
 * executeBindings then checks every button from its flag and installs a listener that writes user
 * changes back. No observable is registered, so flag changes made elsewhere reach the buttons only
 * on the next rebind, e.g. after another setViewModel.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;
import settings.sort.SortFilterViewModel;

/**
 * Binding of layout fragment_dialog_law_norm_item_list_settings.xml: one radio button per sort
 * direction, sort key and grouping, each checked by and checking its flag of the view model; the
 * date key shows for the history only.
 */
public class LawNormItemListSettingsBinding extends ViewDataBinding {
    public final RadioButton ascending;
    public final RadioButton descending;
    public final RadioButton abbreviationAlphabetical;
    public final RadioButton abbreviationNumber;
    public final RadioButton titleAlphabetical;
    public final RadioButton byDate;
    public final RadioButton noLawFilter;
    public final RadioButton selveRaFilter;
    public final RadioButton lawFilter;
    public final RadioButton typeFilter;
    private SortFilterViewModel mViewModel;

    public LawNormItemListSettingsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ascending = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_ascending);
        descending = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_descending);
        abbreviationAlphabetical = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_abbreviation_alphabetical);
        abbreviationNumber = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_abbreviation_number);
        titleAlphabetical = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_title_alphabetical);
        byDate = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_date);
        noLawFilter = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_group_none);
        selveRaFilter = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_group_law_provider);
        lawFilter = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_group_law);
        typeFilter = root.findViewById(R.id.fragment_dialog_law_norm_item_list_settings_group_type);
    }

    public void setViewModel(SortFilterViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    public SortFilterViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        // Without a view model the buttons keep their state and whatever listeners they had.
        if (mViewModel == null) {
            return;
        }
        bind(ascending, mViewModel.ascending);
        bind(descending, mViewModel.descending);
        bind(abbreviationAlphabetical, mViewModel.abbreviationAlphabetical);
        bind(abbreviationNumber, mViewModel.abbreviationNumber);
        bind(titleAlphabetical, mViewModel.titleAlphabetical);
        bind(byDate, mViewModel.byDate);
        bind(noLawFilter, mViewModel.noLawFilter);
        bind(selveRaFilter, mViewModel.selveRaFilter);
        bind(lawFilter, mViewModel.lawFilter);
        bind(typeFilter, mViewModel.typeFilter);
        // The date key is visible only while defaultSort is set.
        byDate.setVisibility(mViewModel.defaultSort.get() ? View.VISIBLE : View.GONE);
    }

    /**
     * Removing the listener before setChecked keeps the programmatic check from writing back into
     * the flag, or into a flag of an earlier view model. Example: a rebind with ascending true
     * checks that button silently. A later tap on descending then calls descending's listener with
     * true and sets that flag.
     */
    private static void bind(RadioButton button, ObservableBoolean flag) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(flag.get());
        // Each rebind replaces the listener, so a button always writes into the flag of the view
        // model bound last.
        button.setOnCheckedChangeListener((CompoundButton view, boolean checked) -> flag.set(checked));
    }

    /**
     * Inflated with no parent and not attached, as the content of a dialog. Without a parent, the
     * layout params that the XML gives the root are ignored.
     */
    public static LawNormItemListSettingsBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_law_norm_item_list_settings, null, false);
    }
}
