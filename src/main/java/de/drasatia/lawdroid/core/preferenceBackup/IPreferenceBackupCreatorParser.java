/*
 * Defines the data model for exporting and importing user preferences, plus a contract that turns
 * a list of PreferenceBackup objects into a String and reads them back from a stream. A
 * PreferenceBackup groups six mutable lists under one selveRaId, and callers fill them through the
 * getters, which hand out the live lists. PreferenceBackupConfiguration carries six include flags
 * across a Parcel. BackupImportResult records per item whether it got through, paired with an
 * OmitReason, or failed, paired with a FailReason, using item instances as HashMap keys.
 */
package de.drasatia.lawdroid.core.preferenceBackup;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IPreferenceBackupCreatorParser {
    /**
     * Mutable container for one backup; its six lists are created once and never replaced, so
     * references obtained from the getters stay valid for the object's lifetime.
     */
    final class PreferenceBackup {
        private final String selveRaId;

        private final List<PreferenceBackupLawItem> downloadedLaws;
        private final List<PreferenceBackupLawNormItem> openedLawsLawNorms;
        private final List<PreferenceBackupLawNormItem> favorites;
        private final List<PreferenceBackupLawNormItem> quicklist;
        private final List<PreferenceBackupHistoryItem> history;
        private final List<PreferenceBackupLabel> labels;

        /**
         * Every list starts empty, so isEmpty returns true until a caller adds to one; selveRaId
         * is stored as given, null included.
         */
        public PreferenceBackup(String selveRaId) {
            this.selveRaId = selveRaId;

            downloadedLaws = new ArrayList<>();
            openedLawsLawNorms = new ArrayList<>();
            favorites = new ArrayList<>();
            quicklist = new ArrayList<>();
            history = new ArrayList<>();
            labels = new ArrayList<>();
        }

        public final String getSelveRaId() {
            return selveRaId;
        }

        /**
         * Returns the list itself, not a copy, so adding to it changes this backup and what
         * isEmpty reports; the other list getters behave the same way.
         */
        public final List<PreferenceBackupLawItem> getDownloadedLaws() {
            return downloadedLaws;
        }

        public final List<PreferenceBackupLawNormItem> getOpenedLawsLawNorms() {
            return openedLawsLawNorms;
        }

        public final List<PreferenceBackupLawNormItem> getFavorites() {
            return favorites;
        }

        public final List<PreferenceBackupHistoryItem> getHistory() {
            return history;
        }

        public final List<PreferenceBackupLabel> getLabels() {
            return labels;
        }

        public final List<PreferenceBackupLawNormItem> getQuicklist() {
            return quicklist;
        }

        /**
         * True only when all six lists are empty; the provider id is not considered.
         */
        public final boolean isEmpty() {
            return downloadedLaws.size() == 0
                    && openedLawsLawNorms.size() == 0
                    && favorites.size() == 0
                    && quicklist.size() == 0
                    && history.size() == 0
                    && labels.size() == 0;
        }
    }

    /**
     * All flags default to false, so a new configuration includes nothing until flags are set.
     * Parcelable, as it travels to the backup services as an intent extra.
     */
    final class PreferenceBackupConfiguration implements Parcelable {
        /**
         * Declared in the same order in which writeToParcel packs them: downloaded laws, opened
         * norms, favorites, history, labels, quick list.
         */
        private boolean includeDownloadedLaws;
        private boolean includeOpenedLawsLawNorms;
        private boolean includeFavorites;
        private boolean includeHistory;
        private boolean includeLabels;
        private boolean includeQuickList;

        public final boolean getIncludeDownloadedLaws() {
            return includeDownloadedLaws;
        }

        public final void setIncludeDownloadedLaws(boolean includeDownloadedLaws) {
            this.includeDownloadedLaws = includeDownloadedLaws;
        }

        public final boolean getIncludeOpenedLawsLawNorms() {
            return includeOpenedLawsLawNorms;
        }

        public final void setIncludeOpenedLawsLawNorms(boolean includeOpenedLawsLawNorms) {
            this.includeOpenedLawsLawNorms = includeOpenedLawsLawNorms;
        }

        public final boolean getIncludeFavorites() {
            return includeFavorites;
        }

        public final void setIncludeFavorites(boolean includeFavorites) {
            this.includeFavorites = includeFavorites;
        }

        public final boolean getIncludeHistory() {
            return includeHistory;
        }

        public final void setIncludeHistory(boolean includeHistory) {
            this.includeHistory = includeHistory;
        }

        public final boolean getIncludeLabels() {
            return includeLabels;
        }

        public final void setIncludeLabels(boolean includeLabels) {
            this.includeLabels = includeLabels;
        }

        public final boolean getIncludeQuickList() {
            return includeQuickList;
        }

        public final void setIncludeQuickList(boolean includeQuickList) {
            this.includeQuickList = includeQuickList;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Packs all six flags into one array; createFromParcel reads it back by index 0 to 5,
            // so both sides must keep this exact order, or flags swap, e.g. history would be read
            // back as labels.
            dest.writeBooleanArray(new boolean[]{includeDownloadedLaws, includeOpenedLawsLawNorms, includeFavorites,
                    includeHistory, includeLabels, includeQuickList});
        }

        public static final Creator<PreferenceBackupConfiguration> CREATOR = new Creator<PreferenceBackupConfiguration>() {
            @Override
            public PreferenceBackupConfiguration createFromParcel(Parcel source) {
                // The array length must equal the six elements written by writeToParcel, because
                // readBooleanArray fills a caller-supplied array of fixed size.
                final boolean[] flags = new boolean[6];
                source.readBooleanArray(flags);
                // Built with the implicit no-argument constructor, whose flags all start false,
                // then filled straight from the array; the nested creator may set the private
                // fields directly.
                final PreferenceBackupConfiguration configuration = new PreferenceBackupConfiguration();
                configuration.includeDownloadedLaws = flags[0];
                configuration.includeOpenedLawsLawNorms = flags[1];
                configuration.includeFavorites = flags[2];
                configuration.includeHistory = flags[3];
                configuration.includeLabels = flags[4];
                configuration.includeQuickList = flags[5];
                return configuration;
            }

            @Override
            public PreferenceBackupConfiguration[] newArray(int size) {
                // Required by the Parcelable contract for creating typed arrays; every element
                // starts null.
                return new PreferenceBackupConfiguration[size];
            }
        };
    }

    /**
     * Reference to a whole law or to one norm inside it; left non-final because
     * PreferenceBackupHistoryItem extends it. No equals or hashCode is defined, so as a HashMap
     * key in BackupImportResult it matches only the same instance.
     */
    class PreferenceBackupLawNormItem {
        private final String abbreviation;
        private final String normKey;

        public PreferenceBackupLawNormItem(String abbreviation, String normKey) {
            this.abbreviation = abbreviation;
            this.normKey = normKey;
        }

        /**
         * Whole-law form: normKey is null, so isLawNorm returns false.
         */
        public PreferenceBackupLawNormItem(String abbreviation) {
            this.abbreviation = abbreviation;
            this.normKey = null;
        }

        /**
         * Null and empty keys both count as a whole law: ("ABC", "") and ("ABC") both give false,
         * while ("ABC", "1") gives true.
         */
        public boolean isLawNorm() {
            return normKey != null && normKey.length() > 0;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public String getNormKey() {
            return normKey;
        }

        @Override
        public String toString() {
            // String.format prints a null normKey as the word null, so a whole-law item ABC
            // renders as "ABC null".
            return String.format("%s %s", this.abbreviation, this.normKey);
        }
    }

    /**
     * A downloaded law in a backup, identified by its abbreviation.
     */
    final class PreferenceBackupLawItem {
        private final String abbreviation;

        public PreferenceBackupLawItem(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public final String getAbbreviation() {
            return abbreviation;
        }
    }

    /**
     * A named group of norm items; the list passed in is kept by reference, so later changes by
     * the caller show through getItems, and a null list stays null.
     */
    final class PreferenceBackupLabel {
        private final String name;
        private final List<PreferenceBackupLawNormItem> items;

        public PreferenceBackupLabel(String name, List<PreferenceBackupLawNormItem> items) {
            this.name = name;
            this.items = items;
        }

        public final List<PreferenceBackupLawNormItem> getItems() {
            return items;
        }

        public final String getName() {
            return name;
        }
    }

    /**
     * Adds a timestamp to a norm item; both constructors mirror the parent's, and the Date is
     * stored as given.
     */
    final class PreferenceBackupHistoryItem extends PreferenceBackupLawNormItem {
        private final Date date;

        public PreferenceBackupHistoryItem(Date date, String abbreviation, String normKey) {
            super(abbreviation, normKey);
            this.date = date;
        }

        public PreferenceBackupHistoryItem(Date date, String abbreviation) {
            super(abbreviation);
            this.date = date;
        }

        public final Date getDate() {
            return date;
        }
    }

    /**
     * Result of a backup import: which items were imported or omitted and which failed.
     */
    final class BackupImportResult {
        /**
         * Value stored next to each item in the imported maps; ALREADY_EXISTS is the only reason
         * besides NONE.
         */
        public enum OmitReason {
            NONE,
            ALREADY_EXISTS,
        }
        /**
         * Value stored next to each item in the failure maps.
         */
        public enum FailReason {
            GENERIC,
            LAW_NOT_FOUND,
            LAW_NORM_NOT_FOUND,
        }

        /**
         * Downloaded laws, favorites, history and quick list each have one map for items that got
         * through and one for items that failed; labels are kept as a plain list of
         * PreferenceBackupLabel. Keys are item instances, matched by identity.
         */
        private final String selveRaId;
        private final Map<PreferenceBackupLawItem, OmitReason> downloadedLaws;
        private final Map<PreferenceBackupLawItem, FailReason> failedDownloadedLaws;
        private final Map<PreferenceBackupLawNormItem, FailReason> failedFavorites;
        private final Map<PreferenceBackupHistoryItem, FailReason> failedHistoryItems;
        private final Map<PreferenceBackupLawNormItem, FailReason> failedQuickListItem;
        private final Map<PreferenceBackupLawNormItem, OmitReason> importedFavorites;
        private final Map<PreferenceBackupHistoryItem, OmitReason> importedHistoryItems;
        private final Map<PreferenceBackupLawNormItem, OmitReason> importedQuickListItems;
        private final List<PreferenceBackupLabel> labels;

        /**
         * All collections start empty; HashMap keeps no insertion order, so iterating a map does
         * not replay the order of the backup.
         */
        public BackupImportResult(String selveRaId) {
            this.selveRaId = selveRaId;
            this.downloadedLaws = new HashMap<>();
            this.failedDownloadedLaws = new HashMap<>();
            this.importedFavorites = new HashMap<>();
            this.failedFavorites = new HashMap<>();
            this.importedHistoryItems = new HashMap<>();
            this.failedHistoryItems = new HashMap<>();
            this.importedQuickListItems = new HashMap<>();
            this.failedQuickListItem = new HashMap<>();
            this.labels = new ArrayList<>();
        }

        public final String getSelveRaId() {
            return selveRaId;
        }

        /**
         * Returns the live map, which importers fill directly; the other map getters behave the
         * same way.
         */
        public final Map<PreferenceBackupLawItem, OmitReason> getDownloadedLaws() {
            return downloadedLaws;
        }

        public final Map<PreferenceBackupLawItem, FailReason> getFailedDownloadedLaws() {
            return failedDownloadedLaws;
        }

        public final Map<PreferenceBackupLawNormItem, FailReason> getFailedFavorites() {
            return failedFavorites;
        }

        public final Map<PreferenceBackupHistoryItem, FailReason> getFailedHistoryItems() {
            return failedHistoryItems;
        }

        public final Map<PreferenceBackupLawNormItem, FailReason> getFailedQuickListItem() {
            return failedQuickListItem;
        }

        public final Map<PreferenceBackupLawNormItem, OmitReason> getImportedFavorites() {
            return importedFavorites;
        }

        public final Map<PreferenceBackupHistoryItem, OmitReason> getImportedHistoryItems() {
            return importedHistoryItems;
        }

        public final Map<PreferenceBackupLawNormItem, OmitReason> getImportedQuickListItems() {
            return importedQuickListItems;
        }

        public final List<PreferenceBackupLabel> getLabels() {
            return labels;
        }

        /**
         * Per-label outcome, separate from the labels list above: failed marks the label as a
         * whole, independent of the per-item maps, and stays false until setFailed is called.
         */
        public static final class LabelImportResult {
            private boolean failed = false;

            private final PreferenceBackupLabel label;
            private final Map<PreferenceBackupLawNormItem, OmitReason> importedLabelItems;
            private final Map<PreferenceBackupLawNormItem, FailReason> failedLabelItems;

            public LabelImportResult(PreferenceBackupLabel label) {
                this.label = label;
                this.importedLabelItems = new HashMap<>();
                this.failedLabelItems = new HashMap<>();
            }

            public final boolean isFailed() {
                return failed;
            }
            public final void setFailed(boolean failed) {
                this.failed = failed;
            }
            public final Map<PreferenceBackupLawNormItem, OmitReason> getImportedLabelItems() {
                return importedLabelItems;
            }
            public final Map<PreferenceBackupLawNormItem, FailReason> getFailedLabelItems() {
                return failedLabelItems;
            }
            public final PreferenceBackupLabel getLabel() {
                return label;
            }
        }
    }

    /**
     * Returns all given backups serialized as a single String; the format is fixed by the
     * implementation.
     */
    String create(List<PreferenceBackup> backups);

    /**
     * Reads the backups back from what create wrote.
     */
    List<PreferenceBackup> parse(InputStream source);
}
