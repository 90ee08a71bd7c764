/*
 * Shows a search screen whose results come from a view model and are listed in a RecyclerView.
 * onCreateView inflates the binding, forwards each edit of the search bar to the view model and
 * animates every rebind. onActivityCreated then fetches services from the application component,
 * sets up the banner ad and reads optional arguments that limit the search to one law. It also
 * binds the view model and creates the adapter, then observes loading state, results and the
 * selected law. That step needs the binding from onCreateView, since every binding access is a
 * safe call that is skipped while it is null.
 */
package de.drasatia.lawdroid.fragments.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.OnRebindCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import app.analytics.AnalyticsTracker
import app.settings.AppSettings
import app.settings.SearchConfiguration
import download.SelveRaService
import app.databinding.bindings.SearchFragmentBinding
import app.di.AppComponent
import app.di.ViewModelFactory
import app.search.SearchFragmentViewModel
import app.search.SearchResultAdapter
import app.search.SearchResultClickHandler
import de.drasatia.lawdroid.fragments.search.settings.SearchSettingsDialogFragment
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper
import de.jalravan.android.core.lifecycle.AutoClearViewProperty
import shared.android.extensions.theme.color.getThemeColor

class SearchFragment : Fragment() {

    companion object

    internal lateinit var selveRaService: SelveRaService

    internal lateinit var configuration: AppSettings

    internal lateinit var trackingService: AnalyticsTracker

    internal lateinit var windowManager: WindowManager

    /**
     * Read through the AutoClearViewProperty delegate, so it can be null, and every use goes
     * through a safe call.
     */
    private var binding: SearchFragmentBinding? by AutoClearViewProperty()

    private var adapter: SearchResultAdapter? by AutoClearViewProperty()

    /**
     * True only when both argument keys are present; onOptionsItemSelected uses it to pick the
     * settings dialog mode.
     */
    internal var searchOneLawOnly: Boolean = false

    internal lateinit var viewModelFactory: ViewModelFactory
    /**
     * Stays null until onActivityCreated has run.
     */
    private var viewModel: SearchFragmentViewModel? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Inject dependencies
        val component = ((activity!!.application as Lawdroid).component as AppComponent)
        // The component comes from the application cast to Lawdroid, and activity!! throws if the
        // fragment is not attached.
        this.selveRaService = component.selveRaServiceProvider.get()
        this.configuration = component.configurationProvider.get()
        this.trackingService = component.trackingServiceProvider.get()
        this.windowManager = component.windowManagerProvider.get()
        this.viewModelFactory = component.viewModelFactoryProvider.get()

        // Setup ads
        binding?.let {
            // Built only when the binding exists, and tied to the view lifecycle owner rather than
            // the fragment.
            AMobBannerAdHelper.Builder(it.fragmentSearchAd).apply {
                adsDisabled = this@SearchFragment.configuration.isAdsDisabled
                personalizedAdsDisabled = true //disable personalized ads by default
                windowManager = this@SearchFragment.windowManager
                lifecycleOwner = this@SearchFragment.viewLifecycleOwner
            }.buildAndInitalize()
        }

        // Fetch data from fragment arguments (if present)
        var providerId: String? = null
        var lawId: String? = null
        if (arguments != null) {
            // Both keys are required; with only one of them present, the screen stays in normal
            // search.
            if (arguments!!.containsKey("param_providerId") &&
                arguments!!.containsKey("param_lawAbbreviationMachine")) {

                providerId = arguments!!.getString("param_providerId")
                lawId = arguments!!.getString("param_lawAbbreviationMachine")
                searchOneLawOnly = true
                // The hint is cleared here and later filled by the selectedLaw observer with the
                // law's description.
                binding?.searchBar?.hint = null

            }
        }

        // Setup ViewModel
        val viewModel = ViewModelProviders
            .of(this, this.viewModelFactory)
            .get(SearchFragmentViewModel::class.java)
        // Set member field
        viewModel.accentColor = context?.getThemeColor(R.attr.colorAccent)
        this.viewModel = viewModel
        // Law search is enabled only if both values are non-null, which getString does not promise
        // even when the keys exist.
        if(providerId != null && lawId != null) {
            viewModel.lawSearchEnabled = true
            viewModel.providerId = providerId
            viewModel.lawId = lawId
        }

        //bind viewModel to view
        this.binding?.apply {
            // Assigning the view model and lifecycle owner lets layout expressions read LiveData
            // from the view model and refresh with the view's lifecycle.
            this.viewModel = this@SearchFragment.viewModel
            lifecycleOwner = this@SearchFragment.viewLifecycleOwner
        }

        this.viewModel?.let { viewModel ->
            // Setup RecyclerView
            val adapter = SearchResultAdapter(this.selveRaService,
                R.layout.item_general_list_search_result, viewModel.searchResults().value ?: listOf())
            // The click handler gets both the adapter and this fragment.
            adapter.onItemClickListener = SearchResultClickHandler(adapter, this)
            this.adapter = adapter
            this.binding?.apply {
                fragmentSearchRecyclerView.adapter = this@SearchFragment.adapter
                fragmentSearchRecyclerView.scheduleLayoutAnimation()
            }

            // Each selected law replaces the hint with a formatted string that contains its
            // description.
            viewModel.selectedLaw.observe(viewLifecycleOwner, Observer { selectedLaw ->

                binding?.searchBar?.hint =  getString(R.string.fragment_search_search_bar_title_one_law_only, selectedLaw.description)

            })

            // Register callbacks for view updates
            viewModel.isLoading.observe(this.viewLifecycleOwner, Observer {
                // true shows the progress indicator and false hides it.
                if(it) binding?.progressIndicator?.show() else binding?.progressIndicator?.hide()
            })
            viewModel.searchResults().observe(this.viewLifecycleOwner, Observer {
                // Each new result list replaces the items of the adapter created above.
                adapter?.items = it
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the settings item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_search_search, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {

        //region [init fragment ui]
        val binding = SearchFragmentBinding.inflate(inflater, container, false).apply {
            // onPreBind runs before each rebind and returns true so the binding goes ahead.
            addOnRebindCallback(object : OnRebindCallback<SearchFragmentBinding>() {
                override fun onPreBind(binding: SearchFragmentBinding): Boolean {
                    // Animate layout changes, leaving the result list out of the transition
                    val transition = AutoTransition()
                        .excludeChildren(RecyclerView::class.java, true)
                        .excludeTarget(RecyclerView::class.java, true)
                    // The delayed transition animates layout changes of the root while the
                    // RecyclerView and its children are left out.
                    TransitionManager.beginDelayedTransition(this@apply.root as ViewGroup, transition)
                    return true
                }
            })
        }
        // The list needs a layout manager before it can show anything; it is set here at
        // inflation.
        binding.fragmentSearchRecyclerView.layoutManager = LinearLayoutManager(context)

        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change sends the whole text, not the changed range, and a null text
                // becomes an empty string.
                binding.viewModel?.updateQueryText(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) {
                //do nothing
            }

        })
        binding.searchClearButton.setOnClickListener {
            // Setting an empty text fires onTextChanged, which passes an empty query to the view
            // model.
            binding.searchBar.setText("")
        }

        // Stored in the delegated property so that onActivityCreated can reach it.
        this.binding = binding
        //endregion

        return this.binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if(item.itemId == R.id.fragment_search_menu_search_settings) {
            // A fragment limited to one law opens the dialog in LAW_SEARCH mode and otherwise in
            // NORMAL_SEARCH mode.
            val searchMode = if(!searchOneLawOnly) SearchConfiguration.SearchMode.NORMAL_SEARCH else SearchConfiguration.SearchMode.LAW_SEARCH
            SearchSettingsDialogFragment.newInstance(searchMode)
                .show(childFragmentManager, null)

            //handled
            return true
        }

        // Returning false leaves every other menu item to other handlers.
        return false
    }


}
