/*
 * Keeps the user's list of law-norm view items. When an identifier is added, it loads the stored
 * items, reuses or inserts a matching entry, then works out which provider law lists and laws are
 * still missing before publishing the list. Loading and matching run on a single background
 * scheduler, the missing-download check on the io scheduler, and LiveData updates on the main
 * thread. When something is missing, one download chain runs and, on success, calls addLawNormItem
 * again with the same identifier, so lists are fetched on one pass, laws on a later pass, and the
 * items are published once nothing is missing. The other methods store, copy or delete single
 * items, and their callbacks keep hasItems, brateVikItems and itemsPending in step.
 */
package app.bratevik;

import android.content.Context;
import android.net.ConnectivityManager;

import app.media.DownloadFailureReason;
import common.app.base.core.law.LawProviderInfo;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import identifiers.entities.LawEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.BrateVikItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import app.law.provider.SelveRa;
import app.data.dao.HistoryDao;
import app.data.dao.BrateVikRepository;
import app.settings.AppSettings;
import app.settings.ProfileSettingsImpl;
import app.law.viewmodel.DownloadLawsCompletable;
import app.law.viewmodel.DownloadLawsDoneAction;
import app.law.viewmodel.DownloadLawsErrorConsumer;
import app.law.viewmodel.DownloadSizeQuestionMapper;
import app.law.viewmodel.DownloadSuccessAction;
import app.law.viewmodel.LawListDownloadErrorConsumer;
import app.law.viewmodel.LawListDownloadErrorConsumer2;
import app.law.viewmodel.LawListsDownloadedAction;
import app.law.viewmodel.LawSizeSingle;
import app.law.viewmodel.LawdroidViewModelBase;
import app.law.viewmodel.ManualLawUpdateCompletable;
import app.law.viewmodel.MarkLawsManualCompletable;
import app.law.viewmodel.MultipleLawConfirmMapper;
import app.law.viewmodel.ProviderDownloadSizeSource;
import app.law.viewmodel.SingleLawConfirmMapper;
import app.law.viewmodel.TotalLawSizeSingle;
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent;
import common.lib.android.util.logging.Logger;

import de.drasatia.lawdroid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class BrateVikViewModel extends LawdroidViewModelBase {


    /**
     * Download errors are derived from DownloadFailureReason in the error callbacks; LOAD_ERROR is
     * raised only when loading or matching the stored items fails. A failure while working out the
     * missing downloads is also reported as DOWNLOAD_ERROR.
     */
    public enum ErrorType {
        DOWNLOAD_ERROR,
        DOWNLOAD_NO_NETWORK,
        DOWNLOAD_NO_ALLOWED_NETWORK,
        DOWNLOAD_ABORT,
        LOAD_ERROR,
    }

    /**
     * DOWNLOADING_STARTED is sent before any download chain starts. DOWNLOAD_FINISHED is sent only
     * by a pass that finds nothing missing, including a re-run after a successful download. The
     * REMOVED_ events come from the removal callbacks below.
     */
    public enum ViewEvent {
        DOWNLOADING_STARTED,
        DOWNLOAD_FINISHED,
        REMOVED_ALL_ITEMS,
        REMOVED_ITEM
    }

    private static final String LOG_TAG = "BrateVikFragmentViewModel";

    /**
     * Set only when a pass completes with nothing left to download, or reset to a new empty list
     * by onAllItemsRemoved. onItemRemoved shrinks this same list in place instead of setting a new
     * one.
     */
    public final MutableLiveData<List<BrateVikItem>> brateVikItems = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasItems = new MutableLiveData<>();
    /**
     * Set true at the start of addLawNormItem and stays true through every download and re-run,
     * until a pass publishes the items or an error callback clears it.
     */
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Reset to false on each addLawNormItem call, so an earlier failure is cleared when the add is
     * retried.
     */
    public final MutableLiveData<Boolean> isError = new MutableLiveData<>();

    /**
     * One-shot events for the view, kept apart from the state values above so that an error or
     * removal is delivered once rather than replayed as state.
     */
    public final MutableSingleLiveEvent<ErrorType> errorEvents = new MutableSingleLiveEvent<>();
    public final MutableSingleLiveEvent<ViewEvent> viewEvents = new MutableSingleLiveEvent<>();

    /**
     * The service passed to the constructor, used directly for provider lookups inside the load
     * and check steps; the download branches look providers up through the base class's
     * selveRaService.
     */
    public final SelveRaService repository;
    public final BrateVikRepository lawNormStore;

    public final Logger viewModelLogger;

    /**
     * Starts at -1 and is written only when a pass publishes the items. It then holds the index of
     * the reused or appended item, e.g. 3 stored items with no match give 3, the new last index.
     */
    public int insertedIndex = -1;

    /**
     * Cleared by every removal callback, success or failure, and by onAllItemsRemoved; nothing in
     * this class sets it to true.
     */
    public boolean itemsPending = false;
    /**
     * Records the identifier of the latest addLawNormItem call. The download success callbacks
     * re-run with the identifier their own call captured, not with this field.
     */
    public LawNormIdentifier lawNormIdentifier;
    /**
     * Holds the load and check subscriptions started by addLawNormItem and is disposed in
     * onCleared. The download chains are added to the base class's disposables instead.
     */
    public final CompositeDisposable viewModelDisposables;

    public BrateVikViewModel(
            Context context,
            ConnectivityManager connectivityManager,
            AppSettings downloadLawConfiguration,
            SelveRaService lawRepository,
            BrateVikRepository lawNormStore,
            HistoryDao lawDataSource,
            Logger logger) {

        // The base class keeps the settings, service, connectivity manager and logger. The
        // inherited lawdroidConfiguration, selveRaService, disposables and logger used below are
        // available only after this call.
        super(logger, context, downloadLawConfiguration, lawRepository, connectivityManager, lawDataSource);

        this.viewModelDisposables = new CompositeDisposable();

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
        // The flags are reset before any background work starts. A null identifier is allowed: the
        // loop and the insert are then skipped, so the call just reloads, checks and publishes the
        // stored items.
        this.lawNormIdentifier = identifier;
        this.isError.setValue(false);
        this.isLoading.setValue(true);

        // Schedulers.single() uses one thread, so the load-and-match step of back-to-back calls
        // runs one after another rather than interleaved. A second call therefore sees an item
        // inserted by the first.
        this.viewModelDisposables.add(
                Single.fromCallable((Callable<List<BrateVikItem>>)this.lawNormStore::loadAll)
                        .flatMap((Function<List<BrateVikItem>, SingleSource<Pair<List<BrateVikItem>, Integer>>>)(items) -> {
                            // find out if item already exists in list
                            int insertedIndex = -1;
                            // The null check in the loop condition keeps a null identifier from
                            // entering the matching code.
                            for (int i = 0; identifier != null && i < items.size(); i++) {
                                BrateVikItem existingItem = items.get(i);
                                UserLawNormEntity entity = existingItem.entity;
                                // whether existing items of the same law are incorporated
                                ProfileSettingsImpl profileSettings = (ProfileSettingsImpl) this.lawdroidConfiguration.getProfileSettings();
                                // The preference is read on every iteration and defaults to false
                                // when unset. It chooses between reusing only an exact section
                                // match and rewriting the first entry of the same law.
                                if (!profileSettings.preferences.getBoolean(
                                        profileSettings.context.getString(R.string.pref_law_view_incorporate_existing_key), false)) {
                                    // Calls equals on the stored abbreviation and provider id, so
                                    // those entity fields must not be null. Entries of a different
                                    // law or provider are skipped in both modes.
                                    if (!entity.machineReadableAbbreviation.equals(identifier.getMachineReadableAbbreviation()) ||
                                            !entity.providerId.equals(identifier.getProviderId())) continue;

                                    // Only an exact section match reuses an existing item.
                                    if (Objects.equals(entity.section, identifier.getSection())) {
                                        this.viewModelLogger.debug(LOG_TAG, "Requested ILawNormItemIdentifier has been found within the " +
                                                "current law view items.");
                                        // The paragraph is not compared. An identifier with
                                        // section "2", paragraph "4" reuses a stored entry with
                                        // section "2", paragraph "1", and that entry keeps
                                        // paragraph "1".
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
                                    // In this mode the first stored entry of the same law is
                                    // overwritten with the requested section and paragraph and
                                    // written back. Later entries of that law are left alone
                                    // because of the break below.
                                    entity.section = identifier.getSection();
                                    entity.paragraph = identifier.getParagraph();
                                    existingItem.entityId = entity.id;
                                    this.lawNormStore.update(existingItem);

                                    insertedIndex = i;
                                    break;
                                }
                            }

                            // Reached when no entry matched, so the new item goes at the end. For
                            // example, with 3 stored items its position and insertedIndex are both
                            // 3 and the list grows to 4.
                            if (insertedIndex == -1 && identifier != null) {
                                // a new law view item has to be added
                                final SelveRa selveRa = this.repository.getSelveRa(identifier.getProviderId());
                                LawEntity lawEntity = selveRa.getLawByMachineReadableAbbreviation(identifier.getMachineReadableAbbreviation());

                                // add new item to user database
                                // The entity is titled with the law's name; the paragraph is kept beside the section.
                                final UserLawNormEntity newEntity = new UserLawNormEntity(lawEntity, identifier.getSection(), null);
                                newEntity.paragraph = identifier.getParagraph();
                                BrateVikItem newItem = new BrateVikItem(newEntity);
                                newItem.position = items.size();
                                // The item is inserted before any download is checked. When a
                                // successful download re-runs this method, the matching loop finds
                                // this entry instead of inserting a duplicate.
                                this.lawNormStore.insert(newItem);
                                this.viewModelLogger.debug(LOG_TAG, "Successfully added new ILawNormItemIdentifier to the law view");

                                insertedIndex = items.size();
                                items.add(newItem);
                            }

                            // Pairs the in-memory list, including any appended item, with the
                            // chosen index so that the main-thread handler can publish both.
                            return Single.just(new Pair<>(items, insertedIndex));
                        })
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // Runs on the main thread. The list is not published yet, because the
                            // items may still reference law lists or laws that are not on the
                            // device.
                            this.viewModelLogger.debug(LOG_TAG, "Received %d law view items.", result.first.size());

                            final List<BrateVikItem> items = result.first;

                            // check which law lists and laws need to be downloaded to guarantee success view item loading
                            this.viewModelDisposables.add(
                                    Single.fromCallable((Callable<Pair<List<LawProviderInfo>, List<LawEntity>>>) () -> {
                                        // Runs on the io scheduler. Lists and laws are collected
                                        // separately, and contains keeps each provider and each
                                        // law once even when several items share it.
                                        final List<LawProviderInfo> lawListsToDownload = new ArrayList<>();
                                        final List<LawEntity> lawsToDownload = new ArrayList<>();

                                        for (final BrateVikItem currentItem : items) {
                                            final UserLawNormEntity entity = currentItem.entity;
                                            final String providerId = entity.providerId;
                                            final String lawAbbreviation = entity.machineReadableAbbreviation;
                                            final SelveRa selveRa = this.repository.getSelveRa(providerId);

                                            final LawProviderInfo selveRaInfo = this.repository.getSelveRaInfo(providerId);
                                            // A provider whose law list is missing is queued once,
                                            // whatever number of items refer to it.
                                            if (!selveRa.isLawListDownloaded() && !lawListsToDownload.contains(selveRaInfo)) {
                                                lawListsToDownload.add(selveRaInfo);
                                            }

                                            // Laws of a provider whose list is missing are not
                                            // checked on this pass. They are picked up by the
                                            // re-run after the list download succeeds.
                                            if (!selveRa.isLawListDownloaded()) continue;
                                            try {
                                                final LawEntity lawEntity = selveRa.getLawByMachineReadableAbbreviation(lawAbbreviation);
                                                if (selveRa.isLawDownloadedByAbbreviation(lawAbbreviation)) continue;

                                                if (!lawsToDownload.contains(lawEntity)) {
                                                    lawsToDownload.add(lawEntity);
                                                }
                                            }
                                            catch (Exception ex) {
                                                // A failure for one item is only logged, so the
                                                // other items are still checked. If nothing else is
                                                // missing, the pass still publishes the list with
                                                // this item in it.
                                                this.viewModelLogger.error(LOG_TAG, ex, "Error while adding law %s to the list of laws to download. Maybe the law does not exist: %s",
                                                        lawAbbreviation, ex.getMessage());
                                            }
                                        }

                                        return new Pair<>(lawListsToDownload, lawsToDownload);
                                    })
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(pair -> {
                                                //
                                                // after calculating the necessary downloads, download them
                                                //
                                                final List<LawProviderInfo> lawListsToDownload = pair.first;
                                                final List<LawEntity> lawsToDownload = pair.second;

                                                this.viewModelLogger.debug(LOG_TAG, "%d law lists and %d laws are required to be downloaded.",
                                                        lawListsToDownload.size(), lawsToDownload.size());

                                                // no downloads needed, stop here and inform view
                                                if (lawListsToDownload.size() == 0 && lawsToDownload.size() == 0) {
                                                    // The only path that writes insertedIndex and
                                                    // publishes the list. Every successful download
                                                    // leads back here through a re-run of
                                                    // addLawNormItem.
                                                    this.insertedIndex = (Integer)result.second;
                                                    this.hasItems.setValue(result.first.size() > 0);
                                                    this.isLoading.setValue(false);
                                                    this.brateVikItems.setValue(result.first);
                                                    this.viewEvents.setValue(ViewEvent.DOWNLOAD_FINISHED);
                                                    return;
                                                }

                                                // notify view
                                                this.viewEvents.setValue(ViewEvent.DOWNLOADING_STARTED);

                                                // check if any law lists need to be downloaded
                                                if (lawListsToDownload.size() > 0) {
                                                    // only a single law list needs to be downloaded
                                                    if (lawListsToDownload.size() == 1) {
                                                        final String selveRaId = lawListsToDownload.get(0).getId();

                                                        // On success the whole add is repeated for the same
                                                        // identifier. The list now being present, the repeat
                                                        // can check the laws and either download them or
                                                        // publish.
                                                        final Action onSuccess = () -> {
                                                            this.viewModelLogger.info(LOG_TAG, "Successfully downloaded law list of law provider %s.",
                                                                    lawListsToDownload.get(0).getId());

                                                            this.addLawNormItem(identifier);
                                                        };

                                                        // The reason picks the error event, e.g. USER_ABORT
                                                        // gives DOWNLOAD_ABORT. A reason not among the four
                                                        // cases leaves only isLoading false and isError
                                                        // true, with no event.
                                                        final BiConsumer<Throwable, DownloadFailureReason> onError = (throwable, reason) -> {
                                                            // error while downloading the law list
                                                            this.viewModelLogger.error(LOG_TAG, (Throwable)throwable, "Error while downloading law list of law provider %s: %s",
                                                                    lawListsToDownload.get(0).getId(), throwable.getMessage());

                                                            // notify view
                                                            this.isLoading.setValue(false);
                                                            this.isError.setValue(true);

                                                            // inform view about error type
                                                            switch (reason) {
                                                                case USER_ABORT: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_ABORT);
                                                                    break;
                                                                }
                                                                case UNKNOWN: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_ERROR);
                                                                    break;
                                                                }
                                                                case NETWORK_NOT_ALLOWED: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_NO_ALLOWED_NETWORK);
                                                                    break;
                                                                }
                                                                case NO_NETWORK: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_NO_NETWORK);
                                                                    break;
                                                                }
                                                            }
                                                        };

                                                        final SelveRa selveRa = this.selveRaService.getSelveRa(selveRaId);
                                                        final LawProviderInfo selveRaInfo = this.selveRaService.getSelveRaInfo(selveRaId);

                                                        // Scheduler hops: the network check and size step
                                                        // run on io, the confirmation mapper on the main
                                                        // thread, the list download on io, and the final
                                                        // action or error consumer on the main thread. The
                                                        // helpers get this view model and the callback,
                                                        // which they invoke when done.
                                                        this.disposables.add(this.checkForAllowedNetwork()
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(Schedulers.io())
                                                                .andThen(new LawSizeSingle(this, selveRa))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .flatMapCompletable(new SingleLawConfirmMapper(this, selveRaInfo))
                                                                .observeOn(Schedulers.io())
                                                                .andThen(new ManualLawUpdateCompletable(selveRa))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new DownloadSuccessAction(this, onSuccess), new LawListDownloadErrorConsumer(this, onError)));
                                                    } else {
                                                        // multiple law lists have to be downloaded

                                                        // gather law provider ids that need to be updated
                                                        final ArrayList<String> selveRaIds = new ArrayList<>();
                                                        // Only the ids are gathered first; each one is then
                                                        // resolved to a provider below, in the same order as
                                                        // the missing lists.
                                                        for (final LawProviderInfo downloadProvider : lawListsToDownload) {
                                                            selveRaIds.add(downloadProvider.getId());
                                                        }

                                                        final Action onSuccess3 = () -> {
                                                            this.viewModelLogger.info(LOG_TAG, "Successfully downloaded %d law lists.", lawListsToDownload.size());
                                                            this.addLawNormItem(identifier);
                                                        };
                                                        // Same reason-to-event mapping as for a single list,
                                                        // logged with the number of providers instead of one
                                                        // id.
                                                        final BiConsumer<Throwable, DownloadFailureReason> onError2 = (throwable, reason) -> {
                                                            this.viewModelLogger.error(LOG_TAG, (Throwable)throwable, "Error while downloading law list of %d law providers: %s",
                                                                    lawListsToDownload.size(), throwable.getMessage());

                                                            // notify view
                                                            this.isLoading.setValue(false);
                                                            this.isError.setValue(true);

                                                            // inform view about error type
                                                            switch (reason) {
                                                                case USER_ABORT: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_ABORT);
                                                                    break;
                                                                }
                                                                case UNKNOWN: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_ERROR);
                                                                    break;
                                                                }
                                                                case NETWORK_NOT_ALLOWED: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_NO_ALLOWED_NETWORK);
                                                                    break;
                                                                }
                                                                case NO_NETWORK: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_NO_NETWORK);
                                                                    break;
                                                                }
                                                            }
                                                        };

                                                        final ArrayList<SelveRa> lawProviders = new ArrayList<>();
                                                        for (final String providerId : selveRaIds) {
                                                            lawProviders.add(this.selveRaService.getSelveRa(providerId));
                                                        }

                                                        // Same hop pattern as the single-list chain, with
                                                        // helpers that take the whole provider list for the
                                                        // total size, the confirmation, the download and the
                                                        // completion.
                                                        this.disposables.add(this.checkForAllowedNetwork()
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(Schedulers.io())
                                                                .andThen(new TotalLawSizeSingle(this, lawProviders))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .flatMapCompletable(new MultipleLawConfirmMapper(this, lawProviders))
                                                                .observeOn(Schedulers.io())
                                                                .andThen(new MarkLawsManualCompletable(lawProviders))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new LawListsDownloadedAction(this, lawProviders, onSuccess3), new LawListDownloadErrorConsumer2(this, lawProviders, onError2)));
                                                    }
                                                } else if (lawsToDownload.size() > 0) {
                                                    // Reached only when every referenced law list is
                                                    // present, so every law collected here belongs to a
                                                    // provider whose list was downloaded.
                                                    if (lawsToDownload.size() == 1) {
                                                        final LawEntity lawEntity = lawsToDownload.get(0);

                                                        // A successful single-law download also ends in a
                                                        // re-run, which then finds the law present and
                                                        // publishes the items.
                                                        final Action onSuccess4 = () -> {
                                                            this.viewModelLogger.info(LOG_TAG, "Successfully downloaded law %s", lawEntity.machineReadableAbbreviation);
                                                            this.addLawNormItem(identifier);
                                                        };
                                                        final BiConsumer<Throwable, DownloadFailureReason> onError3 = (throwable, reason) -> {
                                                            this.viewModelLogger.error(LOG_TAG, (Throwable)throwable, "Error while downloading law %s: %s",
                                                                    lawEntity.machineReadableAbbreviation, throwable.getMessage());

                                                            // notify view
                                                            this.isLoading.setValue(false);
                                                            this.isError.setValue(true);

                                                            // inform view about error type
                                                            switch (reason) {
                                                                case USER_ABORT: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_ABORT);
                                                                    break;
                                                                }
                                                                case UNKNOWN: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_ERROR);
                                                                    break;
                                                                }
                                                                case NETWORK_NOT_ALLOWED: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_NO_ALLOWED_NETWORK);
                                                                    break;
                                                                }
                                                                case NO_NETWORK: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_NO_NETWORK);
                                                                    break;
                                                                }
                                                            }
                                                        };

                                                        final SelveRa selveRa = this.selveRaService.getSelveRa(lawEntity.providerId);
                                                        // The single law is wrapped with
                                                        // Collections.singletonList, so it goes through the
                                                        // same size, confirmation and download helpers as
                                                        // the multi-law branch below.
                                                        this.disposables.add(this.checkForAllowedNetwork()
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(Schedulers.io())
                                                                .andThen(new ProviderDownloadSizeSource(this, Collections.singletonList(lawEntity)))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .flatMapCompletable(new DownloadSizeQuestionMapper(this, Collections.singletonList(lawEntity)))
                                                                .observeOn(Schedulers.io())
                                                                .andThen(new DownloadLawsCompletable(this, Collections.singletonList(lawEntity)))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new DownloadLawsDoneAction(this, Collections.singletonList(lawEntity), onSuccess4), new DownloadLawsErrorConsumer(this, onError3)));
                                                    } else {
                                                        // A re-run follows the download of all the laws
                                                        // together, so the next pass sees them all present
                                                        // at once.
                                                        final Action onSuccess6 = () -> {
                                                            this.viewModelLogger.info(LOG_TAG, "Successfully downloaded %d laws.", lawsToDownload.size());
                                                            this.addLawNormItem(identifier);
                                                        };
                                                        final BiConsumer<Throwable, DownloadFailureReason> onError5 = (throwable, reason) -> {
                                                            this.viewModelLogger.error(LOG_TAG, (Throwable)throwable, "Error while downloading %d laws: %s",
                                                                    lawsToDownload.size(), throwable.getMessage());

                                                            // notify view
                                                            this.isLoading.setValue(false);
                                                            this.isError.setValue(true);

                                                            // inform view about error type
                                                            switch (reason) {
                                                                case USER_ABORT: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_ABORT);
                                                                    break;
                                                                }
                                                                case UNKNOWN: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_ERROR);
                                                                    break;
                                                                }
                                                                case NETWORK_NOT_ALLOWED: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_NO_ALLOWED_NETWORK);
                                                                    break;
                                                                }
                                                                case NO_NETWORK: {
                                                                    this.errorEvents.postValue(ErrorType.DOWNLOAD_NO_NETWORK);
                                                                    break;
                                                                }
                                                            }
                                                        };

                                                        this.logger.debug("AndroidXLawdroidViewModelBase", "Attempting to download/update %d lawEntities.", lawsToDownload.size());

                                                        // Same chain as the single-law branch, with the full
                                                        // list of missing laws passed to each step.
                                                        this.disposables.add(this.checkForAllowedNetwork()
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(Schedulers.io())
                                                                .andThen(new ProviderDownloadSizeSource(this, lawsToDownload))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .flatMapCompletable(new DownloadSizeQuestionMapper(this, lawsToDownload))
                                                                .observeOn(Schedulers.io())
                                                                .andThen(new DownloadLawsCompletable(this, lawsToDownload))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new DownloadLawsDoneAction(this, lawsToDownload, onSuccess6), new DownloadLawsErrorConsumer(this, onError5)));
                                                    }
                                                }
                                            }, throwable -> {
                                                //
                                                // error while calculating the necessary downloads
                                                //

                                                this.isLoading.setValue(false);
                                                // A failure while working out the downloads ends the
                                                // add, but the item stored in the first step stays
                                                // in the database.
                                                this.isError.setValue(true);
                                                this.errorEvents.setValue(ErrorType.DOWNLOAD_ERROR);

                                                this.viewModelLogger.error(LOG_TAG, (Throwable)throwable, "Error while calculating required downloads: %s",
                                                        throwable.getMessage());
                                            })
                            );
                        }, throwable -> {
                            // Covers failures in loading, matching, updating, inserting or
                            // provider lookup in the first step. brateVikItems is not touched, so
                            // the view keeps whatever list it last had.
                            this.isLoading.setValue(false);
                            this.isError.setValue(true);
                            this.errorEvents.setValue(ErrorType.LOAD_ERROR);
                            this.viewModelLogger.error(LOG_TAG, (Throwable)throwable, "Error while loading law view items: %s", throwable.getMessage());
                        })
        );

    }

    /**
     * Only logs; no flag or list changes, so the view state stays as it was before the update.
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
        // Replaces the list with a new empty one rather than clearing it in place, so observers
        // receive the empty value, and itemsPending is released.
        this.viewModelLogger.verbose(LOG_TAG, "Successfully removed law view items.");
        this.hasItems.setValue(false);
        this.brateVikItems.setValue(new ArrayList<>());
        this.viewEvents.setValue(ViewEvent.REMOVED_ALL_ITEMS);
        this.itemsPending = false;
    }

    /**
     * Stores a copy of the item at the given position
     */
    public void updateItem(final int index) throws Exception {
        // Indexes the last published list, so brateVikItems must already hold a value. The store
        // receives an item built by the BrateVikItem copy constructor rather than the published
        // instance.
        final BrateVikItem currentItem = this.brateVikItems.getValue().get(index);
        final BrateVikItem itemCopy = new BrateVikItem(currentItem);
        this.lawNormStore.update(itemCopy);
    }

    /**
     * The list and hasItems are left as they were; only the pending flag is released so that
     * another operation can follow.
     */
    public void onRemoveAllItemsError(Throwable throwable) throws Exception {
        this.viewModelLogger.info(LOG_TAG, throwable, "Error while removing all law view items: %s", throwable.getMessage());
        this.itemsPending = false;
    }

    /**
     * hasItems is first set from the size before the removal, then set to false if the removal
     * empties the list. For example, one item at index 0 gives true, then false. The list is
     * changed in place, so the view learns of it through REMOVED_ITEM.
     */
    public void onItemRemoved(final int index) throws Exception {
        this.viewModelLogger.info(LOG_TAG, "Successfully removed item at position %d", index);
        this.hasItems.setValue(this.brateVikItems.getValue().size() > 0);
        this.brateVikItems.getValue().remove(index);
        if (this.brateVikItems.getValue().size() == 0) {
            this.hasItems.setValue(false);
        }
        this.viewEvents.setValue(ViewEvent.REMOVED_ITEM);
        this.itemsPending = false;
    }

    // releases the subscriptions of this view model
    @Override
    public void onCleared() {
        super.onCleared();
        // Disposed after the base class has run its own cleanup, which ends the load and check
        // subscriptions this class started.
        this.viewModelDisposables.dispose();
    }

    /**
     * Inserts a copy of the item at the given position
     */
    public void duplicateItem(final int index) throws Exception {
        // Only the database gets the copy. brateVikItems is not changed here.
        final BrateVikItem itemCopy = new BrateVikItem(this.brateVikItems.getValue().get(index));
        // The copy gets a new id of its own.
        itemCopy.id = null;
        // As with updateItem, the index refers to the last published list, so that list must be
        // set before calling.
        this.lawNormStore.insert(itemCopy);
    }

    /**
     * Removes the item at the given position from the stored items
     */
    public void removeItem(final int index) throws Exception {
        // Only the store is changed here; the published list shrinks when onItemRemoved is called
        // with the same index.
        this.lawNormStore.delete(this.brateVikItems.getValue().get(index));
    }

    /**
     * Logs the failure and releases the pending flag; the item stays in the published list.
     */
    public void onRemoveItemError(final int index, Throwable throwable) throws Exception {
        this.viewModelLogger.info(LOG_TAG, throwable, "Error while removing item at position %d: %s", index, throwable.getMessage());
        this.itemsPending = false;
    }

    /**
     * Holds the seven dependencies and hands them to the view model constructor in the same order.
     * The AppSettings stored as lawDownloader becomes the view model's download configuration.
     */
    public static final class BrateVikViewModelFactory implements ViewModelProvider.Factory {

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

        /**
         * Each call builds a new view model from the stored dependencies; the cast to T is
         * unchecked.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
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
