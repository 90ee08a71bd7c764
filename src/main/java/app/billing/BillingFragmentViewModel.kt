/*
 * Loads store details for an ad-removal subscription and an ad-removal one-time purchase, works
 * out whether ads are shown, and publishes both through LiveData. Sku loading chains two billing
 * queries into one list: subscriptions first via SkuDetailsListener, then in-app items via
 * SkuDetailsSingle. Only after that list arrives successfully does it query purchases through
 * PurchaseListener to derive the ad status. Each Rx chain is added to disposables, and results are
 * written on the main thread. The ads listener registered at construction is removed in onCleared.
 */
package app.billing

import androidx.lifecycle.MutableLiveData
import app.law.viewmodel.LawdroidViewModelBase2
import app.settings.AppSettings
import com.android.billingclient.api.SkuDetails
import de.jalravan.android.core.lifecycle.MutableSingleLiveEvent
import common.lib.android.util.logging.Logger as ILogger
import common.app.base.core.billing.IBillingService
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class BillingFragmentViewModel(
    val lawdroidConfiguration: AppSettings,
    logger: ILogger,
    val billingService: IBillingService
) : LawdroidViewModelBase2(logger) {

    /**
     * Filtered store details, set only when at least one of the two known ids came back; a failed
     * or empty load leaves the earlier value in place.
     */
    val skuDetails = MutableLiveData<List<SkuDetails>>()
    /**
     * Derived ad state, set to UNKNOWN when the purchase query or its mapping fails.
     */
    val adStatus = MutableLiveData<BillingFragmentViewModelAdStatus>()

    /**
     * The error kind is picked in the sku error handler: billing unavailable for response code 3,
     * sku info failure for everything else.
     */
    val error = MutableSingleLiveEvent<BillingFragmentViewModelError>()
    /**
     * isLoading is true while the sku chain runs; isLoadingError turns true on any failure, or
     * when neither known id was returned.
     */
    val isLoading = MutableLiveData<Boolean>()
    val isLoadingError = MutableLiveData<Boolean>()

    init {
        // Ad status is loaded only after sku details succeed, so a failing sku load leaves
        // adStatus unset until the ads listener fires.
        loadSkuDetails()

        // A change of the ads flag re-runs only the purchase query, so the status can switch
        // between ENABLED and DISABLED_REWARDED without reloading skus.
        lawdroidConfiguration.setAdsListener(object: AppSettings.AdsListener{
            override fun onAdsStateChanged(isEnabled: Boolean) {
                loadAdStatus()
            }
        })
    }

    override fun onCleared() {

        super.onCleared()
        // Stops the settings object from calling loadAdStatus on this cleared ViewModel.
        lawdroidConfiguration.clearAdsListener()
    }

    fun loadAdStatus(){
        // Wraps the callback-style query in a Single; PurchaseListener completes it with
        // DISABLED_SUB or ENABLED, or fails it with a BillingException.
        disposables.add(object:Single<BillingFragmentViewModelAdStatus>(){
            override fun subscribeActual(observer: SingleObserver<in BillingFragmentViewModelAdStatus>) {

                billingService.query("subs", PurchaseListener(observer))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(Function<BillingFragmentViewModelAdStatus, SingleSource<BillingFragmentViewModelAdStatus>>{

                // A subscription wins over the settings flag: DISABLED_SUB passes through even if
                // isAdsDisabled is true. ENABLED becomes DISABLED_REWARDED when isAdsDisabled is
                // true, otherwise it stays ENABLED.
                if (it != BillingFragmentViewModelAdStatus.DISABLED_SUB){
                    if (lawdroidConfiguration.isAdsDisabled){
                        return@Function Single.just(BillingFragmentViewModelAdStatus.DISABLED_REWARDED)
                    }else{
                        return@Function Single.just(BillingFragmentViewModelAdStatus.ENABLED)
                    }
                }else{
                    return@Function Single.just(it)
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BillingFragmentViewModelAdStatus> {
                override fun accept(adStatus: BillingFragmentViewModelAdStatus?) {

                    logger.debug("BillingFragmentViewModel", "Successfully received ad status.")
                    this@BillingFragmentViewModel.adStatus.value = adStatus!!
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {

                    logger.error("BillingFragmentViewModel", error, "Error while receiving ad status: ${error.message}")

                    // Any failure, billing or otherwise, becomes UNKNOWN rather than keeping the
                    // previous status.
                    adStatus.value = BillingFragmentViewModelAdStatus.UNKNOWN
                }
            })
        )
    }

    fun loadSkuDetails(){

        // Both flags are reset before each attempt, so a retry after a failure clears the old
        // error state.
        isLoadingError.value = false
        isLoading.value = true

        disposables.add(
            object : Single<MutableList<SkuDetails>>() {
                override fun subscribeActual(observer: SingleObserver<in MutableList<SkuDetails>>) {

                    try {

                        // Once the clock passes buildTimestamp, no query is sent. The catch below
                        // turns the thrown exception into onError, which is not a BillingException
                        // and so ends as ERROR_RETRIEVING_SKU_INFO.
                        if (System.currentTimeMillis() > lawdroidConfiguration.buildTimestamp) {

                            logger.warn("BillingFragmentViewModel", "No subscriptions/in-app purchases available (DL)")
                            throw IllegalStateException("No subscriptions/in-app purchases available (DL)")
                        }

                        // Only the subscription id is queried here; the one-time id is added by
                        // SkuDetailsSingle in the flatMap.
                        billingService.querySubscriptionSkuDetails(
                            listOf(
                                "lawdroid_sub_no_ads"
                            ),
                            SkuDetailsListener(observer)
                        )
                    } catch (e: Exception) {
                        observer.onError(e)
                    }
                }
            }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(object : Function<MutableList<SkuDetails>, SingleSource<List<SkuDetails>>>{
                    override fun apply(t: MutableList<SkuDetails>): SingleSource<List<SkuDetails>> {

                        // The mutable list from the subscription query is handed on, and the
                        // in-app results are appended to it, so the emitted list holds both.
                        return SkuDetailsSingle(this@BillingFragmentViewModel, t)
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<SkuDetails>> {
                    override fun accept(skuDetailsList: List<SkuDetails>?) {

                        logger.debug("BillingFragmentViewModel", "Got ${skuDetailsList?.size} sku details.")

                        // Keeps only the two known ids and drops other entries. For example, a
                        // list holding just the sub entry sets gotSub, and a one-element list is
                        // published. An empty list sets isLoadingError and leaves skuDetails
                        // unchanged.
                        val detailsToSet = ArrayList<SkuDetails>()
                        var gotSub = false
                        var gotInApp = false

                        skuDetailsList?.forEach {

                            if (it.sku == "lawdroid_sub_no_ads") {
                                detailsToSet.add(it)
                                gotSub = true
                            } else if (it.sku == "lawdroid_r_no_ads") {
                                detailsToSet.add(it)
                                gotInApp = true
                            }
                        }

                        isLoading.value = false

                        if (!gotSub && !gotInApp) {

                            isLoadingError.value = true
                        } else {

                            skuDetails.value = detailsToSet
                        }

                        // Ad status is queried even when neither id matched, but not when the
                        // chain failed.
                        loadAdStatus()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(error: Throwable) {

                        logger.error("BillingFragmentViewModel", error, "Error while retrieving sku details: %s", error.message)

                        isLoading.value = false
                        isLoadingError.value = true

                        // BillingException carries the response code from the billing callbacks.
                        // Other exceptions, such as the one from the timestamp check, fall through
                        // to the generic error.
                        if (error is BillingException){

                            val be = error as BillingException

                            // Response code 3: billing is unavailable
                            if (be.errorCode == 3){

                                this@BillingFragmentViewModel.error.value = BillingFragmentViewModelError.ERROR_BILLING_UNAVAILABLE
                                return
                            }
                        }

                        this@BillingFragmentViewModel.error.value = BillingFragmentViewModelError.ERROR_RETRIEVING_SKU_INFO
                    }
                })
        )
    }

    /**
     * Carries the response code and debug message from the billing callbacks. With code 3 and null
     * details, the string ends in "client.BillingFragmentViewModelError code: 3, null".
     */
    class BillingException(message:String, val errorCode:Int, val details:String?) : RuntimeException(message){
        override fun toString(): String {

            return super.toString() + "BillingFragmentViewModelError code: $errorCode, $details"
        }
    }

    enum class BillingFragmentViewModelError{
        ERROR_BILLING_UNAVAILABLE,
        ERROR_RETRIEVING_SKU_INFO
    }

    /**
     * ENABLED and DISABLED_SUB come from PurchaseListener, DISABLED_REWARDED from the settings
     * flag in loadAdStatus, and UNKNOWN from the error path.
     */
    enum class BillingFragmentViewModelAdStatus{
        ENABLED,
        DISABLED_SUB,
        DISABLED_REWARDED,
        UNKNOWN
    }
}
