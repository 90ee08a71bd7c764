/*
 * Migrates the app's saved user data (favorites, labels, history and quicklist) one data-scheme
 * version at a time. The constructor reads the stored version from shared preferences and the
 * target version from an integer resource. Steps 0 through 3 rewrite legacy JSON stores and files.
 * Step 4 imports those stores into the database DAOs, and step 5 deletes the old preference files
 * and moves the law data directory. reset() runs the step matching schemeVersion, advances it by
 * one and calls itself again while the version is still below the target. At the end it writes the
 * final version back to preferences, and isEmpty() reports whether such a run is pending.
 */
package app.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.QuickListRepository;
import app.download.FileCleaner;
import app.law.provider.SelveRa;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.upgrade.legacy.Law;
import de.drasatia.lawdroid.core.upgrade.legacy.LawLabel;
import de.drasatia.lawdroid.core.upgrade.legacy.LawLabelGeneric;
import de.drasatia.lawdroid.core.upgrade.legacy.LawNormEntry;
import de.drasatia.lawdroid.core.upgrade.legacy.LawNormQuicklistItem;
import download.SelveRaService;
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.QuickListItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import common.lib.android.util.logging.Logger;
import upgrade.legacy.storage.JsonListStore;
import upgrade.legacy.storage.LabelStore;
import upgrade.legacy.storage.NormEntryLaw;
import upgrade.legacy.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Through ReloadableState, reset() performs the whole migration chain and isEmpty() answers
 * whether the stored data is older than the target scheme.
 */
public final class UpgradeManager implements ReloadableState {

    /**
     * Context used for shared preferences, resources, string lookups and the internal and external
     * file directories in every step.
     */
    public final Lawdroid app;
    /**
     * DAOs are handed to the Dependencies bundle in step 4 only, where the JSON-stored entries are
     * inserted into the database.
     */
    public final LawRepository favoritesDao;
    public final HistoryDao historyDao;
    public final LabelDao labelDao;
    public final QuickListRepository quicklistDao;
    /**
     * Law-data provider looked up in the constructor; only step 5 uses it, to clear its downloaded
     * law list.
     */
    public final SelveRa lawDataStore;
    public final Logger logger;

    /**
     * Stays null when either external directory is unavailable at construction time; steps 0 and 1
     * read its paths.
     */
    public StoragePaths legacyStorage;
    /**
     * Version the stored data currently has; the constructor loads it, and each reset() pass
     * raises it by exactly one in the case it runs.
     */
    public int schemeVersion = 0;
    /**
     * Target version, read from the data_scheme_version integer resource; reset() keeps recursing
     * until schemeVersion reaches it.
     */
    public int latestSchemeVersion = 0;

    public UpgradeManager(Lawdroid app, SelveRaService selveRaService, LawRepository favoritesDao, HistoryDao historyDao, LabelDao labelDao, QuickListRepository quicklistDao, Logger logger) {
        this.app = app;
        // Fetches the provider registered under the "gii" key once, so step 5 works on the same
        // instance.
        this.lawDataStore = selveRaService.getSelveRa("gii");
        this.favoritesDao = favoritesDao;
        this.historyDao = historyDao;
        this.labelDao = labelDao;
        this.quicklistDao = quicklistDao;
        this.logger = logger;

        // getExternalFilesDir and getExternalCacheDir return null when shared storage is not
        // available, so both are checked before building the storage paths.
        File filesDir = this.app.getExternalFilesDir(null);
        File cacheDir = this.app.getExternalCacheDir();

        if(filesDir != null && cacheDir != null) {
            this.legacyStorage = new StoragePaths(this.logger, filesDir.toString(), cacheDir.toString());
        } else {
            // Only logs; the object is still built, with legacyStorage left null.
            this.logger.error("UpgradeManager", "Could not retrieve, externalFilesDir or externalCacheDir");
            this.logger.error("UpgradeManager", "UpgradeManager will not work.");
            this.logger.error("UpgradeManager", "Storage failure.");
        }

        this.latestSchemeVersion = this.app.getResources().getInteger(R.integer.data_scheme_version);

        // The default of -1 marks a missing preference, so an install that never stored a scheme
        // version can be told apart from version 0.
        this.schemeVersion = this.app.getSharedPreferences(this.app.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE)
                .getInt(this.app.getString(R.string.pref_data_scheme_version), -1);

        // An absent value is taken as scheme 5 and written back. With a latest version of 6,
        // isEmpty() then returns true and reset() runs only the step 5 case once.
        if (this.schemeVersion == -1) {
            // apply hotfix for versions <= 1.4.1
            logger.info("UpgradeManager", "Applying dataSchemeVersion hotfix for versions <= 1.4.1");
            this.schemeVersion = 5;
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in this process see 5.
            SharedPreferences.Editor editor = this.app.getSharedPreferences(this.app.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE).edit();
            editor.putInt(this.app.getString(R.string.pref_data_scheme_version), 5);
            editor.apply();
        }
    }

    @Override
    public void reset() {
        // One case runs per pass; the tail of the method recurses. Example: stored 3 and latest 6
        // gives case 3 (to 4), then case 4 (to 5), then case 5 (to 6), then the version is
        // written.
        switch (this.schemeVersion) {
            case 0:
                // Bundles logger, context and legacyStorage for the type tokens and stores built
                // in this step.
                UpgradeDependencies dependencies = new UpgradeDependencies(this.logger, this.app, this.legacyStorage);
                // upgrade to version 1 (new download urls)

                // upgrade favorites
                JsonListStore<Law> store = new JsonListStore<>(dependencies.context, dependencies.logger,
                        dependencies.context.getString(R.string.pref_favorites_key), dependencies.context
                                .getString(R.string.pref_favorites_file), "favorites",
                        new ZeroToOneFavoritesToken(dependencies).getType());

                // Copies the loaded list, so the remove/add calls inside the loop change the store
                // without changing the list being iterated.
                ArrayList<Law> favoritesAL = new ArrayList<>(store.load(true));
                if (favoritesAL.size() > 0) {
                    for (Law l : favoritesAL) {
                        String currDownloadUrl = l.downloadUrl;

                        // Replaces the full download address built from abbreviationMachine with a
                        // relative path. For abbreviationMachine "bgb" the result is
                        // "bgb/bgb.zip"; a URL in any other form is left unchanged by replace().
                        l.downloadUrl = currDownloadUrl.replace(String.format("http://www.gesetze-im-internet.de/%s/xml.zip",
                                        l.abbreviationMachine),
                                String.format("%s/%s.zip", l.abbreviationMachine, l.abbreviationMachine));

                        // Removes the edited law and adds it back, so the store holds the
                        // rewritten downloadUrl.
                        store.remove(l);
                        store.add(l);
                    }
                    // save() runs once after every favorite is rewritten, and only when the store
                    // had entries.
                    store.save();
                }

                // upgrade labels
                LabelStore<LawLabelGeneric<Law>> labelStore = new LabelStore<>(dependencies.context, dependencies.logger,
                        dependencies.context.getResources().getString(R.string.pref_law_labels_key),
                        dependencies.context.getResources().getString(R.string.pref_law_labels_file),
                        new ZeroToOneLabelsToken(dependencies).getType());

                // Labels are read raw; each one's lawNormEntries list is rebuilt below with the
                // same URL rewrite as the favorites.
                ArrayList<LawLabelGeneric> labels = new ArrayList<>(labelStore.load(true));
                if(labels.size() > 0) {
                    for (LawLabelGeneric l : labels) {
                        ArrayList<Law> currentLawEntries = new ArrayList<>(l.lawNormEntries);
                        ArrayList<Law> updatedLawEntries = new ArrayList<>();

                        // A label with no entries still goes through the remove/add below and ends
                        // up with an empty list.
                        if(currentLawEntries.size() > 0) {
                            for (Law currLawEntry : currentLawEntries) {
                                String currDownloadUrl = currLawEntry.downloadUrl;
                                currLawEntry.downloadUrl = currDownloadUrl.replace(String.format("http://www.gesetze-im-internet.de/%s/xml.zip",
                                        currLawEntry.abbreviationMachine),
                                        String.format("%s/%s.zip", currLawEntry.abbreviationMachine, currLawEntry.abbreviationMachine));
                                updatedLawEntries.add(currLawEntry);
                            }
                        }

                        // Swaps in the new list built from the rewritten laws, then removes and
                        // re-adds the label so the store keeps the edited copy.
                        l.lawNormEntries = updatedLawEntries;
                        labelStore.remove(l);
                        labelStore.add(l);
                    }

                    labelStore.save();
                }


                // The quicklist stores whole Law objects inside each item, so the same URL rewrite
                // is applied to item.law.
                JsonListStore<LawNormQuicklistItem> quicklistStore = new JsonListStore<>(dependencies.context, dependencies.logger,
                        dependencies.context.getString(R.string.pref_law_norm_quicklist_key), dependencies.context
                                .getString(R.string.pref_law_norm_quicklist_file), "quicklist items",
                        new LawNormQuicklistItemListType2(dependencies).getType());

                ArrayList<LawNormQuicklistItem> qlAL = new ArrayList<>(quicklistStore.load(true));
                if (qlAL.size() > 0) {
                    for (LawNormQuicklistItem item : qlAL) {
                        Law currLaw = item.law;

                        String currDownloadUrl = currLaw.downloadUrl;
                        currLaw.downloadUrl = currDownloadUrl.replace(String.format("http://www.gesetze-im-internet.de/%s/xml.zip",
                                currLaw.abbreviationMachine),
                                String.format("%s/%s.zip", currLaw.abbreviationMachine, currLaw.abbreviationMachine));
                        item.law = currLaw;

                        quicklistStore.remove(item);
                        quicklistStore.add(item);
                    }

                    quicklistStore.save();
                }

                // clear the data and cache directories and recreate the directory structure
                StoragePaths paths = dependencies.paths;
                // Empties the data and cache directories after the stores are saved, then rebuilds
                // the directory layout.
                try {
                    paths.clearDirectory(new File(paths.dataDir));
                    paths.clearDirectory(new File(paths.cacheDir));
                    // If either clearDirectory call throws, this line is skipped and the error is
                    // swallowed; the version still moves to 1, and step 1 calls ensureDirectories
                    // again.
                    paths.ensureDirectories();
                } catch (IOException e) {
                    // ignored
                }
                this.schemeVersion = 1;
                this.logger.info("UpgradeManager", String.format("Upgraded to scheme %s", this.schemeVersion));
                break;
            case 1:
                // move the old data directory on external storage to the new data directory
                File from = null;
                // The old directory is only looked for while external storage is mounted;
                // otherwise from stays null and the move is skipped.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Old data location under the public external storage root, at the app's
                    // package directory.
                    from = new File(Environment.getExternalStorageDirectory().toString()
                            + "/Android/data/de.drasatia.lawdroid/data");
                }
                File to = new File(this.legacyStorage.dataDir);
                try {
                    // Moves the whole old directory onto legacyStorage.dataDir with a single
                    // rename.
                    if(from != null)
                        from.renameTo(to);

                    // Cleanup old files
                    boolean temp = false;
                    // Removes the two legacy law files from the storage paths when they are
                    // present.
                    if (this.legacyStorage.lawsFile.exists()) {
                        temp = this.legacyStorage.lawsFile.delete();
                    }
                    if (this.legacyStorage.lawsDataFile.exists()) {
                        if (!temp) {
                            this.legacyStorage.lawsDataFile.delete();
                        } else {
                            this.legacyStorage.lawsDataFile.delete();
                        }
                    }

                    // Recreates the directory structure after the move and the deletions, so later
                    // code finds the directories in place.
                    this.legacyStorage.ensureDirectories();
                } catch (Exception e) {
                    this.logger.info("OneToTwoUpgrader", "An error occurred during upgrading to scheme %s.", 2);
                }

                this.schemeVersion = 2;
                this.logger.info("UpgradeManager", String.format("Upgraded to scheme %s", this.schemeVersion));
                break;

            case 2:
                // Context and logger for the type tokens and stores of this step.
                CacheContext twoToThree = new CacheContext(this.logger, this.app);

                // Target stores under the "_3" keys: favorites become LawNormEntry objects and
                // labels become LawLabel objects holding them.
                JsonListStore<LawNormEntry> normEntriesStore = new JsonListStore<>(
                        twoToThree.context, twoToThree.logger,
                        twoToThree.context.getString(R.string.pref_favorites_key_3),
                        twoToThree.context.getString(R.string.pref_favorites_file_3), "favorites",
                        new LawNormEntryListTypeWithContext(twoToThree).getType()
                );

                LabelStore<LawLabel> normLabelsStore = new LabelStore<>(
                        twoToThree.context, twoToThree.logger,
                        twoToThree.context.getString(R.string.pref_law_labels_key_3),
                        twoToThree.context.getString(R.string.pref_law_labels_file_3),
                        new LawLabelListTypeWithContext(twoToThree).getType()
                );

                // Source stores under the base keys, which step 0 rewrote.
                JsonListStore<Law> oldFavoritesStore = new JsonListStore<>(
                        twoToThree.context, twoToThree.logger,
                        twoToThree.context.getString(R.string.pref_favorites_key),
                        twoToThree.context.getString(R.string.pref_favorites_file), "favorites",
                        new LawListType(twoToThree).getType()
                );

                LabelStore<LawLabelGeneric<Law>> oldLabelsStore = new LabelStore<>(
                        twoToThree.context, twoToThree.logger,
                        twoToThree.context.getResources().getString(R.string.pref_law_labels_key),
                        twoToThree.context.getResources().getString(R.string.pref_law_labels_file),
                        new LawListTypeWithHolder(twoToThree).getType()
                );

                // convert the old favorites into law norm entries
                for (Law law : oldFavoritesStore.load(true)) {
                    // Each old Law is wrapped into a LawNormEntry. An equal entry already in the
                    // target store is removed first, so a repeated run replaces it instead of
                    // adding a duplicate.
                    LawNormEntry entry = new LawNormEntry(law);
                    if (normEntriesStore.contains(entry)) {
                        normEntriesStore.remove(entry);
                    }
                    normEntriesStore.add(entry);
                }

                // convert the old labels into labels holding law norm entries
                for (LawLabelGeneric label : oldLabelsStore.load(true)) {
                    // Builds a fresh label with the old title and one LawNormEntry per Law. The
                    // entries come raw as Object and are cast to Law.
                    LawLabel converted = new LawLabel();
                    converted.title = label.title;
                    for (Object law : label.lawNormEntries) {
                        converted.addItem(new LawNormEntry((Law) law));
                    }

                    // An existing label equal to the converted one is replaced rather than stored
                    // twice.
                    if (normLabelsStore.contains(converted)) {
                        normLabelsStore.remove(converted);
                    }
                    normLabelsStore.add(converted);
                }

                // Both target stores are saved before the old ones are deleted. If the step stops
                // midway, the old data is still there for the next run.
                normEntriesStore.save();
                normLabelsStore.save();
                oldFavoritesStore.delete(true);
                oldLabelsStore.delete(true);

                this.schemeVersion = 3;
                this.logger.info("UpgradeManager", String.format("Upgraded to scheme %s", this.schemeVersion));
                break;

            case 3:
                CacheContext holder = new CacheContext(this.logger, this.app);

                // Target stores for this step: favorites and labels under the "_3" keys, and
                // history under the "_2" history key.
                JsonListStore<LawNormEntry> favoritesStore = new JsonListStore<>(
                        holder.context, holder.logger, holder.context.getString(R.string.pref_favorites_key_3),
                        holder.context.getString(R.string.pref_favorites_file_3), "favorites",
                        new LawNormEntryListTypeWithHolder(holder).getType()
                );

                LabelStore<LawLabel> labelsStore =  new LabelStore<>(
                        holder.context, holder.logger,
                        holder.context.getString(R.string.pref_law_labels_key_3),
                        holder.context.getString(R.string.pref_law_labels_file_3),
                        new LawLabelListTypeWithHolder(holder).getType()
                );

                JsonListStore<LawNormEntry> historyStore = new JsonListStore<>(
                        holder.context, holder.logger,
                        holder.context.getString(R.string.pref_history_key_2),
                        holder.context.getString(R.string.pref_history_file_2),
                        "history entries",
                        new LawNormEntryListTypeWithContextCopy(holder).getType()
                );

                // Source stores: favorites and labels under the "_2" keys and history under the
                // base key, all holding NormEntryLaw objects.
                JsonListStore<NormEntryLaw> favoritesStoreOld = new JsonListStore<>(
                        holder.context, holder.logger,
                        holder.context.getString(R.string.pref_favorites_key_2),
                        holder.context.getString(R.string.pref_favorites_file_2),
                        "favorites",
                        new ReferenceListType(holder).getType());

                // The old labels are read through a plain JsonListStore of raw LawLabelGeneric,
                // and their entries are cast one by one below.
                JsonListStore<LawLabelGeneric> labelsStoreOld = new JsonListStore<>(
                        holder.context, holder.logger,
                        holder.context.getString(R.string.pref_law_labels_key_2),
                        holder.context.getString(R.string.pref_law_labels_file_2),
                        "favorites",
                        new LawLabelGenericListType(holder).getType()
                );

                JsonListStore<NormEntryLaw> historyStoreOld = new JsonListStore<>(
                        holder.context, holder.logger,
                        holder.context.getString(R.string.pref_history_key),
                        holder.context.getString(R.string.pref_history_file), "history entries",
                        new ReferenceListTypeWithHolder(holder).getType());

                // migrate favorites
                for(NormEntryLaw e : favoritesStoreOld.load(true)) {
                    // An equal entry already in the "_3" store is replaced rather than added twice.
                    LawNormEntry entry = new LawNormEntry(e);
                    if(favoritesStore.contains(entry)) {
                        favoritesStore.remove(entry);
                    }
                    favoritesStore.add(entry);
                }

                // migrate label storage
                for(LawLabelGeneric l : labelsStoreOld.load(true)) {
                    // Each old label becomes a LawLabel with the same title; every entry is cast
                    // to NormEntryLaw and converted to a LawNormEntry.
                    LawLabel current = new LawLabel();
                    current.title = l.title;
                    for (Object e : l.lawNormEntries) {
                        NormEntryLaw entry = (NormEntryLaw) e;
                        current.addItem(new LawNormEntry(entry));
                    }

                    // An equal label already present is removed before adding, as with the
                    // favorites.
                    if(labelsStore.contains(current)) {
                        labelsStore.remove(current);
                    }
                    labelsStore.add(current);
                }

                // migrate history
                for(NormEntryLaw e : historyStoreOld.load(true)) {
                    // History entries follow the same replace-or-add pattern into the "_2" history
                    // store.
                    LawNormEntry entry = new LawNormEntry(e);
                    if(historyStore.contains(entry)) {
                        historyStore.remove(entry);
                    }
                    historyStore.add(entry);
                }

                // The new stores are saved before any old store is deleted, so a failure in
                // between leaves the source data readable.
                favoritesStore.save();
                labelsStore.save();
                historyStore.save();

                // remove old data
                favoritesStoreOld.delete(true);
                labelsStoreOld.delete(true);
                historyStoreOld.delete(true);

                this.schemeVersion = 4;
                this.logger.info("UpgradeManager", String.format("Upgraded to scheme %s", this.schemeVersion));
                break;

            case 4:
                // import the json encoded data into the database
                Dependencies fourToFive = new Dependencies(this.logger, this.app, this.favoritesDao, this.historyDao, this.labelDao, this.quicklistDao);
                fourToFive.logger.debug("FourToFiveUpgrader", "Attempting to upgrade to scheme 5. Need to create SQLite Database.");

                JsonListStore<LawNormEntry> favoriteEntriesStore = new JsonListStore<>(
                        fourToFive.app, fourToFive.logger,
                        fourToFive.app.getString(R.string.pref_favorites_key_3),
                        fourToFive.app.getString(R.string.pref_favorites_file_3), "favorites",
                        new LawNormEntryListType(fourToFive).getType());

                // Each favorite is inserted separately. Norm entries carry normKey and normTitle,
                // while whole-law entries pass null for both. A RuntimeException is logged and
                // skipped, so one bad row does not stop the import. The JSON stores are left in
                // place here, and step 5 clears their preference files.
                for (LawNormEntry entry : favoriteEntriesStore.load(true)) {
                    try {
                        if (entry.isNorm) {
                            fourToFive.favoritesDao.insert(new FavoriteEntity(new UserLawNormEntity(entry, entry.normKey, entry.normTitle)));
                        } else {
                            fourToFive.favoritesDao.insert(new FavoriteEntity(new UserLawNormEntity(entry, null, null)));
                        }
                        fourToFive.logger.debug("FourToFiveUpgrader", String.format("Successfully imported favorite %s into the database.", entry.toString()));
                    } catch (RuntimeException e) {
                        fourToFive.logger.error("FourToFiveUpgrader", e, "Error while inserting favorite %s into the database: %s", entry.toString(), e.getCause());
                    }
                }

                // History is read from the "_2" key, the store step 3 wrote, and imported with the
                // same norm/whole-law split.
                JsonListStore<LawNormEntry> historyEntriesStore = new JsonListStore<>(
                        fourToFive.app, fourToFive.logger,
                        fourToFive.app.getString(R.string.pref_history_key_2),
                        fourToFive.app.getString(R.string.pref_history_file_2), "history entries",
                        new LawNormEntryListTypeWithDeps(fourToFive).getType());

                for (LawNormEntry entry : historyEntriesStore.load(true)) {
                    try {
                        if (entry.isNorm) {
                            fourToFive.historyDao.insert(new HistoryEntity(new UserLawNormEntity(entry, entry.normKey, entry.normTitle)));
                        } else {
                            fourToFive.historyDao.insert(new HistoryEntity(new UserLawNormEntity(entry, null, null)));
                        }
                        fourToFive.logger.debug("FourToFiveUpgrader", String.format("Successfully imported history item %s into the database.", entry.toString()));
                    } catch (RuntimeException e) {
                        fourToFive.logger.error("FourToFiveUpgrader", e, "Error while inserting history item %s into the database.", entry.toString(), e.getCause());
                    }
                }

                // The quicklist still sits under its original key; only item.law is imported, with
                // no norm key or title.
                JsonListStore<LawNormQuicklistItem> quicklistEntriesStore = new JsonListStore<>(
                        fourToFive.app, fourToFive.logger,
                        fourToFive.app.getString(R.string.pref_law_norm_quicklist_key),
                        fourToFive.app.getString(R.string.pref_law_norm_quicklist_file), "Quicklist entries",
                        new LawNormQuicklistItemListType(fourToFive).getType());

                for (LawNormQuicklistItem item : quicklistEntriesStore.load(true)) {
                    try {
                        fourToFive.quicklistDao.insert(new QuickListItem(new UserLawNormEntity(item.law, null, null)));
                        fourToFive.logger.debug("FourToFiveUpgrader", String.format("Successfully imported quicklist item %s into the database.", new Object[]{null}));
                    } catch (RuntimeException e) {
                        fourToFive.logger.error("FourToFiveUpgrader", e, "Error while inserting quicklist item %s into the database.", null, e.getCause());
                    }
                }

                // Labels come from the "_3" label store filled in steps 2 and 3.
                LabelStore<LawLabel> labelEntriesStore = new LabelStore<>(
                        fourToFive.app, fourToFive.logger,
                        fourToFive.app.getString(R.string.pref_law_labels_key_3),
                        fourToFive.app.getString(R.string.pref_law_labels_file_3),
                        new LawLabelListType(fourToFive).getType());

                for (LawLabelGeneric label : labelEntriesStore.load(true)) {
                    // The label row is inserted first, because its entries are attached through
                    // labelModel.id, which is read only after insert(). A label whose insert fails
                    // is skipped with continue, so none of its entries are attached.
                    LawLabelModel labelModel = new LawLabelModel();
                    labelModel.title = label.title;
                    try {
                        fourToFive.labelDao.insert(labelModel);
                        fourToFive.logger.debug("FourToFiveUpgrader", String.format("Successfully imported label item %s into the database.", label.title));
                    } catch (RuntimeException e) {
                        fourToFive.logger.error("FourToFiveUpgrader", e, "Error while inserting label item item %s into the database.", label.title, e.getCause());
                        continue;
                    }

                    // attach the label's entries to the inserted label
                    for (Object normItem : label.lawNormEntries) {
                        // Unlike the inserts above, these addNorm calls sit outside any try block,
                        // so an exception here leaves reset() altogether.
                        LawNormEntry entry = (LawNormEntry) normItem;
                        if (entry.isNorm) {
                            fourToFive.labelDao.addNorm(labelModel.id.longValue(), new LabelNormEntity(new UserLawNormEntity(entry, entry.normKey, entry.normTitle)));
                        } else {
                            fourToFive.labelDao.addNorm(labelModel.id.longValue(), new LabelNormEntity(new UserLawNormEntity(entry, null, null)));
                        }
                    }
                }

                fourToFive.logger.debug("FourToFiveUpgrader", "Updated to scheme 5.");
                this.schemeVersion = 5;
                this.logger.info("UpgradeManager", String.format("Upgraded to scheme %s", this.schemeVersion));
                break;

            case 5:
                // this upgrade removes the old shared preferences and renames the old law data directory

                Context context = this.app;
                Logger upgraderLogger = this.logger;
                SelveRa selveRa = this.lawDataStore;

                upgraderLogger.debug("Upgrader_v1_5_0", "Attempting to update to schema version %d.", 6);

                // Nine preference file names, covering every legacy file name read in steps 0 to
                // 4. The app settings file that holds the scheme version is not among them.
                String[] sharedPreferences = new String[] {
                        context.getString(R.string.pref_favorites_file),
                        context.getString(R.string.pref_favorites_file_2),
                        context.getString(R.string.pref_favorites_file_3),
                        context.getString(R.string.pref_law_labels_file),
                        context.getString(R.string.pref_law_labels_file_2),
                        context.getString(R.string.pref_law_labels_file_3),
                        context.getString(R.string.pref_law_norm_quicklist_file),
                        context.getString(R.string.pref_history_file),
                        context.getString(R.string.pref_history_file_2)

                };

                upgraderLogger.debug("Upgrader_v1_5_0", "Trying to clear and remove old preferences.");
                // Android keeps SharedPreferences XML files in a shared_prefs directory next to
                // the internal files directory, so the path is built from its parent.
                String prefRootPath = new StringBuilder().append(context.getFilesDir().getParent()).append(File.separator).append("shared_prefs").toString();

                for (String currPref : sharedPreferences) {
                    // clear
                    context.getSharedPreferences(currPref, Context.MODE_PRIVATE).edit().clear().apply();
                    upgraderLogger.debug("Upgrader_v1_5_0", "Cleared shared preferences %s.", currPref);

                    // remove
                    File prefFile = new File(prefRootPath, currPref + ".xml");
                    if (prefFile.exists()) {
                        if (prefFile.delete()) {
                            upgraderLogger.debug("Upgrader_v1_5_0", "Successfully removed shared preferences file %s.", prefFile.getAbsolutePath());
                        } else {
                            upgraderLogger.info("Upgrader_v1_5_0", "Could not remove shared preferences file %s.", prefFile.getAbsolutePath());
                            // A file that exists but cannot be deleted aborts reset() before
                            // schemeVersion becomes 6 and before the final preference write, so
                            // the stored version stays unchanged.
                            throw new IllegalStateException(String.format("Could not remove shared preferences file %s.", prefFile.getAbsolutePath()));
                        }
                    } else {
                        // A missing file is only warned about, and the loop continues with the
                        // next name.
                        upgraderLogger.warn("Upgrader_v1_5_0", "Shared preferences file %s does not exist.", prefFile.getAbsolutePath());
                    }
                }

                // try to rename the old laws/directory



                upgraderLogger.debug("Upgrader_v1_5_0", "Attempting to rename old law data directory.");

                // Old and new law data directories under the external files directory; the
                // contents of lawdata move into lawdata_gii.
                File oldDirectory =  new File(
                        new StringBuilder().append(context.getExternalFilesDir(null)).append(File.separator).append("lawdata").toString()
                );

                File newDirectory = new File(
                        new StringBuilder().append(context.getExternalFilesDir(null)).append(File.separator).append("lawdata_gii").toString()
                );

                // Nothing is moved when the old directory is absent, as on a fresh install.
                if (oldDirectory.isDirectory()) {
                    if (!newDirectory.isDirectory()) {
                        upgraderLogger.debug("Upgrader_v1_5_0", "Destination directory %s does not exist yet. Attempting to create it." , newDirectory.getAbsolutePath());
                        // A failed mkdirs is only logged; the isDirectory check below then skips
                        // the whole move.
                        if (newDirectory.mkdirs()) {
                            upgraderLogger.debug("Upgrader_v1_5_0", "Destination directory %s has been created.", newDirectory.getAbsolutePath());
                        } else {
                            upgraderLogger.info("Upgrader_v1_5_0", "Could not create destination directory %s.", newDirectory.getAbsolutePath());
                        }
                    }

                    if (newDirectory.isDirectory()) {
                        File[] filesToMigrate = oldDirectory.listFiles();
                        upgraderLogger.debug("Upgrader_v1_5_0", "%d old files/directories exist and will be renamed eventually.", filesToMigrate.length);

                        // Each file or directory is renamed into the new directory under the same
                        // name. An existing destination is left alone and the source keeps its
                        // place; the old directory itself is not removed.
                        for (File currFile : filesToMigrate) {
                            File dest = new File(newDirectory + File.separator + currFile.getName());
                            upgraderLogger.debug("Upgrader_v1_5_0","Destination of file %s is %s.", currFile.getAbsolutePath(), dest.getAbsolutePath());
                            if (!dest.exists()) {
                                upgraderLogger.debug("Upgrader_v1_5_0", "Attempting to move file %s to destination file %s.", currFile.getAbsolutePath(), dest.getAbsolutePath());
                                if (currFile.renameTo(dest)) {
                                    upgraderLogger.error("Upgrader_v1_5_0", "Successfully moved file %s to destination file %s", currFile.getAbsolutePath(), dest.getAbsolutePath());
                                } else {
                                    upgraderLogger.warn("Upgrader_v1_5_0", "Error while moving file %s to destination file %s.", currFile.getAbsolutePath(), dest.getAbsolutePath());
                                }
                            } else {
                                upgraderLogger.warn("Upgrader_v1_5_0", "Destination file %s already exists.", dest.getAbsolutePath());
                            }
                        }
                    }
                } else {
                    upgraderLogger.warn("Upgrader_v1_5_0", "Old file directory does not exist.");
                }

                upgraderLogger.debug("Upgrader_v1_5_0", "Attempting to populate data.");
                // Works on the "gii" provider obtained in the constructor.
                // A new install has no law list yet, and nothing to clear.
                if (selveRa.isLawListDownloaded()) {
                    selveRa.clearLawList();
                }

                upgraderLogger.debug("Upgrader_v1_5_0", "Attempting to clean all *.dat files.");
                // Lists only names ending in ".dat" in the new directory. listFiles returns null
                // when the directory is missing or cannot be read, hence the null check.
                final File[] datFiles = newDirectory.listFiles((dir, name) -> name.endsWith(".dat"));
                if (datFiles != null) {
                    for (File datFile : datFiles) {
                        // Each .dat file gets its own FileCleaner, which logs through the upgrade
                        // logger before clean() runs.
                        FileCleaner cleaner = new FileCleaner(datFile);
                        cleaner.logger = upgraderLogger;
                        cleaner.clean();
                    }
                }

                this.schemeVersion = 6;
                this.logger.info("UpgradeManager", String.format("Upgraded to scheme %s", this.schemeVersion));
                break;

            // No step exists for other values, so schemeVersion is left as it is.
            default:
                break;
        }

        // While the version is still below the target, reset() calls itself for the next step.
        // Otherwise it stores latestSchemeVersion, not schemeVersion. Going from 0 to 6 takes six
        // passes, and only the last one writes the preference.
        if(this.schemeVersion < this.latestSchemeVersion) {
            this.reset();
        } else {
            SharedPreferences.Editor editor = this.app.getSharedPreferences(this.app.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE).edit();
            editor.putInt(this.app.getString(R.string.pref_data_scheme_version), this.latestSchemeVersion);
            editor.apply();
        }
    }

    @Override
    public boolean isEmpty() {
        // True only while the stored version is below the target and not -1. Stored 5 with target
        // 6 gives true, while 6 with 6 gives false.
        boolean upgradeNeeded = this.latestSchemeVersion > this.schemeVersion && this.schemeVersion > -1;
        this.logger.info("UpgradeManager", String.format("Upgrade needed: %s", upgradeNeeded));
        return upgradeNeeded;
    }

}
