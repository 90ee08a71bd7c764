/*
 * Shows a dashboard list with two adapter sections, favorites as section 0 and labels as section
 * 1, fed by LiveData from a view model, and keeps the list's scroll position across pauses and
 * recreation. onCreateView inflates the binding and spacing, then onActivityCreated injects
 * dependencies, builds the adapter and layout manager only if none are held, and wires observers
 * that refresh one section at a time. Scroll state is captured in onPause and onSaveInstanceState
 * and reapplied by restoreLayoutManagerState as data arrives. onResume and onTabSelected ask the
 * view model to reload both sections.
 */
package de.drasatia.lawdroid.fragments.dashboard.overview

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.OnRebindCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import de.drasatia.lawdroid.Lawdroid
import download.SelveRaService
import app.analytics.AnalyticsTracker
import de.drasatia.lawdroid.databinding.OverviewFragmentBinding
import app.di.ViewModelFactory
import app.dashboard.factories.DashboardOverviewAdapter
import app.dashboard.factories.DashboardOverviewViewModel
import de.drasatia.lawdroid.fragments._base.TabBaseFragment
import app.ui.decor.SpacingItemDecoration
import de.jalravan.android.core.lifecycle.AutoClearViewProperty
import javax.inject.Inject

class DashboardOverviewFragment : TabBaseFragment() {

    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var selveRaService: SelveRaService
    @Inject lateinit var trackingService: AnalyticsTracker

    private var binding: OverviewFragmentBinding? by AutoClearViewProperty()

    /**
     * Pending layout manager state; it stays set and is reapplied on later updates until a restore
     * runs while the adapter has at least one item.
     */
    private var layoutManagerRestoredState: Parcelable? = null

    private var viewModel: DashboardOverviewViewModel? = null

    private var adapter: DashboardOverviewAdapter? by AutoClearViewProperty()
    private var layoutManager: LinearLayoutManager? by AutoClearViewProperty()

    override fun getTabClass(): Class<*> = DashboardOverviewFragment::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity?.application as Lawdroid).component.inject(this)

        // The key only exists when onSaveInstanceState stored it before the fragment was
        // recreated.
        if(savedInstanceState?.containsKey(PERSISTENT_LAYOUT_MANAGER_KEY) == true) {
            layoutManagerRestoredState = savedInstanceState.getParcelable(PERSISTENT_LAYOUT_MANAGER_KEY)
        }

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DashboardOverviewViewModel::class.java)

        binding?.lifecycleOwner = this

        // Seeds the adapter with whatever the view model already holds, or empty lists, and
        // refreshes each section after setting its data.
        if(adapter == null) {
            adapter = DashboardOverviewAdapter().apply {
                labels = viewModel?.labels?.value ?: ArrayList()
                updateSection(1)
                favorites = viewModel?.favorites?.value ?: ArrayList()
                updateSection(0)

                itemClickListener = ItemClickListener(this@DashboardOverviewFragment)
                labelItemClickListener = LabelItemClickListener(this@DashboardOverviewFragment)
            }
        }
        // A layout manager is set only when the RecyclerView has none, so an existing one is not
        // replaced.
        if(binding?.fragmentDashboardOverviewRecyclerView?.layoutManager == null) {
            layoutManager = LinearLayoutManager(context)
            binding?.fragmentDashboardOverviewRecyclerView?.layoutManager = layoutManager
        }

        binding?.let {
            if(it.fragmentDashboardOverviewRecyclerView.adapter == null) {

                //add adapter to recyclerView
                it.fragmentDashboardOverviewRecyclerView.adapter = adapter
                // The layout animation runs only on this first attach of the adapter, not on later
                // section updates.
                it.fragmentDashboardOverviewRecyclerView.scheduleLayoutAnimation()

                restoreLayoutManagerState()
            }
        }

        viewModel?.apply {
            // A section is hidden while it loads: isLoading true sets favoritesVisible to false.
            areFavoritesLoading.observe(viewLifecycleOwner, Observer { isLoading ->
                adapter?.apply {
                    favoritesVisible = !isLoading
                    updateSection(0)
                }
            })
            favorites.observe(viewLifecycleOwner, Observer { favorites ->
                adapter?.apply {
                    this.favorites = favorites
                    updateSection(0)
                }

                // Restoring after data arrives gives the pending state a chance to apply once the
                // list has items.
                restoreLayoutManagerState()
            })
            areLabelsLoading.observe(viewLifecycleOwner, Observer { isLoading ->
                adapter?.apply {
                    labelsVisible = !isLoading
                    updateSection(1)
                }

                restoreLayoutManagerState()
            })
            labels.observe(viewLifecycleOwner, Observer { labels ->
                adapter?.apply {
                    this.labels = labels
                    updateSection(1)
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        OverviewFragmentBinding.inflate(inflater, container, false).apply {
            // Animate layout changes on rebind, but leave the list contents out of the transition
            addOnRebindCallback(object: OnRebindCallback<OverviewFragmentBinding>() {
                override fun onPreBind(binding: OverviewFragmentBinding?): Boolean {
                    val transition = AutoTransition()
                    // Both the RecyclerView and its children are excluded, so the auto transition
                    // does not animate list items.
                    transition.excludeChildren(RecyclerView::class.java, true)
                    transition.excludeTarget(RecyclerView::class.java, true)

                    TransitionManager.beginDelayedTransition(this@apply.root as ViewGroup, transition)
                    return true // Required, otherwise rebinding wont occur
                }
            })

            // Converts 8 dp to pixels for the right-side gap: at densityDpi 480 that is 8 × 3 = 24
            // px.
            context?.let { ctx ->
                val decorationSpacing = (8 * (ctx.resources.displayMetrics.densityDpi / 160f)).toInt()

                fragmentDashboardOverviewRecyclerView.addItemDecoration(SpacingItemDecoration(
                    top = 0,
                    right = decorationSpacing,
                    bottom = 0,
                    left = 0))
            }
            // onActivityCreated runs after this and reads the binding, so it has to be stored
            // here.
            binding = this
        }
        return binding?.root
    }

    override fun onPause() {
        super.onPause()
        // The snapshot taken here is reapplied by onResume through restoreLayoutManagerState.
        layoutManagerRestoredState = binding?.fragmentDashboardOverviewRecyclerView?.layoutManager?.onSaveInstanceState()
    }

    override fun onResume() {
        super.onResume()
        // Results arrive through the observers registered in onActivityCreated, not as return
        // values.
        viewModel?.loadLabels()
        viewModel?.loadFavorites()

        restoreLayoutManagerState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val state = binding?.fragmentDashboardOverviewRecyclerView?.layoutManager?.onSaveInstanceState()
        // If there is no binding, null is stored under the key.
        outState.putParcelable(PERSISTENT_LAYOUT_MANAGER_KEY, state)
    }

    override fun onTabSelected() {
        viewModel?.loadFavorites()
        viewModel?.loadLabels()
    }

    /**
     * Reapplies the pending state each time it is called, and clears it only once the adapter
     * reports items.
     */
    private fun restoreLayoutManagerState() {
        if(layoutManagerRestoredState != null) {
            binding?.fragmentDashboardOverviewRecyclerView?.layoutManager?.onRestoreInstanceState(layoutManagerRestoredState)
            if((binding?.fragmentDashboardOverviewRecyclerView?.adapter?.itemCount ?: 0) > 0) {
                layoutManagerRestoredState = null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle key for the RecyclerView layout manager state.
         */
        private const val PERSISTENT_LAYOUT_MANAGER_KEY: String = "DashboardOverviewFragment_layoutManager"
    }

}
