package de.drasatia.lawdroid.fragments.law.view;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.util.Pair;

import de.drasatia.lawdroid.core.data.LawDatabaseProvider;
import de.drasatia.lawdroid.core.data.ProviderConfig;
import de.drasatia.lawdroid.core.data.entities.Law;
import de.drasatia.lawdroid.core.data.entities.LawNormIdentifier;
import de.drasatia.lawdroid.core.data.entities.bratevik.LawItem;
import de.drasatia.lawdroid.core.data.entities.bratevik.UserLawNormEntity;
import de.drasatia.lawdroid.core.data.providers.SelveRa;
import de.drasatia.lawdroid.core.data.providers.local.LawDatabase;
import de.drasatia.lawdroid.core.helperClasses.SingleLiveEvent;
import de.drasatia.lawdroid.core.logging.AppLogger;
import de.drasatia.lawdroid.core.settings.SearchSettingsFactory;
import de.drasatia.lawdroid.viewModels.ArchitectureComponentsViewModelBase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewModel for {@link BrateVikFragment}.
 */
public final class BrateVikFragmentViewModel extends ArchitectureComponentsViewModelBase {

    /**
     * The list of given {@link LawItem}s.
     */
    public final android.arch.lifecycle.m<List<LawItem>> lawItems = new android.arch.lifecycle.m<>();

    /**
     * {@code True} if {@link #lawItems} contains items. {@code False} otherwise.
     */
    public final android.arch.lifecycle.m<Boolean> hasItems = new android.arch.lifecycle.m<>();

    /**
     * {@code True} if items are loading. {@code False} otherwise.
     */
    public final android.arch.lifecycle.m<Boolean> loading = new android.arch.lifecycle.m<>();

    /**
     * {@code True} an error occurred. {@code False} otherwise.
     */
    public final android.arch.lifecycle.m<Boolean> hasError = new android.arch.lifecycle.m<>();

    /**
     * Error events.
     */
    public final SingleLiveEvent<ErrorKind> errorEvents = new SingleLiveEvent<>();

    /**
     * Occurs on download events.
     */
    public final SingleLiveEvent<DownloadStatus> downloadEvents = new SingleLiveEvent<>();

    /**
     * The position of the displayed law-item.
     * {@code -1} if no law has been loaded yet.
     */
    public int lawPosition = -1;

    /**
     * {@code True} if laws have been loaded yet. {@code False} otherwise.
     */
    boolean isLoaded = false;

    /**
     * Current {@link LawNormIdentifier} to navigate to.
     */
    public LawNormIdentifier currentIdentifier;

    /**
     * Provides the laws to be displayed.
     */
    private final LawDatabaseProvider repository;

    /**
     * Local storage of laws.
     */
    final LawDatabase database;
    /**
     * Holds the load chains started by loadLaw. It is separate from the base class disposables
     * used for the multi-law download.
     */
    final CompositeDisposable disposables2 = new CompositeDisposable();

    final AppLogger logger2;

    public BrateVikFragmentViewModel(
            Context appContext,
            ConnectivityManager connectivityManager, SearchSettingsFactory searchSettingsFactory,
            LawDatabaseProvider lawRepository, LawDatabase lawDatabase, AppLogger logger){
        super(logger, appContext, searchSettingsFactory, lawRepository, connectivityManager);
        this.repository = lawRepository;
        this.database = lawDatabase;
        // The same logger is also passed to the base class. This copy is the one used by the code
        // in this class.
        this.logger2 = logger;
    }

    /**
     * Loads {@link #lawItems} from a law with the given identifier.
     * @param lawNormIdentifier The identifier of the law norm to reference.
     */
    public final void loadLaw(LawNormIdentifier lawNormIdentifier){
        //reset data
        this.currentIdentifier = lawNormIdentifier;
        hasError.b(false);
        loading.b(true);

        //load state and fill in data
        disposables2.a(io.reactivex.q.a(database::loadLawItems)
                //#################################################################### #1 Function: Search for requested item inside database
                //continue with a list of all the items of the law view + the current law item index within the list
                .a(items -> {

                    // Stays -1 when the identifier is null or no item matches. A null identifier
                    // keeps it at -1 all the way to lawPosition, meaning no law is selected.
                    int index = -1;

                    /*
                     * Check if the item given by the identifier
                     * is already inside the current list of items.
                     */
                    if(lawNormIdentifier != null){
                        // Scans the items in list order and stops at the first match, so earlier
                        // items win over later duplicates.
                        for(int position = 0; position < items.size(); position++){
                            LawItem lawItem = items.get(position);
                            UserLawNormEntity lawNorm = lawItem.lawNorm;
                            // The setting decides what counts as a match. When it is off, the item
                            // must show the very same norm. When it is on, any item of the same
                            // law from the same provider is reused.
                            if(!BrateVikSettings.getInstance().isIncorporationEnabled()){
                                //only an item showing the same norm of the same law matches
                                if(lawNorm.getMachineReadableAbbreviation().equals(lawNormIdentifier.getMachineReadableAbbreviation())
                                        && lawNorm.getProviderId().equals(lawNormIdentifier.getProviderId())
                                        && lawNorm.normId != null && lawNorm.normId.equals(lawNormIdentifier.getNormId())){
                                    // A stored item whose normId is null never matches here, even
                                    // if the identifier's norm id is also null.
                                    logger2.log("BrateVikFragmentViewModel",
                                            "Requested ILawNormItemIdentifier has been found within the current law view items.");
                                    index = position;
                                    break;
                                }
                            } else if(lawNorm.getMachineReadableAbbreviation().equals(lawNormIdentifier.getMachineReadableAbbreviation())
                                    && lawNorm.getProviderId().equals(lawNormIdentifier.getProviderId())){
                                //an item of the same law is reused and shows the requested norm
                                logger2.log("BrateVikFragmentViewModel",
                                        "Law of requested ILawNormIdentifier has been found within the current law view items. Incorporating.");
                                // The existing item is overwritten in place to show the requested
                                // norm. It is then persisted, so the change survives the next load
                                // from the database.
                                lawNorm.normId = lawNormIdentifier.getNormId();
                                lawNorm.normTitle = lawNormIdentifier.getNormTitle();
                                lawItem.lawNormId = lawNorm.id;
                                database.updateLawItem(lawItem);
                                index = position;
                                break;
                            }
                        }
                    }


                    /*
                     * Add a new item to the list, if it does not exist within the list.
                     */
                    if(index == -1 && lawNormIdentifier != null){
                        // Throws if the provider or law cannot be resolved. The failure then ends
                        // in the error branch below, which reports LOAD_ERROR.
                        Law item = repository.getSelveRa(lawNormIdentifier.getProviderId()).getLaw(lawNormIdentifier.getMachineReadableAbbreviation());
                        LawItem lawItem = new LawItem(new UserLawNormEntity(item, lawNormIdentifier.getNormId(), lawNormIdentifier.getNormTitle()));
                        // A new item is always appended at the end. With 3 existing items it gets
                        // position 3.
                        lawItem.position = items.size();
                        // The norm is stored before the item. The item's returned row id is kept
                        // so later updates address the stored row.
                        database.appDatabase.userLawNormDao().insert(lawItem.lawNorm);
                        lawItem.id = database.appDatabase.lawItemDao().insert(lawItem);
                        logger2.log("BrateVikFragmentViewModel", "Successfully added new ILawNormItemIdentifier to the law view");

                        // Read before the add, so it equals the new item's position. With 3 items
                        // the index is 3, and the list then holds 4.
                        index = items.size();
                        items.add(lawItem);
                    }

                    // The pair carries all items plus the index of the requested one. The index is
                    // -1 only when no identifier was given.
                    return io.reactivex.q.a(new Pair<>(items, index));
                })


                //#################################################################### #2 Function: Search and prepare laws that need to be downloaded
                .b(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .a(listsAndItems -> downloadMissingLaws(listsAndItems, lawNormIdentifier,
                        findMissingLaws((List<LawItem>) listsAndItems.first)), throwable -> {
                    //display error
                    hasError.b(true);
                    loading.b(false);
                    errorEvents.b(ErrorKind.LOAD_ERROR);
                })
        );
    }

    /**
     * listsAndItems holds the item list and the target index. laws holds the provider configs and
     * the single laws that findMissingLaws collected.
     */
    final void downloadMissingLaws(Pair listsAndItems, LawNormIdentifier lawNormToScrollTo, Pair laws) throws Exception {
        final List<ProviderConfig> lawListsToDownload = (List<ProviderConfig>) laws.first;
        final List<Law> lawsToDownload = (List<Law>) laws.second;

        logger2.log("BrateVikFragmentViewModel", "%d law lists and %d laws are required to be downloaded.", lawListsToDownload.size(), lawsToDownload.size());

        //##################### Just update the UI when no items need to be downloaded
        if (lawListsToDownload.size() == 0 && lawsToDownload.size() == 0) {
            // lawPosition and the item list are only published here, once nothing is left to
            // download. Every download path instead calls loadLaw again.
            lawPosition = (int) listsAndItems.second;
            hasItems.b(((List<LawItem>) listsAndItems.first).size() > 0);
            loading.b(false);
            lawItems.b((List<LawItem>) listsAndItems.first);
            downloadEvents.b(DownloadStatus.DOWNLOAD_FINISHED);
            return;
        }

        //##################### Start to update/download data (#Step 1)
        downloadEvents.b(DownloadStatus.DOWNLOADING_STARTED);

        // Law lists take priority over single laws. Each successful download reloads through
        // loadLaw, which runs findMissingLaws again, so anything still missing is handled on the
        // next pass.
        if (lawListsToDownload.size() > 0) {
            if(lawListsToDownload.size() == 1){
                //##################### Download a single law list
                downloadLaw(lawListsToDownload.get(0).getId(),

                        //#################### #1 Function: Reload the law view once downloading has finished
                        result -> loadLaw(lawNormToScrollTo),

                        //#################### #2 Function: Show error
                        error -> {
                            hasError.b(true);
                            loading.b(false);
                            errorEvents.b(ErrorKind.DOWNLOAD_ERROR);
                        });
            }else{
                //##################### Download multiple law lists
                final List<String> lawListsIds = new ArrayList<>();
                for(ProviderConfig l : lawListsToDownload){
                    lawListsIds.add(l.getId());
                }
                downloadLaws(lawListsIds,
                        //#################### #1 Function: Reload the law view once downloading has finished
                        result -> loadLaw(lawNormToScrollTo),
                        //#################### #2 Function: Show error
                        error -> {
                            hasError.b(true);
                            loading.b(false);
                            errorEvents.b(ErrorKind.DOWNLOAD_ERROR);
                        });
            }
        } else if (lawsToDownload.size() > 0) {
            if(lawsToDownload.size() == 1){
                //##################### Download a single law
                final Law law = lawsToDownload.get(0);
                downloadLawEntity(law,

                        //#################### #1 Function: Reload the law view once downloading has finished
                        result -> loadLaw(lawNormToScrollTo),

                        //#################### #2 Function: Show error
                        error -> {
                            hasError.b(true);
                            loading.b(false);
                            errorEvents.b(ErrorKind.DOWNLOAD_ERROR);
                        });

            }else{
                //##################### Download multiple laws
                //download items and continue with the resulting list
                logger.log("ArchitectureComponentsViewModelBase", "Attempting to download/update %d laws.", lawsToDownload.size());
                // This chain is held by the base class disposables, unlike the load chain. The
                // size estimate runs first, the start notice is shown on the main thread, then
                // updateLaws runs, and the reload happens on the main thread again.
                disposables.a(super.checkNetwork().b(Schedulers.b()).a(Schedulers.b())
                        //#################### #1 Function: Estimate download size
                        .a((io.reactivex.u<Object>) emitter -> estimateDownloadSize(lawsToDownload, emitter))
                        .a(AndroidSchedulers.mainThread())
                        .c(result -> showDownloadStarted(lawsToDownload))

                        //#################### #2 Function: Update/download the laws
                        .a(Schedulers.b())
                        .a(result -> updateLaws(lawsToDownload))
                        .a(AndroidSchedulers.mainThread())

                        //#################### #3 Function: Reload the law view or show the error
                        .a(result -> loadLaw(lawNormToScrollTo), error -> {
                            hasError.b(true);
                            loading.b(false);
                            errorEvents.b(ErrorKind.DOWNLOAD_ERROR);
                        }));
            }
        }
    }

    /**
     * Returns a pair of provider configs and single laws, each without duplicates according to
     * their equals. An empty item list yields two empty lists, which lets downloadMissingLaws
     * finish right away.
     */
    final Pair findMissingLaws(List<LawItem> items) throws Exception {
        final List<ProviderConfig> lawListsToDownload = new ArrayList<>();
        final List<Law> lawsToDownload = new ArrayList<>();

        /*
         * Search for all laws that need to downloaded.
         */
        for(LawItem item : items){
            final String providerId = item.lawNorm.getProviderId();
            final String lawAbbreviation = item.lawNorm.getMachineReadableAbbreviation();
            // Both the provider and its config are looked up per item, even when many items share
            // one provider.
            final SelveRa prov = repository.getSelveRa(providerId);
            final ProviderConfig provConf = repository.getProviderConfig(providerId);

            //Add the law list to the list if the current law item's provider does not provide single laws
            if(!prov.isSingleSelveRa() && !lawListsToDownload.contains(provConf)){
                lawListsToDownload.add(provConf);
            }

            //Search law by its identifier inside the local storage
            if(prov.isSingleSelveRa()){
                // A law that cannot be resolved is logged and skipped, so one bad item does not
                // stop the rest from being collected.
                try {
                    Law lawItem = prov.getLaw(lawAbbreviation);
                    //add items that need to be downloaded
                    if (!prov.isLawDownloaded(lawAbbreviation)) {
                        if (!lawsToDownload.contains(lawItem)) {
                            lawsToDownload.add(lawItem);
                        }
                    }
                }catch(Exception e){
                    logger2.logError("BrateVikFragmentViewModel", e, "Error while adding law %s to the list of laws to download. Maybe the law does not exist: %s", lawAbbreviation, e.getMessage());
                }
            }
        }
        return new Pair<>(lawListsToDownload, lawsToDownload);
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        // super clears what the base class holds. This line only disposes the load chains of this
        // class.
        disposables2.c();
    }

    /**
     * Lets ViewModelProvider build this view model with its dependencies. create ignores the
     * requested class and always returns this type.
     */
    public static final class Factory implements ViewModelProvider.Factory {

        final private Context context;
        final private AppLogger logger;
        final private ConnectivityManager connectivityManager;
        final private SearchSettingsFactory preferences;
        final private LawDatabaseProvider repository;
        final private LawDatabase database;

        Factory(Context appContext, ConnectivityManager connectivityManager, SearchSettingsFactory searchSettingsFactory, LawDatabaseProvider lawRepository, LawDatabase lawDatabase, AppLogger logger) {
            this.context = appContext;
            this.connectivityManager = connectivityManager;
            this.preferences = searchSettingsFactory;
            this.repository = lawRepository;
            this.database = lawDatabase;
            this.logger = logger;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final  <T extends ViewModel> T create(Class<T> aClass) {
            return (T) new BrateVikFragmentViewModel(context, connectivityManager, preferences, repository, database, logger);
        }
    }

    /**
     * Sent once per event through downloadEvents. DOWNLOAD_FINISHED is also sent when nothing had
     * to be downloaded.
     */
    public enum DownloadStatus {
        /**
         * If the downloading of new law norm items has been started.
         */
        DOWNLOADING_STARTED,

        /**
         * If the downloading of new law norm items has been finished.
         */
        DOWNLOAD_FINISHED,

        /**
         * If all law norm items have been removed from the law view adapter.
         */
        REMOVED_ALL_ITEMS,

        /**
         * If a law norm item has been removed from the law view adapter.
         */
        REMOVED_ITEM
    }

    /**
     * Sent once per event through errorEvents. Loading failures use LOAD_ERROR, and failed
     * downloads use DOWNLOAD_ERROR.
     */
    public enum ErrorKind {
        /**
         * Error when downloading data.
         */
        DOWNLOAD_ERROR,

        /**
         * If there is no network access to download or update data.
         */
        DOWNLOAD_NO_NETWORK,

        /**
         * If there is no allowed network access to download or update data.
         */
        DOWNLOAD_NO_ALLOWED_NETWORK,

        /**
         * If the download process has been aborted.
         */
        DOWNLOAD_ABORT,

        /**
         * Error when loading data.
         */
        LOAD_ERROR
    }
}
