/*
 * Shows a dialog for choosing how a law norm item list is sorted and grouped, and stores the
 * choice when the user confirms. newInstance packs a configuration id and a history flag into the
 * arguments. onCreateDialog inflates the binding and builds the dialog, and onActivityCreated then
 * reads those arguments and binds a SortFilterViewModel to the view. On confirm, the model's
 * checked options are copied into its sort settings. A parent fragment that implements
 * SettingsChangeListener is then told that the settings changed.
 */
package de.drasatia.lawdroid.fragments.lawnormitem;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;

import app.settings.AppSettings;
import app.settings.ListSettings;
import app.settings.PrefsListSettings;
import app.databinding.bindings.LawNormItemListSettingsBinding;
import app.di.AppComponent;
import settings.sort.SortFilterViewModel;
import common.lib.android.util.logging.Logger;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class LawNormItemListSettingsDialogFragment extends DialogFragment {

    /**
     * Implemented by a parent fragment hosting this dialog. It is called after the positive button
     * has run, whether or not any stored value actually changed.
     */
    public interface SettingsChangeListener {
        void onSettingsChanged();
    }

    /**
     * Created in onActivityCreated from the arguments and null before that, which is why the
     * positive button checks it before saving.
     */
    public SortFilterViewModel presenter;

    public LawNormItemListSettingsBinding binding;

    public AppSettings repository;
    public Logger logger;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated here because the dialog is created before onActivityCreated runs, and
        // onActivityCreated attaches the view model to this binding.
        binding = LawNormItemListSettingsBinding.inflate(getActivity().getLayoutInflater());

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(R.string.fragment_dialog_law_norm_item_list_settings_title);
        // In each of the three groups the flags are tested in order and only the first checked one
        // is written. For example, if abbreviationAlphabetical and titleAlphabetical were both
        // true, only ABBREVIATION_ALPHABETICAL would be stored. If no flag in a group is checked,
        // that stored value stays as it was. The casts need sortSettings to be a
        // PrefsListSettings.
        builder.setPositiveButton(R.string.fragment_dialog_law_norm_item_list_settings_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // save the settings
                if(presenter != null) {
                    // sort direction
                    if(presenter.ascending.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setSortDirection(ListSettings.SortDirection.ASCENDING);
                    } else if(presenter.descending.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setSortDirection(ListSettings.SortDirection.DESCENDING);
                    }

                    // sort order
                    if(presenter.abbreviationAlphabetical.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setSortBy(ListSettings.SortBy.ABBREVIATION_ALPHABETICAL);
                    } else if(presenter.abbreviationNumber.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setSortBy(ListSettings.SortBy.ABBREVIATION_NUMBER);
                    } else if(presenter.titleAlphabetical.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setSortBy(ListSettings.SortBy.TITLE_ALPHABETICAL);
                    } else if(presenter.byDate.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setSortBy(ListSettings.SortBy.DATE);
                    }

                    // grouping
                    if(presenter.noLawFilter.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setGroupBy(ListSettings.GroupBy.NONE);
                    } else if(presenter.selveRaFilter.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setGroupBy(ListSettings.GroupBy.LAW_PROVIDER);
                    } else if(presenter.lawFilter.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setGroupBy(ListSettings.GroupBy.LAW);
                    } else if(presenter.typeFilter.get()) {
                        ((PrefsListSettings) presenter.sortSettings).setGroupBy(ListSettings.GroupBy.TYPE);
                    }
                }

                // Runs even when presenter is null. Only a parent fragment is notified, so a
                // dialog shown directly by an activity informs no one.
                if(getParentFragment() instanceof SettingsChangeListener) {
                    ((SettingsChangeListener) getParentFragment()).onSettingsChanged();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setView(binding.getRoot());

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Services come from the application's AppComponent, so the hosting activity's application
        // must be a Lawdroid.
        AppComponent component = ((Lawdroid) getActivity().getApplication()).component;
        repository = component.appSettingsProvider.get();
        logger = component.logger;

        // newInstance writes both keys. A fragment built without them fails here with
        // IllegalStateException.
        if(!getArguments().containsKey(PARAM_CONFIGURATION_ID)) {
            throw new IllegalStateException("configurationId might not be null in arguments.");
        }

        if(!getArguments().containsKey(PARAM_HISTORY_ITEM_LIST)) {
            throw new IllegalStateException("historyItemList might not be null in arguments.");
        }

        String configurationId = getArguments().getString(PARAM_CONFIGURATION_ID);
        boolean historyItemList = getArguments().getBoolean(PARAM_HISTORY_ITEM_LIST);
        presenter = new SortFilterViewModel(getContext(), repository, logger, configurationId, historyItemList);
        binding.setViewModel(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter is still null if the fragment is destroyed before onActivityCreated ran.
        if (presenter != null) {
            presenter.currentItem = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped when the dialog's view is destroyed, so the fragment no longer references those
        // views.
        binding = null;
    }

    /**
     * Creates a new instance of the dialog.
     * @param configurationId Id of the current configuration.
     * @param historyItemList Flag stored as the history item list argument.
     * @return Returns an instance of this dialog fragment.
     */
    public static LawNormItemListSettingsDialogFragment newInstance(String configurationId, boolean historyItemList) {
        // Checked here because putString would store a null under the key, and the containsKey
        // check in onActivityCreated would then pass.
        if(configurationId == null) {
            throw new IllegalArgumentException("configurationId might not be null");
        }

        LawNormItemListSettingsDialogFragment fragment = new LawNormItemListSettingsDialogFragment();

        Bundle args = new Bundle();
        args.putString(PARAM_CONFIGURATION_ID, configurationId);
        args.putBoolean(PARAM_HISTORY_ITEM_LIST, historyItemList);

        fragment.setArguments(args);

        return fragment;
    }

    private static final String PARAM_CONFIGURATION_ID = "param_configurationId";

    private static final String PARAM_HISTORY_ITEM_LIST = "param_historyItemList";
}
