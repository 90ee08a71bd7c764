/*
 * Exports and imports user data grouped by law provider. readBackups walks every provider from
 * selveRaService and collects the opened tabs, favorites, history, quick list and labels whose
 * law-norm entity carries that provider id, plus the provider's downloaded laws, keeping only
 * non-empty backups. serialize goes the other way for each backup: it makes sure the provider's
 * law list is present, downloads the needed laws through downloadLaws, then rebuilds each item
 * with createLawNormEntity and inserts it where it is missing, recording per item whether it was
 * imported, already there or failed. The same configuration flags select the categories in both
 * directions.
 */
package de.drasatia.lawdroid.core.backup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.backup.PreferenceBackupSerializer;
import app.data.dao.BrateVikRepository;
import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.QuickListRepository;
import de.drasatia.lawdroid.core.data.entities.userpreferences.BrateVikItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.QuickListItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import app.law.provider.SelveRa;
import common.lib.android.util.logging.Logger;
import de.drasatia.lawdroid.core.exceptions.LawNormNotFoundException;
import de.drasatia.lawdroid.core.exceptions.LawNotFoundException;
import de.drasatia.lawdroid.core.preferenceBackup.IPreferenceBackupCreatorParser;
import download.SelveRaService;
import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;

/**
 * Collects the user's data per law provider into backups, and imports backups: missing law lists
 * and laws are downloaded first, then favorites, history, quick list and labels are added unless
 * they already exist.
 */
public final class BackupImportExportService implements PreferenceBackupSerializer {
    /**
     * Log tag passed with every message this class writes.
     */
    private static final String TAG = "BackupImportExportService";

    /**
     * Collaborators set once by the constructor; the class keeps no other state, so every call
     * works on what the repositories and providers hold at that moment.
     */
    private final SelveRaService selveRaService;
    private final BrateVikRepository brateVikRepository;
    private final LawRepository lawRepository;
    private final HistoryDao historyDao;
    private final QuickListRepository quickListRepository;
    private final LabelDao labelDao;
    private final Logger logger;

    public BackupImportExportService(SelveRaService selveRaService, BrateVikRepository brateVikRepository,
                                     LawRepository lawRepository, HistoryDao historyDao,
                                     QuickListRepository quickListRepository, LabelDao labelDao, Logger logger) {
        this.selveRaService = selveRaService;
        this.brateVikRepository = brateVikRepository;
        this.lawRepository = lawRepository;
        this.historyDao = historyDao;
        this.quickListRepository = quickListRepository;
        this.labelDao = labelDao;
        this.logger = logger;
    }

    /**
     * Builds one backup per provider; the repositories are read again for each provider and
     * filtered by provider id, so an item lands in at most one backup.
     */
    @Override
    public List<IPreferenceBackupCreatorParser.PreferenceBackup> readBackups(
            IPreferenceBackupCreatorParser.PreferenceBackupConfiguration configuration) {
        final List<IPreferenceBackupCreatorParser.PreferenceBackup> backups = new ArrayList<>();

        for (final SelveRa provider : selveRaService.getProviders()) {
            final String providerId = provider.getProviderId();
            final IPreferenceBackupCreatorParser.PreferenceBackup backup = new IPreferenceBackupCreatorParser.PreferenceBackup(providerId);

            // getDownloadedLaws is only asked when the provider reports its law list as
            // downloaded; each law is stored by its machine-readable abbreviation alone.
            if (configuration.getIncludeDownloadedLaws() && provider.isLawListDownloaded()) {
                for (final LawEntity law : provider.getDownloadedLaws()) {
                    backup.getDownloadedLaws().add(new IPreferenceBackupCreatorParser.PreferenceBackupLawItem(law.machineReadableAbbreviation));
                }
            }
            if (configuration.getIncludeOpenedLawsLawNorms()) {
                for (final BrateVikItem item : brateVikRepository.loadAll()) {
                    // isOfProvider also skips items whose entity field is null, since that field
                    // is not a database column and may be unset.
                    if (isOfProvider(item.entity, providerId)) {
                        backup.getOpenedLawsLawNorms().add(toItem(item.entity));
                    }
                }
            }
            if (configuration.getIncludeFavorites()) {
                for (final FavoriteEntity favorite : lawRepository.getFavorites()) {
                    if (isOfProvider(favorite.normEntity, providerId)) {
                        backup.getFavorites().add(toItem(favorite.normEntity));
                    }
                }
            }
            if (configuration.getIncludeHistory()) {
                for (final HistoryEntity entry : historyDao.getAll()) {
                    if (isOfProvider(entry.item, providerId)) {
                        // History items keep their date so the import can restore it and recognise
                        // entries it already has.
                        backup.getHistory().add(new IPreferenceBackupCreatorParser.PreferenceBackupHistoryItem(entry.date,
                                entry.item.machineReadableAbbreviation, entry.item.section));
                    }
                }
            }
            if (configuration.getIncludeQuickList()) {
                for (final QuickListItem item : quickListRepository.loadAll()) {
                    if (isOfProvider(item.entity, providerId)) {
                        backup.getQuicklist().add(toItem(item.entity));
                    }
                }
            }
            if (configuration.getIncludeLabels()) {
                // A label may hold norms of several providers; each provider's backup gets the
                // label by title with only that provider's norms, and a label with none of them is
                // left out of that backup.
                for (final LawLabelModel label : labelDao.getLabels()) {
                    final List<IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem> items = new ArrayList<>();
                    for (final LabelNormEntity labelItem : labelDao.getLabelItems(label)) {
                        if (isOfProvider(labelItem.norm, providerId)) {
                            items.add(toItem(labelItem.norm));
                        }
                    }
                    if (items.size() > 0) {
                        backup.getLabels().add(new IPreferenceBackupCreatorParser.PreferenceBackupLabel(label.title, items));
                    }
                }
            }

            // A provider with nothing selected or nothing stored produces no backup at all, so the
            // returned list can be empty.
            if (!backup.isEmpty()) {
                backups.add(backup);
            }
        }

        return backups;
    }

    /**
     * Imports the backups in the order given and returns one result per non-empty backup; item
     * failures never abort the import, they are caught, logged or mapped to a FailReason, and the
     * next item runs.
     */
    @Override
    public List<IPreferenceBackupCreatorParser.BackupImportResult> serialize(
            List<IPreferenceBackupCreatorParser.PreferenceBackup> backups,
            IPreferenceBackupCreatorParser.PreferenceBackupConfiguration configuration) {
        final List<IPreferenceBackupCreatorParser.BackupImportResult> results = new ArrayList<>();

        for (final IPreferenceBackupCreatorParser.PreferenceBackup backup : backups) {
            if (backup.isEmpty()) {
                continue;
            }
            // The provider is looked up by the id the backup was written with.
            final SelveRa selveRa = selveRaService.getSelveRa(backup.getSelveRaId());
            final IPreferenceBackupCreatorParser.BackupImportResult result =
                    new IPreferenceBackupCreatorParser.BackupImportResult(backup.getSelveRaId());

            // the law list is needed to find the laws the backup names
            try {
                if (!selveRa.isLawListDownloaded()) {
                    selveRa.downloadLawList(SelveRa.DownloadType.AUTO_IMPORT_BACKUP);
                }
            } catch (final Exception e) {
                // A failed law-list download is only logged; the import goes on, and items whose
                // law cannot then be looked up fail one by one.
                logger.warn(TAG, "Error while downloading law list of provider %s: %s", backup.getSelveRaId(), e.getMessage());
            }

            // Runs before the item loops so the laws and norms that createLawNormEntity looks up
            // have been downloaded where possible.
            downloadLaws(selveRa, backup, configuration, result);

            if (configuration.getIncludeFavorites()) {
                for (final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem item : backup.getFavorites()) {
                    try {
                        final UserLawNormEntity entity = createLawNormEntity(selveRa, item);
                        // The favorites table allows one row per law_norm_id, so a norm already
                        // marked is reported ALREADY_EXISTS instead of being inserted.
                        if (!lawRepository.isFavorite(entity)) {
                            lawRepository.insert(new FavoriteEntity(entity));
                            result.getImportedFavorites().put(item, IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.NONE);
                        } else {
                            result.getImportedFavorites().put(item, IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.ALREADY_EXISTS);
                        }
                    } catch (final Exception e) {
                        result.getFailedFavorites().put(item, failReason(e));
                    }
                }
            }

            if (configuration.getIncludeHistory()) {
                // Read once before the loop: entries inserted below are not in this list, so two
                // equal history items within one backup are both inserted.
                final List<HistoryEntity> existingHistory = historyDao.getAll();
                for (final IPreferenceBackupCreatorParser.PreferenceBackupHistoryItem item : backup.getHistory()) {
                    try {
                        final HistoryEntity entry = new HistoryEntity(createLawNormEntity(selveRa, item));
                        // Replaces the current time set by the HistoryEntity constructor with the
                        // backed-up date.
                        entry.date = item.getDate();
                        // An entry counts as present only with the same law-norm id and the same
                        // non-null date; the same norm opened at another time is added as a new
                        // entry.
                        if (!containsHistoryEntry(existingHistory, entry)) {
                            historyDao.insert(entry);
                            result.getImportedHistoryItems().put(item, IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.NONE);
                        } else {
                            result.getImportedHistoryItems().put(item, IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.ALREADY_EXISTS);
                        }
                    } catch (final Exception e) {
                        result.getFailedHistoryItems().put(item, failReason(e));
                    }
                }
            }

            if (configuration.getIncludeQuickList()) {
                for (final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem item : backup.getQuicklist()) {
                    try {
                        final UserLawNormEntity entity = createLawNormEntity(selveRa, item);
                        // Same pattern as favorites: an existing quick-list entry for the norm is
                        // reported ALREADY_EXISTS.
                        if (!quickListRepository.hasItemFor(entity)) {
                            quickListRepository.insert(new QuickListItem(entity));
                            result.getImportedQuickListItems().put(item, IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.NONE);
                        } else {
                            result.getImportedQuickListItems().put(item, IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.ALREADY_EXISTS);
                        }
                    } catch (final Exception e) {
                        // failReason turns LawNotFoundException and LawNormNotFoundException into
                        // their own reasons and anything else into GENERIC.
                        result.getFailedQuickListItem().put(item, failReason(e));
                    }
                }
            }

            if (configuration.getIncludeLabels()) {
                for (final IPreferenceBackupCreatorParser.PreferenceBackupLabel label : backup.getLabels()) {
                    // importLabel reports nothing back, so every label of the backup is added to
                    // the result as given, and its failures appear only in the log.
                    importLabel(selveRa, label);
                    result.getLabels().add(label);
                }
            }

            results.add(result);
        }

        return results;
    }

    /**
     * Downloads the laws the backup lists and every law its selected items refer to.
     */
    private void downloadLaws(final SelveRa selveRa, final IPreferenceBackupCreatorParser.PreferenceBackup backup,
                              final IPreferenceBackupCreatorParser.PreferenceBackupConfiguration configuration,
                              final IPreferenceBackupCreatorParser.BackupImportResult result) {
        // Keyed by machine-readable abbreviation so each law is downloaded once; the insertion
        // order keeps the backup's own law list first.
        final Map<String, IPreferenceBackupCreatorParser.PreferenceBackupLawItem> lawsToDownload = new LinkedHashMap<>();
        if (configuration.getIncludeDownloadedLaws()) {
            for (final IPreferenceBackupCreatorParser.PreferenceBackupLawItem law : backup.getDownloadedLaws()) {
                lawsToDownload.put(law.getAbbreviation(), law);
            }
        }

        final List<IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem> items = new ArrayList<>();
        if (configuration.getIncludeFavorites()) {
            items.addAll(backup.getFavorites());
        }
        if (configuration.getIncludeHistory()) {
            items.addAll(backup.getHistory());
        }
        if (configuration.getIncludeQuickList()) {
            items.addAll(backup.getQuicklist());
        }
        if (configuration.getIncludeLabels()) {
            for (final IPreferenceBackupCreatorParser.PreferenceBackupLabel label : backup.getLabels()) {
                items.addAll(label.getItems());
            }
        }
        // Item laws only add an entry when the abbreviation is missing. Example: a law list with
        // abc, a favorite on abc section 5 and a quick-list item on xyz give the map abc (the
        // listed item) and xyz (a new law item), so two downloads at most.
        for (final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem item : items) {
            if (!lawsToDownload.containsKey(item.getAbbreviation())) {
                lawsToDownload.put(item.getAbbreviation(), new IPreferenceBackupCreatorParser.PreferenceBackupLawItem(item.getAbbreviation()));
            }
        }

        for (final Map.Entry<String, IPreferenceBackupCreatorParser.PreferenceBackupLawItem> law : lawsToDownload.entrySet()) {
            try {
                // Laws already on the device are not downloaded again but still appear in the
                // result as ALREADY_EXISTS.
                if (!selveRa.isLawDownloadedByAbbreviation(law.getKey())) {
                    selveRa.downloadLaw(selveRa.getLawByMachineReadableAbbreviation(law.getKey()), SelveRa.DownloadType.AUTO_IMPORT_BACKUP);
                    result.getDownloadedLaws().put(law.getValue(), IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.NONE);
                } else {
                    result.getDownloadedLaws().put(law.getValue(), IPreferenceBackupCreatorParser.BackupImportResult.OmitReason.ALREADY_EXISTS);
                }
            } catch (final Exception e) {
                // Any failure, including a law the provider cannot find, is logged and recorded as
                // GENERIC; the loop goes on with the next law.
                logger.info(TAG, e, "Error while downloading law %s of law provider %s: %s", law.getKey(), backup.getSelveRaId(), e.getMessage());
                result.getFailedDownloadedLaws().put(law.getValue(), IPreferenceBackupCreatorParser.BackupImportResult.FailReason.GENERIC);
            }
        }
    }

    /**
     * Adds the label unless one with its name exists, then adds each of its items it lacks.
     */
    private void importLabel(final SelveRa selveRa, final IPreferenceBackupCreatorParser.PreferenceBackupLabel label) {
        // Labels are matched by exact title; a label with a null title never matches, and the
        // first match wins.
        LawLabelModel labelModel = null;
        for (final LawLabelModel existing : labelDao.getLabels()) {
            if (existing.title != null && existing.title.equals(label.getName())) {
                labelModel = existing;
                break;
            }
        }
        try {
            if (labelModel == null) {
                labelModel = new LawLabelModel();
                labelModel.title = label.getName();
                // Only when no label with the title exists; a failure here skips the whole label
                // including its items.
                labelDao.insert(labelModel);
            }
        } catch (final Exception e) {
            logger.debug(TAG, e, "Error while adding label %s: %s", label.getName(), e.getMessage());
            return;
        }

        // Read once, before any items are added; items are compared by law-norm id, so one already
        // under the label is skipped.
        final List<LabelNormEntity> existingItems = labelDao.getLabelItems(labelModel);
        for (final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem item : label.getItems()) {
            try {
                final UserLawNormEntity entity = createLawNormEntity(selveRa, item);
                boolean contained = false;
                for (final LabelNormEntity existing : existingItems) {
                    // The loop does not stop at a match; contained stays true once any existing
                    // entry has the same id.
                    contained |= entity.id.equals(existing.lawNormId);
                }
                if (!contained) {
                    labelDao.addNorm(labelModel.id, new LabelNormEntity(entity));
                }
            } catch (final Exception e) {
                logger.debug(TAG, e, "Error while adding %s to label %s: %s", item.toString(), label.getName(), e.getMessage());
            }
        }
    }

    /**
     * True when an entry has the same lawNormId and an equal non-null date; an existing entry with
     * no date never matches.
     */
    private static boolean containsHistoryEntry(final List<HistoryEntity> entries, final HistoryEntity entry) {
        for (final HistoryEntity existing : entries) {
            if (existing.lawNormId.equals(entry.lawNormId) && existing.date != null && existing.date.equals(entry.date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null entities count as belonging to no provider.
     */
    private static boolean isOfProvider(final UserLawNormEntity entity, final String providerId) {
        return entity != null && providerId.equals(entity.providerId);
    }

    /**
     * Keeps only the machine-readable abbreviation and the section; createLawNormEntity rebuilds
     * the rest from the provider on import.
     */
    private static IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem toItem(final UserLawNormEntity entity) {
        return new IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem(entity.machineReadableAbbreviation, entity.section);
    }

    private static IPreferenceBackupCreatorParser.BackupImportResult.FailReason failReason(final Exception e) {
        if (e instanceof LawNotFoundException) {
            return IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NOT_FOUND;
        } else if (e instanceof LawNormNotFoundException) {
            return IPreferenceBackupCreatorParser.BackupImportResult.FailReason.LAW_NORM_NOT_FOUND;
        }
        return IPreferenceBackupCreatorParser.BackupImportResult.FailReason.GENERIC;
    }

    /**
     * The entity of the item's law, or of its norm when the item names one.
     */
    private UserLawNormEntity createLawNormEntity(final SelveRa selveRa,
                                                  final IPreferenceBackupCreatorParser.PreferenceBackupLawNormItem item) {
        final LawEntity law;
        try {
            // Any failure of the lookup is logged and rethrown as LawNotFoundException, which
            // failReason maps to LAW_NOT_FOUND.
            law = selveRa.getLawByMachineReadableAbbreviation(item.getAbbreviation());
        } catch (final Exception e) {
            logger.info(TAG, e, "Error while retrieving law with abbreviation %s.", item.getAbbreviation());
            throw new LawNotFoundException(item.getAbbreviation());
        }

        // A whole-law item yields an entity with no section, whose title falls back to the law's
        // name.
        if (!item.isLawNorm()) {
            return new UserLawNormEntity(law, null, null);
        }
        // The item's norm key is compared with the abbreviation of each norm of the law, and the
        // first equal one becomes the section. Example: key 5 on law abc of provider p gives the
        // id p_abc_5.
        for (final LawNorm norm : selveRa.getInfosByAbbreviation(item.getAbbreviation())) {
            if (item.getNormKey().equals(norm.abbreviation)) {
                return new UserLawNormEntity(law, norm.abbreviation, norm.title);
            }
        }
        // No norm matched: the favorite, history and quick-list loops report this as
        // LAW_NORM_NOT_FOUND, while importLabel only logs it.
        throw new LawNormNotFoundException(item.getNormKey(), law);
    }
}
