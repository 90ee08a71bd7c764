/*
 * Drives the law screen through LiveData and single events. loadLaw(identifier, forceUpdate) first
 * computes a LawDataDownloadInfo on an io thread. If the law list or the law is missing, the flow
 * goes through downloadLaw (network check, consent through acceptDownloadEvent, then the
 * download). Otherwise it goes straight to loadLaw(identifier), which zips the law data with its
 * favourite and label state. The handler classes receive this view model and fill its fields.
 * Every subscription goes into disposables, and setting searchQuery starts an in-law search.
 */
package app.law.viewmodel

import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import app.data.dao.HistoryDao
import app.data.dao.LabelDao
import app.data.dao.LawRepository
import app.factory.FavoriteToggleCallable
import app.factory.FavoriteToggleErrorHandler
import app.factory.FavoriteToggledHandler
import app.factory.LawAssetsLoader
import app.factory.LawDataCallable
import app.factory.LawDataLoadErrorHandler
import app.factory.LawDataLoadedHandler
import app.factory.LawDataZipper
import app.factory.LawDownloadErrorHandler
import app.factory.LawDownloadSuccessHandler
import app.factory.LawNormIdentifierCallable
import app.law.provider.SelveRa
import app.search.LawDataStore
import app.settings.AppSettings
import common.lib.android.util.logging.Logger
import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import download.SelveRaService
import law.fts.NormFilter
import law.fts.results.NormSearchResult
import identifiers.LawAsset
import identifiers.LawDetails
import identifiers.LawNormIdentifier
import identifiers.entities.LawEntity
import identifiers.entities.LawNorm
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * View model of the law screen: loads a law (downloading it first with the user's consent), its
 * details, norms and assets, its favorite and label state, and searches norms within the law.
 */
class LawFragmentViewModel(val lawDataStore: LawDataStore,
                           val userLawRepository: LawRepository,
                           val labelDao: LabelDao,
                           connectivityManager: ConnectivityManager,
                           lawdroidConfiguration: AppSettings,
                           selveRaService: SelveRaService,
                           lawDataDownloadService: ILawDataDownloadService,
                           userHistoryProvider: HistoryDao,
                           logger: Logger) : LawDataViewModelBase(connectivityManager, lawdroidConfiguration, selveRaService,
        lawDataDownloadService, userHistoryProvider, logger) {

    var accentColor: Int? = null
    /**
     * Holds the identifier of the last loadLaw call, set even when that load fails, so updateLaw
     * can repeat it with forceUpdate.
     */
    var lastSearchRequest: LawNormIdentifier? = null

    @JvmField
    val isLoading = MutableLiveData<Boolean>()
    @JvmField
    val isLawLoaded = MutableLiveData<Boolean>()
    @JvmField
    val hasError = MutableLiveData<Boolean>()
    /**
     * canUpdateLaw and selectedLaw are the same objects as isLawLoaded and lawInfo, not copies, so
     * each pair always holds the same value.
     */
    val canUpdateLaw = isLawLoaded
    val isPinShortcutSupported = MutableLiveData<Boolean>()
    val isFavorite = MutableLiveData<Boolean>()
    @JvmField
    val hasLabel = MutableLiveData<Boolean>()

    val lawInfo = MutableLiveData<LawEntity>()
    val selectedLaw = lawInfo
    val lawDetails = MutableLiveData<LawDetails>()
    val lawNorms = MutableLiveData<List<LawNorm>>()
    val lawAssets = MutableLiveData<List<LawAsset>>()
    val lawAssetCount = MutableLiveData<Int>()
    val hasLawAssets = MutableLiveData<Boolean>()

    val searchResults = MutableLiveData<List<NormSearchResult>>()
    /**
     * Overriding setValue makes every set start a search with the new text, including two-way
     * binding writes and posted values, since LiveData delivers posted values through setValue.
     */
    val searchQuery = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            searchLaw(value)
        }
    }

    val errorEvent = MutableSingleLiveEvent<LawLoadError>()
    val lawEvent = MutableSingleLiveEvent<LawEvent>()
    /**
     * Posted from an io thread by downloadLaw; the view answers through the callbacks inside the
     * AcceptDownloadInfo.
     */
    val acceptDownloadEvent = MutableSingleLiveEvent<AcceptDownloadInfo>()
    val labelSelectEvent = MutableSingleLiveEvent<LawEntity>()
    val pinShortcutEvent = MutableSingleLiveEvent<LawEntity>()

    /**
     * Load the law of the identifier; a missing law list or law is downloaded first, and with
     * forceUpdate a downloaded law is updated.
     */
    fun loadLaw(identifier: LawNormIdentifier, forceUpdate: Boolean) {
        lastSearchRequest = identifier
        isLoading.value = true
        hasError.value = false
        val provider = selveRaService.getSelveRa(identifier.providerId)
        // If downloadLawList is true, isUpdate is false even with forceUpdate, because the whole
        // list is fetched. If downloadLawList is false while downloadLaw and forceUpdate are true,
        // the download counts as an update. If both flags are false, the download is skipped and
        // the stored law is loaded.
        disposables.add(Single.fromCallable(DownloadInfoCallable(this, provider, identifier, forceUpdate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    if (info.downloadLawList || info.downloadLaw) downloadLaw(identifier, provider, info, forceUpdate && !info.downloadLawList)
                    else loadLaw(identifier)
                }, LawDataLoadErrorHandler(this, identifier)))
    }

    private fun downloadLaw(identifier: LawNormIdentifier, provider: SelveRa, info: LawDataDownloadInfo, isUpdate: Boolean) {
        // The steps run in order, and a failure skips the rest. First comes the network check on
        // io. Next comes the consent request, posted rather than set because it comes from an io
        // thread. Then the MANUAL download runs, back on io because the user's answer may come
        // from the UI thread. The handlers run on the main thread.
        disposables.add(Completable.create(NetworkCheckAction(logger, lawdroidConfiguration, connectivityManager))
                .subscribeOn(Schedulers.io())
                .andThen(Single.just(info))
                .flatMap(DownloadInfoMapper2(identifier) { acceptDownloadEvent.postValue(it) })
                .observeOn(Schedulers.io())
                .flatMapCompletable(LawDownloadActionMapper(provider, SelveRa.DownloadType.MANUAL, identifier))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LawDownloadSuccessHandler(this, identifier, isUpdate), LawDownloadErrorHandler(this, identifier)))
    }

    /**
     * Load the law's data and favorite and label state; the law must be downloaded.
     */
    fun loadLaw(identifier: LawNormIdentifier) {
        // subscribeOn applies to the zip, so both callables run one after the other on the same io
        // thread, and either failing fails the whole zip. There is no observeOn, so both handlers
        // are called on that io thread.
        disposables.add(Single.zip(Single.fromCallable(LawDataCallable(this, identifier)),
                Single.fromCallable(LawNormIdentifierCallable(this, identifier)), LawDataZipper)
                .subscribeOn(Schedulers.io())
                .subscribe(LawDataLoadedHandler(this, identifier), LawDataLoadErrorHandler(this, identifier)))
    }

    private fun searchLaw(query: String?) {
        val law = lawInfo.value
        // A blank query, or no law shown, clears the results at once.
        if (query.isNullOrBlank() || law == null) {
            searchResults.value = emptyList()
            return
        }
        val holder = ViewModelHolder(selveRaService.getSelveRa(law.providerId))
        // The trimmed query is split on whitespace, so " civil  code " becomes civil and code,
        // with prefixSearch on. Errors are only logged, and searchResults keeps its previous list.
        disposables.add(Single.create(LawAssetsLoader(holder, NormFilter(query.trim().split(Regex("\\s+")).toMutableList(), prefixSearch = true), 0, law))
                .subscribeOn(Schedulers.io())
                .subscribe({ searchResults.postValue(it) },
                        { logger.error("LawFragmentViewModel", it, "Error while searching law %s for %s.", law.abbreviation, query) }))
    }

    fun toggleFavorite() {
        // Does nothing until a law is loaded; the handlers receive this view model and the law.
        val law = lawInfo.value ?: return
        disposables.add(Single.fromCallable(FavoriteToggleCallable(law, this))
                .subscribeOn(Schedulers.io())
                .subscribe(FavoriteToggledHandler(law, this), FavoriteToggleErrorHandler(law, this)))
    }

    /**
     * This and pinShortcut do nothing until lawInfo holds a law.
     */
    fun selectLabels() {
        lawInfo.value?.let { labelSelectEvent.value = it }
    }

    fun pinShortcut() {
        lawInfo.value?.let { pinShortcutEvent.value = it }
    }

    fun updateLaw() {
        // Does nothing before the first loadLaw; after that, it repeats the last load with
        // forceUpdate true.
        lastSearchRequest?.let { loadLaw(it, true) }
    }

    data class LawData(val lawInfo: LawEntity,
                       val lawDetails: LawDetails,
                       val lawNorms: List<LawNorm>,
                       val assets: List<LawAsset>,
                       val assetCount: Int)

    /**
     * Filled by LawNormIdentifierCallable from the repository's favourite check and the label DAO.
     */
    data class FavoriteLabelState(val isFavorite: Boolean, val hasLabel: Boolean)

    /**
     * The provider of the shown law, for the in-law search.
     */
    class ViewModelHolder(val selveRa: SelveRa)

    enum class LawLoadError {
        GENERAL_ERROR,
        DOWNLOAD_NO_NETWORK,
        DOWNLOAD_NO_ALLOWED_NETWORK,
        DOWNLOAD_USER_ABORT
    }

    enum class LawEvent {
        DOWNLOADED,
        UPDATED
    }
}
