/*
 * Exposes the sort and grouping choices of one list settings object as observable flags for a
 * settings dialog. The constructor picks the settings source, reads the direction, sort key and
 * grouping once, and turns each into a group of flags in which at most one is true. Nothing in
 * this class updates the flags from the settings afterwards.
 */
package settings.sort;

import android.content.Context;

import androidx.databinding.ObservableBoolean;

import common.lib.android.util.logging.Logger;
import app.settings.AppSettings;
import app.settings.ListSettings;
import app.settings.PrefsListSettings;
import app.law.viewmodel.ViewModelBase;

public final class SortFilterViewModel extends ViewModelBase<Object> {

    public final ListSettings sortSettings;

    // sort direction
    public final ObservableBoolean ascending;
    public final ObservableBoolean descending;

    // sort type
    public final ObservableBoolean abbreviationAlphabetical;
    public final ObservableBoolean abbreviationNumber;
    public final ObservableBoolean titleAlphabetical;
    public final ObservableBoolean byDate;

    // group type
    public final ObservableBoolean noLawFilter;
    public final ObservableBoolean selveRaFilter;
    public final ObservableBoolean lawFilter;
    public final ObservableBoolean typeFilter;

    public final ObservableBoolean defaultSort;

    /**
     * Creates a new ViewModel for the sort settings.
     */
    public SortFilterViewModel(Context context, AppSettings settings, Logger logger, String settingsKey, boolean defaultSettings) {
        super(context, logger);

        // With defaultSettings true, the history list settings are used and settingsKey is
        // ignored; otherwise settingsKey selects the list settings.
        if (!defaultSettings) {
            sortSettings = settings.getListSettings(settingsKey);
        } else {
            sortSettings = settings.getHistoryListSettings();
        }

        // Direction and grouping are read through the PrefsListSettings cast, which throws
        // ClassCastException for any other ListSettings type; the sort key comes from the
        // interface.
        ListSettings.SortDirection sortDirection = ((PrefsListSettings) sortSettings).getSortDirection();
        ListSettings.SortBy sortBy = sortSettings.getSortBy();
        ListSettings.GroupBy groupBy = ((PrefsListSettings) sortSettings).getGroupBy();

        // initialize field values
        ascending = new ObservableBoolean(sortDirection == ListSettings.SortDirection.ASCENDING);
        descending = new ObservableBoolean(sortDirection == ListSettings.SortDirection.DESCENDING);

        // Each flag compares against a distinct constant, so with sortBy DATE only byDate is true;
        // a value matching none of the four leaves all four false.
        abbreviationAlphabetical = new ObservableBoolean(sortBy == ListSettings.SortBy.ABBREVIATION_ALPHABETICAL);
        abbreviationNumber = new ObservableBoolean(sortBy == ListSettings.SortBy.ABBREVIATION_NUMBER);
        titleAlphabetical = new ObservableBoolean(sortBy == ListSettings.SortBy.TITLE_ALPHABETICAL);
        byDate = new ObservableBoolean(sortBy == ListSettings.SortBy.DATE);

        noLawFilter = new ObservableBoolean(groupBy == ListSettings.GroupBy.NONE);
        selveRaFilter = new ObservableBoolean(groupBy == ListSettings.GroupBy.LAW_PROVIDER);
        lawFilter = new ObservableBoolean(groupBy == ListSettings.GroupBy.LAW);
        typeFilter = new ObservableBoolean(groupBy == ListSettings.GroupBy.TYPE);

        // defaultSort records which settings source was chosen above.
        defaultSort = new ObservableBoolean(defaultSettings);
    }
}
