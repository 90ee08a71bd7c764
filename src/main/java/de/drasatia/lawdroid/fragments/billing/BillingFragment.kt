/*
 * Shows the purchasable SKUs in a list headed by the current ad status and lets the user request
 * SKU details, buy items or load a rewarded video. onCreateView inflates the binding, gives the
 * list a vertical layout and makes the billing button ask the view model for SKU details.
 * onActivityCreated then takes the billing service, factory and logger from the app component,
 * hands the view model to the binding and observes two streams. SKU details rebuild the adapter,
 * and ad status rewrites its header row. Between onStart and onStop, purchase updates make the
 * view model reload the ad status.
 */
package de.drasatia.lawdroid.fragments.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.OnRebindCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import common.app.base.core.billing.IBillingService
import app.databinding.bindings.BillingFragmentBinding
import app.di.AppComponent
import app.di.ViewModelFactory
import app.billing.BillingFragmentViewModel
import app.billing.BillingFragmentViewModel.BillingFragmentViewModelAdStatus.DISABLED_REWARDED
import app.billing.BillingFragmentViewModel.BillingFragmentViewModelAdStatus.DISABLED_SUB
import app.billing.BillingFragmentViewModel.BillingFragmentViewModelAdStatus.ENABLED
import app.billing.PurchaseFailureHandler
import app.billing.PurchaseStarter
import app.billing.SkuListAdapter as BillingFragmentBindingRecyclerViewAdapter
import app.billing.SkuSelectionHandler
import app.billing.WatchReadyAction as RewardedVideoLoadedHandler
import de.jalravan.android.core.lifecycle.AutoClearViewProperty
import common.lib.android.util.logging.Logger as ILogger

class BillingFragment : Fragment() {

    // Billing
    internal lateinit var billingService: IBillingService

    // view model
    internal lateinit var viewModelFactory: ViewModelFactory

    // logging
    internal lateinit var logger: ILogger

    // local state
    private var binding by AutoClearViewProperty<BillingFragmentBinding?>()
    private var viewModel: BillingFragmentViewModel? = null
    private var adapter by AutoClearViewProperty<BillingFragmentBindingRecyclerViewAdapter?>()
    internal var isRewardedVideoLoaded = false

    // listeners
    private val purchasesUdpatedListener = PurchasesUpdatedListener()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Requires an attached activity whose application is Lawdroid; if the activity is null or
        // the cast fails, this line throws.
        val app = activity?.application as Lawdroid
        (app.component as AppComponent).let {
            billingService = it.billingService.get()
            viewModelFactory = it.viewModelFactoryProvider.get()
            logger = it.logger
        }
        // The view model is scoped to this fragment, so its LiveData outlives view recreation
        // while binding and adapter are cleared with the view.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BillingFragmentViewModel::class.java)

        // onCreateView runs before onActivityCreated, so the binding normally exists here and
        // receives the view model and lifecycle owner.
        binding?.let { binding ->
            binding.lifecycleOwner = this
            binding.viewModel = viewModel
        }
        viewModel?.let { viewModel ->

            viewModel.skuDetails.observe(this, Observer {
                setupRecyclerView(it)

                // Only the first SKU with this exact id triggers a rewarded video load; if no SKU
                // matches, nothing is loaded.
                val skuRewarded: SkuDetails? = it.firstOrNull {
                    it.sku == "lawdroid_r_no_ads"
                }
                if (skuRewarded != null) {
                    loadRewardedVideo(skuRewarded)
                }
            })

            viewModel.adStatus.observe(this, Observer {
                // Status updates that arrive before the first SKU list has built an adapter are
                // dropped, not queued.
                val adapter = adapter ?: return@Observer

                // A null status falls through to the same "unknown" text as an unlisted enum
                // value.
                adapter.currentSku = it?.let {
                    when (it) {
                        ENABLED -> getString(R.string.fragment_billing_status_ads_enabled)
                        DISABLED_SUB -> getString(R.string.fragment_billing_status_ads_disabled_sub)
                        DISABLED_REWARDED -> getString(R.string.fragment_billing_status_ads_disabled_rewarded)
                        else -> getString(R.string.fragment_billing_status_ad_unknown)
                    }
                } ?: run {
                    getString(R.string.fragment_billing_status_ad_unknown)
                }
                // Position 0 is the placeholder header that setupRecyclerView inserts, so only
                // that row is redrawn.
                adapter.notifyItemChanged(0)
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = BillingFragmentBinding.inflate(inflater, container, false)
        // Every rebind of this binding starts a delayed transition through
        // TransitionRebindCallback.
        binding.addOnRebindCallback(TransitionRebindCallback(binding))

        context?.let {
            binding.fragmentBillingRecyclerView.layoutManager =
                    LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
        }
        this.binding = binding

        // The click only asks the view model to load, and the result comes back through the
        // skuDetails observer in onActivityCreated.
        this.binding?.billingButton?.setPrimaryButtonOnClickListener(View.OnClickListener {
            viewModel?.loadSkuDetails()
        })

        return this.binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with removal in onStop, so purchase updates are only handled
        // while the fragment is started.
        billingService.addOnPurchasesUpdatedListener(purchasesUdpatedListener)
    }

    override fun onStop() {
        super.onStop()
        billingService.removeOnPurchasesUpdatedListener(purchasesUdpatedListener)
    }

    private fun setupRecyclerView(skuDetails: List<SkuDetails>) {
        // A placeholder object is put at index 0 for the status header, so two SKUs give [header,
        // sku1, sku2] and each SKU sits one position after its index in skuDetails.
        val adapterData = skuDetails.toMutableList<Any>().also {
            it.add(0, Any())
        }

        // A new adapter is built on every emission, and its buy and watch events are observed with
        // the fragment's lifecycle.
        val adapter = BillingFragmentBindingRecyclerViewAdapter(adapterData).also {
            it.buyEvents.observe(this, PurchaseStarter(this))
            it.watchEvents.observe(this, SkuSelectionHandler(this))
        }

        this.adapter = adapter

        // update the recyclerview
        binding?.fragmentBillingRecyclerView?.adapter = this.adapter

        // animate the update
        binding?.fragmentBillingRecyclerView?.scheduleLayoutAnimation()
    }

    internal fun loadRewardedVideo(skuDetails: SkuDetails) {
        // Success goes to a RewardedVideoLoadedHandler and failure to a PurchaseFailureHandler,
        // both built around this fragment.
        billingService.let {
            it.load(skuDetails, RewardedVideoLoadedHandler(this), PurchaseFailureHandler(this))
        }
    }

    private inner class PurchasesUpdatedListener : IBillingService.OnPurchasesUpdatedListener {
        override fun onPurchasesUpdated(purchases: List<Purchase>) {
            // Any update, even an empty purchase list, triggers a reload of the ad status, which
            // then reaches the adStatus observer.
            viewModel?.loadAdStatus()
        }
    }

    // Animates rebinds of the view, leaving the recycler view and its children out of the transition
    private class TransitionRebindCallback(
            private val viewBinding: BillingFragmentBinding
    ) : OnRebindCallback<BillingFragmentBinding>() {

        override fun onPreBind(binding: BillingFragmentBinding?): Boolean {
            val transition = AutoTransition()
                .excludeChildren(RecyclerView::class.java, true)
                .excludeTarget(RecyclerView::class.java, true)

            TransitionManager.beginDelayedTransition(viewBinding.root as ViewGroup, transition)

            // Returning true lets the rebind go ahead after the transition has been started.
            return true
        }
    }

    companion object
}
