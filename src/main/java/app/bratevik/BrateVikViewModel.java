package app.bratevik;

import android.content.Context;
import android.net.ConnectivityManager;

import app.media.DownloadFailureReason;
import app.main.core.data.law.LawProviderInfo;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import app.main.core.data.law.model.laws.LawEntity;
import app.main.core.data.law.model.lawview.LawViewItem;
import app.main.core.data.law.model.lawview.UserLawNormEntity;
import app.main.core.data.law.provider.LawProvider;
import app.data.dao.HistoryDao;
import app.data.dao.BrateVikRepository;
import app.settings.AppSettings;
import app.settings.ProfileSettingsImpl;
import app.law.viewmodel.DownloadCompletable;
import app.law.viewmodel.DownloadCompletionAction;
import app.law.viewmodel.DownloadLawsCompletable;
import app.law.viewmodel.DownloadLawsDoneAction;
import app.law.viewmodel.DownloadLawsErrorConsumer;
import app.law.viewmodel.DownloadSizeEmitter;
import app.law.viewmodel.DownloadSizeQuestionMapper;
import app.law.viewmodel.DownloadSuccessAction;
import app.law.viewmodel.LawDownloadErrorConsumer;
import app.law.viewmodel.LawListDownloadErrorConsumer;
import app.main.core.ui.viewmodel.LawListsDownloadErrorConsumer;
import app.law.viewmodel.LawListsDownloadedAction;
import app.law.viewmodel.LawSizeSingle;
import app.law.viewmodel.LawdroidViewModelBase;
import app.law.viewmodel.ManualLawUpdateCompletable;
import app.law.viewmodel.MarkLawsManualCompletable;
import app.law.viewmodel.MultipleLawConfirmMapper;
import app.law.viewmodel.PromptTextMapper;
import app.law.viewmodel.ProviderDownloadSizeSource;
import app.law.viewmodel.SingleLawConfirmMapper;
import app.law.viewmodel.TotalLawSizeSingle;
import app.support.android.common.event.LiveEvent;
import common.lib.android.util.logging.Logger;

import de.drasatia.lawdroid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import r.q.b0;
import r.q.c0;
import r.q.s_2;

import u.b.p;
import u.b.t_2;

/**
 * Keeps the list of law view items and adds requested norms to it. Before the items are shown, it
 * downloads any law lists and laws they need.
 */
public final class BrateVikViewModel extends LawdroidViewModelBase {


    public enum ErrorType {
        DOWNLOAD_ERROR,
        DOWNLOAD_NO_NETWORK,
        DOWNLOAD_NO_ALLOWED_NETWORK,
        DOWNLOAD_ABORT,
        LOAD_ERROR,
    }

    public enum ViewEvent {
        DOWNLOADING_STARTED,
        DOWNLOAD_FINISHED,
        REMOVED_ALL_ITEMS,
        REMOVED_ITEM
    }

    private static final String LOG_TAG = "BrateVikFragmentViewModel";

    public final s_2<List<LawViewItem>> brateVikItems = new s_2<>();
    public final s_2<Boolean> hasItems = new s_2<>();
    public final s_2<Boolean> isLoading = new s_2<>();
    public final s_2<Boolean> isError = new s_2<>();

    public final LiveEvent<ErrorType> errorEvents = new LiveEvent<>();
    public final LiveEvent<ViewEvent> viewEvents = new LiveEvent<>();

    public final SelveRaService repository;
    public final BrateVikRepository lawNormStore;

    public final Logger viewModelLogger;

    /**
     * -1 means no item was requested or inserted.
     */
    public int insertedIndex = -1;

    /**
     * Cleared whenever a removal finishes or fails.
     */
    public boolean itemsPending = false;
    public LawNormIdentifier lawNormIdentifier;
    public final u.b.v.a viewModelDisposables;

    public BrateVikViewModel(
            Context context,
            ConnectivityManager connectivityManager,
            AppSettings downloadLawConfiguration,
            SelveRaService lawRepository,
            BrateVikRepository lawNormStore,
            HistoryDao lawDataSource,
            Logger logger) {

        super(logger, context, downloadLawConfiguration, lawRepository, connectivityManager, lawDataSource);

        this.viewModelDisposables = new u.b.v.a();

        this.repository = lawRepository;
        this.lawNormStore = lawNormStore;
        this.viewModelLogger = logger;
    }

    /**
     * Adds an identifier to the current list of law view items and downloads all information needed
     * to display the referenced law.
     * @param identifier the identifier of the law to download and add to the law view
     */
    public void addLawNormItem(LawNormIdentifier identifier) {
        // Stores the identifier, clears the error flag and marks loading before any work starts.
        this.lawNormIdentifier = identifier;
        this.isError.b(false);
        this.isLoading.b(true);

        // The whole load chain is held in viewModelDisposables, so b() releases it.
        this.viewModelDisposables.b(
                p.a((Callable<List<LawViewItem>>)this.lawNormStore::loadAll)
                        .a((u.b.w.f<List<LawViewItem>, t_2<r.i.k.b<List<LawViewItem>, Integer>>>)(items) -> {
                            // find out if item already exists in list
                            int insertedIndex = -1;
                            // With a null identifier, no search and no insert happen. The stored
                            // items are only reloaded, and the index stays -1.
                            for (int i = 0; identifier != null && i < items.size(); i++) {
                                LawViewItem existingItem = items.get(i);
                                UserLawNormEntity entity = existingItem.entity;
                                // whether existing items of the same law are incorporated
                                ProfileSettingsImpl profileSettings = (ProfileSettingsImpl) this.lawDownloadConfiguration.getProfileSettings();
                                // The preference is read on every iteration and defaults to false,
                                // so by default an item matches only by law and section.
                                if (!profileSettings.preferences.getBoolean(
                                        profileSettings.context.getString(R.string.pref_law_view_incorporate_existing_key), false)) {
                                    if (!entity.machineReadableAbbreviation.equals(identifier.getMachineReadableAbbreviation()) ||
                                            !entity.providerId.equals(identifier.getProviderId())) continue;

                                    // A stored item whose section is null never matches here. Only
                                    // an exact section match reuses an existing item.
                                    if (entity.section != null &&
                                            entity.section.equals(identifier.getSection())) {
                                        this.viewModelLogger.debug(LOG_TAG, "Requested ILawNormItemIdentifier has been found within the " +
                                                "current law view items.");
                                        insertedIndex = i;
                                        break;
                                    }
                                } else {
                                    // item to add exists in the list of items and incorporate existing items
                                    // of the same law is active
                                    if (!entity.machineReadableAbbreviation.equals(identifier.getMachineReadableAbbreviation()) ||
                                            !entity.providerId.equals(identifier.getProviderId())) continue;

                                    this.viewModelLogger.debug(LOG_TAG, "Law of requested ILawNormIdentifier has been found within the" +
                                            " current law view items. Incorporating.");
                                    // In incorporate mode the first stored item of the same law is
                                    // moved to the requested section and paragraph and persisted,
                                    // instead of a new item being added.
                                    entity.section = identifier.getSection();
                                    entity.paragraph = identifier.getParagraph();
                                    // Keeps the item's entityId equal to its entity's id before
                                    // the item is written back.
                                    existingItem.entityId = entity.id;
                                    this.lawNormStore.update(existingItem);

                                    insertedIndex = i;
                                    break;
                                }
                            }

                            if (insertedIndex == -1 && identifier != null) {
                                // a new law view item has to be added
                                final LawProvider selveRa = this.repository.getSelveRa(identifier.getProviderId());
                                LawEntity lawEntity = selveRa.getLawByMachineReadableAbbreviation(identifier.getMachineReadableAbbreviation());

                                // add new item to user database
                                LawViewItem newItem = new LawViewItem(
                                        new UserLawNormEntity(lawEntity,
                                                identifier.getSection(),
                                                identifier.getParagraph()));
                                // New items are appended. For example, with 3 stored items the new
                                // one gets position 3 and index 3.
                                newItem.position = items.size();
                                this.lawNormStore.insert(newItem);
                                this.viewModelLogger.debug(LOG_TAG, "Successfully added new ILawNormItemIdentifier to the law view");

                                // Taken before the add, so it is exactly the index of the new item
                                // in the list.
                                insertedIndex = items.size();
                                items.add(newItem);
                            }

                            // Pairs the items with the index of the requested item, or with -1
                            // when nothing was requested.
                            return p.a(new r.i.k.b<>(items, insertedIndex));
                        })
                        .b(u.b.a0.a.a_4)
                        .a(u.b.u.a.a.a())
                        .a(result -> {
                            this.viewModelLogger.debug(LOG_TAG, "Received %d law view items.", result.a_4.size());

                            final List<LawViewItem> items = result.a_4;

                            // check which law lists and laws need to be downloaded to guarantee success view item loading
                            this.viewModelDisposables.b(
                                    p.a((Callable<r.i.k.b<List<LawProviderInfo>, List<LawEntity>>>) () -> {
                                        final List<LawProviderInfo> lawListsToDownload = new ArrayList<>();
                                        final List<LawEntity> lawsToDownload = new ArrayList<>();

                                        for (final LawViewItem currentItem : items) {
                                            final UserLawNormEntity entity = currentItem.entity;
                                            final String providerId = entity.providerId;
                                            final String lawAbbreviation = entity.machineReadableAbbreviation;
                                            final LawProvider selveRa = this.repository.getSelveRa(providerId);

                                            final LawProviderInfo selveRaInfo = this.repository.getSelveRaInfo(providerId);
                                            // Each provider's law list is queued once, however
                                            // many items refer to that provider.
                                            if (!selveRa.isLawListDownloaded() && !lawListsToDownload.contains(selveRaInfo)) {
                                                lawListsToDownload.add(selveRaInfo);
                                            }

                                            // Laws of a provider whose law list is not downloaded
                                            // yet are not checked here. They are picked up on the
                                            // rerun that follows the law list download.
                                            if (!selveRa.isLawListDownloaded()) continue;
                                            // Looking up a law that is not in the provider's list
                                            // may throw. The failure is only logged, and that item
                                            // is left out, so one bad entry does not stop the
                                            // other downloads from being computed.
                                            try {
                                                final LawEntity lawEntity = selveRa.getLawByMachineReadableAbbreviation(lawAbbreviation);
                                                if (selveRa.isLawDownloadedByAbbreviation(lawAbbreviation)) continue;

                                                // Several items of the same law queue that law only
                                                // once.
                                                if (!lawsToDownload.contains(lawEntity)) {
                                                    lawsToDownload.add(lawEntity);
                                                }
                                            }
                                            catch (Exception ex) {
                                                this.viewModelLogger.debug(LOG_TAG, ex, "Error while adding law %s to the list of laws to download. Maybe the law does not exist: %s",
                                                        lawAbbreviation, ex.getMessage());
                                            }
                                        }

                                        return new r.i.k.b<>(lawListsToDownload, lawsToDownload);
                                    })
                                            .b(u.b.a0.a.c)
                                            .a(u.b.u.a.a.a())
                                            .a(pair -> {
                                                //
                                                // after calculating the necessary downloads, download them
                                                //
                                                final List<LawProviderInfo> lawListsToDownload = pair.a_4;
                                                final List<LawEntity> lawsToDownload = pair.b;

                                                this.viewModelLogger.debug(LOG_TAG, "%d law lists and %d laws are required to be downloaded.",
                                                        lawListsToDownload.size(), lawsToDownload.size());

                                                // no downloads needed, stop here and inform view
                                                if (lawListsToDownload.size() == 0 && lawsToDownload.size() == 0) {
                                                    // The inserted index and the items are published
                                                    // only when nothing is left to download. Otherwise
                                                    // they are published by the rerun that follows a
                                                    // successful download.
                                                    this.insertedIndex = (Integer)result.b;
                                                    // True only when at least one item exists.
                                                    this.hasItems.b(result.a_4.size() > 0);
                                                    this.isLoading.b(false);
                                                    this.brateVikItems.b(result.a_4);
                                                    this.viewEvents.b(ViewEvent.DOWNLOAD_FINISHED);
                                                    return;
                                                }

                                                // notify view
                                                this.viewEvents.b(ViewEvent.DOWNLOADING_STARTED);

                                                // check if any law lists need to be downloaded
                                                if (lawListsToDownload.size() > 0) {
                                                    // only a single law list needs to be downloaded
                                                    if (lawListsToDownload.size() == 1) {
                                                        // With a single missing list, only its provider is
                                                        // sized, confirmed and downloaded.
                                                        final String selveRaId = lawListsToDownload.get(0).getId();

                                                        final u.b.w.a onSuccess = () -> {
                                                            this.viewModelLogger.info(LOG_TAG, "Successfully downloaded law list of law provider %s.",
                                                                    lawListsToDownload.get(0).getId());

                                                            // Re-running the whole method after a successful
                                                            // download reloads the stored items and recomputes
                                                            // what is still missing. A law list download can
                                                            // make laws downloadable that were skipped before,
                                                            // so this leads to another round.
                                                            this.addLawNormItem(identifier);
                                                        };

                                                        final u.b.w.b<Throwable, DownloadFailureReason> onError = (throwable, reason) -> {
                                                            // error while downloading the law list
                                                            this.viewModelLogger.info(LOG_TAG, (Throwable)throwable, "Error while downloading law list of law provider %s: %s",
                                                                    lawListsToDownload.get(0).getId(), throwable.getMessage());

                                                            // notify view
                                                            this.isLoading.b(false);
                                                            this.isError.b(true);

                                                            // inform view about error type
                                                            switch (reason) {
                                                                // Only these four reasons send an error event.
                                                                // isLoading and isError are already set above in any
                                                                // case.
                                                                case ABORT: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_ABORT);
                                                                    break;
                                                                }
                                                                case INTERNAL_ERROR: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_ERROR);
                                                                    break;
                                                                }
                                                                case NETWORK_TYPE_NOT_ALLOWED: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_NO_ALLOWED_NETWORK);
                                                                    break;
                                                                }
                                                                case NETWORK_DISCONNECTED: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_NO_NETWORK);
                                                                    break;
                                                                }
                                                            }
                                                        };

                                                        final LawProvider selveRa = this.lawRepository.getSelveRa(selveRaId);
                                                        final LawProviderInfo selveRaInfo = this.lawRepository.getSelveRaInfo(selveRaId);

                                                        // These download chains are added to the base class
                                                        // disposables, not to viewModelDisposables.
                                                        this.disposables.b(this.checkForAllowedNetwork()
                                                                .b(u.b.a0.a.c)
                                                                .a(u.b.a0.a.c)
                                                                .a(new LawSizeSingle(this, selveRa))
                                                                .a(u.b.u.a.a.a())
                                                                .b(new SingleLawConfirmMapper(this, selveRaInfo))
                                                                .a(u.b.a0.a.c)
                                                                .a(new ManualLawUpdateCompletable(selveRa))
                                                                .a(u.b.u.a.a.a())
                                                                .a(new DownloadSuccessAction(this, onSuccess), new LawListDownloadErrorConsumer(this, onError)));
                                                    } else {
                                                        // multiple law lists have to be downloaded

                                                        // gather law provider ids that need to be updated
                                                        final ArrayList<String> selveRaIds = new ArrayList<>();
                                                        // Collects the provider ids first so that the
                                                        // providers can be fetched by id below.
                                                        for (final LawProviderInfo downloadProvider : lawListsToDownload) {
                                                            selveRaIds.add(downloadProvider.getId());
                                                        }

                                                        // Reruns the method once all listed law lists are
                                                        // downloaded.
                                                        final u.b.w.a onSuccess3 = () -> {
                                                            this.viewModelLogger.info(LOG_TAG, "Successfully downloaded %d law lists.", lawListsToDownload.size());
                                                            this.addLawNormItem(identifier);
                                                        };
                                                        final u.b.w.b<Throwable, DownloadFailureReason> onError2 = (throwable, reason) -> {
                                                            this.viewModelLogger.info(LOG_TAG, (Throwable)throwable, "Error while downloading law list of %d law providers: %s",
                                                                    lawListsToDownload.size(), throwable.getMessage());

                                                            // notify view
                                                            this.isLoading.b(false);
                                                            this.isError.b(true);

                                                            // inform view about error type
                                                            switch (reason) {
                                                                case ABORT: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_ABORT);
                                                                    break;
                                                                }
                                                                case INTERNAL_ERROR: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_ERROR);
                                                                    break;
                                                                }
                                                                case NETWORK_TYPE_NOT_ALLOWED: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_NO_ALLOWED_NETWORK);
                                                                    break;
                                                                }
                                                                case NETWORK_DISCONNECTED: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_NO_NETWORK);
                                                                    break;
                                                                }
                                                            }
                                                        };

                                                        final ArrayList<LawProvider> lawProviders = new ArrayList<>();
                                                        for (final String providerId : selveRaIds) {
                                                            lawProviders.add(this.lawRepository.getSelveRa(providerId));
                                                        }

                                                        this.disposables.b(this.checkForAllowedNetwork()
                                                                .b(u.b.a0.a.c)
                                                                .a(u.b.a0.a.c)
                                                                .a(new TotalLawSizeSingle(this, lawProviders))
                                                                .a(u.b.u.a.a.a())
                                                                .b(new MultipleLawConfirmMapper(this, lawProviders))
                                                                .a(u.b.a0.a.c)
                                                                .a(new MarkLawsManualCompletable(lawProviders))
                                                                .a(u.b.u.a.a.a())
                                                                .a(new LawListsDownloadedAction(this, lawProviders, onSuccess3), new LawListsDownloadErrorConsumer(this, lawProviders, onError2)));
                                                    }
                                                } else if (lawsToDownload.size() > 0) {
                                                    // Laws are only downloaded when no law list is
                                                    // missing, because lists take precedence in the
                                                    // branch above. Missing laws therefore always wait
                                                    // for a later pass.
                                                    if (lawsToDownload.size() == 1) {
                                                        final LawEntity lawEntity = lawsToDownload.get(0);

                                                        // Reruns the method once this law is downloaded, so
                                                        // that the items are published.
                                                        final u.b.w.a onSuccess4 = () -> {
                                                            this.viewModelLogger.info(LOG_TAG, "Successfully downloaded law %s", lawEntity.machineReadableAbbreviation);
                                                            this.addLawNormItem(identifier);
                                                        };
                                                        final u.b.w.b<Throwable, DownloadFailureReason> onError3 = (throwable, reason) -> {
                                                            this.viewModelLogger.info(LOG_TAG, (Throwable)throwable, "Error while downloading law %s: %s",
                                                                    lawEntity.machineReadableAbbreviation, throwable.getMessage());

                                                            // notify view
                                                            this.isLoading.b(false);
                                                            this.isError.b(true);

                                                            // inform view about error type
                                                            switch (reason) {
                                                                case ABORT: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_ABORT);
                                                                    break;
                                                                }
                                                                case INTERNAL_ERROR: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_ERROR);
                                                                    break;
                                                                }
                                                                case NETWORK_TYPE_NOT_ALLOWED: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_NO_ALLOWED_NETWORK);
                                                                    break;
                                                                }
                                                                case NETWORK_DISCONNECTED: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_NO_NETWORK);
                                                                    break;
                                                                }
                                                            }
                                                        };

                                                        final LawProvider selveRa = this.lawRepository.getSelveRa(lawEntity.providerId);
                                                        this.disposables.b(this.checkForAllowedNetwork()
                                                                .b(u.b.a0.a.c)
                                                                .a(u.b.a0.a.c)
                                                                .a(new DownloadSizeEmitter(this, lawEntity, selveRa))
                                                                .a(u.b.u.a.a.a())
                                                                .b(new PromptTextMapper(this))
                                                                .a(u.b.a0.a.c)
                                                                .a(new DownloadCompletable(selveRa, lawEntity))
                                                                .a(u.b.u.a.a.a())
                                                                .a(new DownloadCompletionAction(this, lawEntity, onSuccess4), new LawDownloadErrorConsumer(this, lawEntity, onError3)));
                                                    } else {
                                                        // Reruns the method once all listed laws are
                                                        // downloaded.
                                                        final u.b.w.a onSuccess6 = () -> {
                                                            this.viewModelLogger.info(LOG_TAG, "Successfully downloaded %d laws.", lawsToDownload.size());
                                                            this.addLawNormItem(identifier);
                                                        };
                                                        final u.b.w.b<Throwable, DownloadFailureReason> onError5 = (throwable, reason) -> {
                                                            this.viewModelLogger.info(LOG_TAG, (Throwable)throwable, "Error while downloading %d laws: %s",
                                                                    lawsToDownload.size(), throwable.getMessage());

                                                            // notify view
                                                            this.isLoading.b(false);
                                                            this.isError.b(true);

                                                            // inform view about error type
                                                            switch (reason) {
                                                                case ABORT: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_ABORT);
                                                                    break;
                                                                }
                                                                case INTERNAL_ERROR: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_ERROR);
                                                                    break;
                                                                }
                                                                case NETWORK_TYPE_NOT_ALLOWED: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_NO_ALLOWED_NETWORK);
                                                                    break;
                                                                }
                                                                case NETWORK_DISCONNECTED: {
                                                                    this.errorEvents.a(ErrorType.DOWNLOAD_NO_NETWORK);
                                                                    break;
                                                                }
                                                            }
                                                        };

                                                        this.logger.debug("AndroidXLawdroidViewModelBase", "Attempting to download/update %d lawEntities.", lawsToDownload.size());

                                                        this.disposables.b(this.checkForAllowedNetwork()
                                                                .b(u.b.a0.a.c)
                                                                .a(u.b.a0.a.c)
                                                                .a(new ProviderDownloadSizeSource(this, lawsToDownload))
                                                                .a(u.b.u.a.a.a())
                                                                .b(new DownloadSizeQuestionMapper(this, lawsToDownload))
                                                                .a(u.b.a0.a.c)
                                                                .a(new DownloadLawsCompletable(this, lawsToDownload))
                                                                .a(u.b.u.a.a.a())
                                                                .a(new DownloadLawsDoneAction(this, lawsToDownload, onSuccess6), new DownloadLawsErrorConsumer(this, onError5)));
                                                    }
                                                }
                                            }, throwable -> {
                                                //
                                                // error while calculating the necessary downloads
                                                //

                                                this.isLoading.b(false);
                                                // A failure while working out the downloads is
                                                // reported to the view as a download error.
                                                this.isError.b(true);
                                                this.errorEvents.b(ErrorType.DOWNLOAD_ERROR);

                                                this.viewModelLogger.info(LOG_TAG, (Throwable)throwable, "Error while calculating required downloads: %s",
                                                        throwable.getMessage());
                                            })
                            );
                        }, throwable -> {
                            // Failures while loading the stored items or adding the new one end
                            // here and are reported as a load error.
                            this.isLoading.b(false);
                            this.isError.b(true);
                            this.errorEvents.b(ErrorType.LOAD_ERROR);
                            this.viewModelLogger.info(LOG_TAG, (Throwable)throwable, "Error while loading law view items: %s", throwable.getMessage());
                        })
        );

    }

    /**
     * Failed item updates are only logged. The view state is not changed.
     */
    public void onUpdateItemError(Throwable throwable) throws Exception {
        this.viewModelLogger.info(LOG_TAG, throwable, "An error occurred while updating updating law view item: %s",
                throwable.getMessage());
    }

    public void onItemUpdated() throws Exception {
        this.viewModelLogger.debug(LOG_TAG, "Successfully updated law view item.");
    }

    /**
     * Informs the view that all items have been removed from the law view
     */
    public void onAllItemsRemoved() throws Exception {
        this.viewModelLogger.verbose(LOG_TAG, "Successfully removed law view items.");
        this.hasItems.b(false);
        this.brateVikItems.b(new ArrayList<>());
        this.viewEvents.b(ViewEvent.REMOVED_ALL_ITEMS);
        this.itemsPending = false;
    }

    /**
     * Stores a copy of the item at the given position
     */
    public void updateItem(final int index) throws Exception {
        // index must be valid for the current item list. The stored record is updated from a new
        // copy, not from the listed object itself.
        final LawViewItem currentItem = this.brateVikItems.a().get(index);
        final LawViewItem itemCopy = new LawViewItem(currentItem);
        this.lawNormStore.update(itemCopy);
    }

    public void onRemoveAllItemsError(Throwable throwable) throws Exception {
        this.viewModelLogger.info(LOG_TAG, throwable, "Error while removing all law view items: %s", throwable.getMessage());
        this.itemsPending = false;
    }

    public void onItemRemoved(final int index) throws Exception {
        this.viewModelLogger.info(LOG_TAG, "Successfully removed item at position %d", index);
        this.hasItems.b(this.brateVikItems.a().size() > 0);
        // Removes from the current list in place. If that leaves the list empty, hasItems becomes
        // false.
        this.brateVikItems.a().remove(index);
        if (this.brateVikItems.a().size() == 0) {
            this.hasItems.b(false);
        }
        this.viewEvents.b(ViewEvent.REMOVED_ITEM);
        this.itemsPending = false;
    }

    // releases the subscriptions of this view model
    @Override
    public void b() {
        super.b();
        // Releases the base class subscriptions first, then this class's own set.
        this.viewModelDisposables.a();
    }

    /**
     * Inserts a copy of the item at the given position
     */
    public void duplicateItem(final int index) throws Exception {
        // Only the database gets the copy. brateVikItems is not changed here.
        final LawViewItem itemCopy = new LawViewItem(this.brateVikItems.a().get(index));
        // The copy gets a new id of its own.
        itemCopy.id = null;
        this.lawNormStore.insert(itemCopy);
    }

    /**
     * Failed removals are only logged, and they let a new removal start.
     */
    public void onRemoveItemError(final int index, Throwable throwable) throws Exception {
        this.viewModelLogger.info(LOG_TAG, throwable, "Error while removing item at position %d: %s", index, throwable.getMessage());
        this.itemsPending = false;
    }

    public static final class BrateVikViewModelFactory implements c0.b {

        public final Context context;
        public final ConnectivityManager connectivityManager;
        public final AppSettings lawDownloader;
        public final SelveRaService lawRepository;
        public final BrateVikRepository lawNormStore;
        public final HistoryDao lawDataSource;
        public final Logger logger;

        public BrateVikViewModelFactory(Context context,
                                       ConnectivityManager connectivityManager,
                                       AppSettings lawDownloader,
                                       SelveRaService lawRepository,
                                       BrateVikRepository lawNormStore,
                                       HistoryDao lawDataSource,
                                       Logger logger) {
            this.context = context;
            this.connectivityManager = connectivityManager;
            this.lawDownloader = lawDownloader;
            this.lawRepository = lawRepository;
            this.lawNormStore = lawNormStore;
            this.lawDataSource = lawDataSource;
            this.logger = logger;
        }

        @Override
        public <T extends b0> T a(Class<T> modelClass) {
            // Always builds a BrateVikViewModel, whatever class is requested.
            return (T) new BrateVikViewModel(
                    this.context,
                    this.connectivityManager,
                    this.lawDownloader,
                    this.lawRepository,
                    this.lawNormStore,
                    this.lawDataSource,
                    this.logger
            );
        }
    }

}
