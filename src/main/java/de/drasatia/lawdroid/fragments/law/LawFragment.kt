/*
 * Shows one law. The fragment reads the law's identifier (a Gson JSON string) and display name
 * from its arguments, asks LawFragmentViewModel to load the law, and reacts to the view model's
 * LiveData by rebuilding the norm list, refreshing the bottom sheet rows, and showing dialogs,
 * snackbars and pin shortcuts. onCreateView builds the binding and attaches the view listeners.
 * onActivityCreated then injects the services, wires the observers and starts the load; it relies
 * on the binding already existing. onCreateOptionsMenu connects the search view, whose query is
 * saved in the instance state and restored on recreation. The nested classes turn view events into
 * view-model calls or view changes.
 */
package de.drasatia.lawdroid.fragments.law

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.databinding.OnRebindCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.activities.LawActivity
import de.drasatia.lawdroid.activities.MainActivity
import app.settings.AppSettings
import app.settings.SearchConfiguration.SearchMode
import identifiers.LawNormIdentifier
import identifiers.entities.LawEntity
import identifiers.entities.LawNorm
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import download.DateTimeFormatService
import android.text.format.Formatter
import app.analytics.AnalyticsTracker
import app.databinding.bindings.LawFragmentBinding
import app.di.AppComponent
import app.di.ViewModelFactory
import app.factory.AssetListOpener
import app.factory.AssetOpener
import app.factory.CancelCallback
import app.factory.LawBottomSheetAdapter
import app.factory.LawLoader
import app.factory.LawNormAdapter
import app.factory.NormClickAction
import app.law.viewmodel.HistoryAddErrorConsumer
import app.law.viewmodel.LawFragmentViewModel
import de.drasatia.lawdroid.fragments.labels.select.LawLabelSelectDialogFragment
import de.drasatia.lawdroid.fragments.search.settings.SearchSettingsDialogFragment
import app.ui.decor.SpacingItemDecoration
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper
import de.jalravan.android.core.lifecycle.AutoClearViewProperty

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import unnamed.HistoryAddTask
import unnamed.SecondDialogClickListener


/**
 * The lateinit services are assigned at the start of onActivityCreated. Reading any of them
 * earlier throws UninitializedPropertyAccessException. The colors stay 0 until the styled
 * attributes are read later in that method, and BottomSheetStateCallback reads them through this
 * instance.
 */
class LawFragment : Fragment()
{

    //
    //  declare instance fields
    //

    // fragment specific databinding
    private var binding by AutoClearViewProperty<LawFragmentBinding>()
    // reference to the law fragment data adapter
    private var lawFragmentAdapter by AutoClearViewProperty<LawNormAdapter>()
    // reference to bottom sheet data adapter
    private var bottomSheetAdapter by AutoClearViewProperty<LawBottomSheetAdapter>()

    // view model factory
    lateinit var viewModelFactory: ViewModelFactory
    // configuration service
    lateinit var lawdroidConfiguration: AppSettings
    // datetime format service
    lateinit var dateTimeFormatService: DateTimeFormatService
    // tracking service
    lateinit var trackingService: AnalyticsTracker
    // window manager
    lateinit var windowManager: WindowManager

    // view model for this fragment
    private var viewModel: LawFragmentViewModel? = null

    // primary app color
    @ColorInt
    private var colorPrimary: Int = 0
    // secondary app color
    @ColorInt
    private var colorSecondary: Int = 0

    // the law identifier for the law to display
    var lawNormItemIdentifier: LawNormIdentifier? = null
    // the name of the law displayed
    private var lawDisplayName: String? = null

    // the current search query
    private var searchQuery: String? = null
    // whether search query changes are forwarded to the view model
    private var listenForSearchQueryChanges: Boolean = false

    //
    //  override callbacks
    //

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        // The superclass call runs first. Everything below assumes the view and binding created in
        // onCreateView already exist, which the fragment lifecycle guarantees at this point.
        super.onActivityCreated(savedInstanceState)

        // [INIT] dependency injection
        val injectionProviderBase = activity?.application as Lawdroid
        // This throws a ClassCastException unless the application is Lawdroid.
        val injectionProvider: AppComponent = injectionProviderBase.component

        // These assignments must come before the ad helper setup, which reads
        // lawdroidConfiguration and windowManager, and before the view model lookup, which needs
        // viewModelFactory.
        this.viewModelFactory       = injectionProvider.viewModelFactoryProvider.get()
        this.lawdroidConfiguration  = injectionProvider.lawdroidConfigurationProvider.get()
        this.dateTimeFormatService  = injectionProvider.dateTimeFormatServiceProvider.get()
        this.trackingService        = injectionProvider.trackingServiceProvider.get()
        this.windowManager          = injectionProvider.windowManagerProvider.get()

        // setup toolbar
        val mainActivity = activity as AppCompatActivity
        // Looking the toolbar up on the binding root works because onCreateView runs before this
        // callback. If no view has that id, the result is null.
        val toolbar: Toolbar? = binding?.root?.findViewById(R.id.fragment_law_toolbar)
        // The host activity is cast to AppCompatActivity just above, so any other activity type
        // throws here. Setting the support action bar is what lets this fragment's options menu
        // and subtitle appear on this toolbar.
        mainActivity.setSupportActionBar(toolbar)
        // Shows the up arrow. Presses on it arrive through onOptionsItemSelected and fall through
        // to the superclass call there.
        mainActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mainActivity.supportActionBar?.setDisplayShowHomeEnabled(true)

        // configure menu handling
        setHasOptionsMenu(true)

        // initialize view model
        this.viewModel = ViewModelProviders.of(this, viewModelFactory)
                            .get(LawFragmentViewModel::class.java)

        // pass accent color and pin shortcut support to view model
        context?.let {ctx ->
            val styledAttributes =
                    this@LawFragment.context?.obtainStyledAttributes(intArrayOf(R.attr.colorAccent))
            // getColor falls back to 0 when the attribute is missing. The value is nullable only
            // because the TypedArray itself can be null.
            val colorAccent: Int? = styledAttributes?.getColor(0, 0)
            // A TypedArray must be recycled after it is read. It is not touched again after this
            // line.
            styledAttributes?.recycle()

            // update view model
            viewModel?.accentColor = colorAccent
            // Writing value directly means this must run on the main thread, which holds for this
            // lifecycle callback.
            viewModel?.isPinShortcutSupported?.value = ShortcutManagerCompat.isRequestPinShortcutSupported(ctx)
        }

        // bind view model to views
        binding?.lifecycleOwner = this
        // lifecycleOwner is set before the view model, so LiveData used in binding expressions is
        // observed and updates the layout automatically.
        binding?.setViewModel(viewModel)

        // initialize AdMob banner
        this.binding?.let {
            // The banner is tied to viewLifecycleOwner, so its lifetime follows the fragment's
            // view and not the fragment instance.
            val adHelperBuilder = AMobBannerAdHelper.Builder(it.fragmentLawAd)
            adHelperBuilder.adsDisabled = this.lawdroidConfiguration.isAdsDisabled
            // Personalized ads are always disabled here, whatever the configuration says. Only the
            // general ads switch comes from AppSettings.
            adHelperBuilder.personalizedAdsDisabled = true
            adHelperBuilder.windowManager = this.windowManager
            adHelperBuilder.lifecycleOwner = this.viewLifecycleOwner
            adHelperBuilder.buildAndInitalize()
        }

        // Every observer below uses viewLifecycleOwner. They are removed when the view is
        // destroyed and re-added the next time this method runs, so a recreated view does not
        // receive duplicate callbacks.
        viewModel?.let { viewModel ->
            // observe view model -- search results
            viewModel.searchResults.observe(viewLifecycleOwner, Observer { searchResults ->
                this@LawFragment.lawFragmentAdapter?.searchResults = searchResults
            })

            // observe view model -- history add
            viewModel.selectedLaw.observe(viewLifecycleOwner, HistoryObserver(viewModel, this))

            // observe view model -- law norms
            viewModel.lawNorms.observe(viewLifecycleOwner, Observer { lawNorms ->
                setupRecyclerView(lawNorms)
            })

            // observe view model -- details
            viewModel.lawDetails.observe(viewLifecycleOwner, Observer { lawDetails ->
                this@LawFragment.bottomSheetAdapter?.let { adapter ->
                    adapter.lawInfo = lawDetails
                    // Position 0 of the bottom sheet adapter holds the law details. Position 1 is
                    // refreshed for the assets, their count and the law, so these indexes must
                    // match the adapter's item order.
                    adapter.notifyItemChanged(0)
                }
            })
            // An asset list update and an asset count update both refresh row 1, the same row
            // HistoryObserver refreshes for the selected law.
            viewModel.lawAssets.observe(viewLifecycleOwner, Observer { assets ->
                this@LawFragment.bottomSheetAdapter?.let { adapter ->
                    adapter.assets = assets
                    adapter.notifyItemChanged(1)
                }
            })
            // A count can arrive separately from the list, so each one sets only its own field
            // before the shared row is redrawn.
            viewModel.lawAssetCount.observe(viewLifecycleOwner, Observer { assetCount ->
                this@LawFragment.bottomSheetAdapter?.let { adapter ->
                    adapter.assetCount = assetCount
                    adapter.notifyItemChanged(1)
                }
            })

            // observe view model -- label selection
            viewModel.labelSelectEvent.observe(viewLifecycleOwner, LabelSelectObserver(viewModel, this))

            // observe view model -- law shortcut creation
            viewModel.pinShortcutEvent.observe(viewLifecycleOwner, Observer {
                // The event payload is cast to LawEntity, so any other payload type throws
                // ClassCastException. context!! throws if the fragment has been detached when the
                // event arrives.
                val lawDisplayData2 = it as LawEntity
                val appContext = this@LawFragment.context!!

                // Support is checked again at event time, even though the view model was already
                // told the result. The pin request is silently skipped when it is unsupported.
                if(ShortcutManagerCompat.isRequestPinShortcutSupported(appContext))
                {
                    // This intent opens LawActivity for the same law, built from the entity's
                    // identifier and abbreviation.
                    val targetIntent
                            = LawActivity.createIntent(appContext,
                                                        LawNormIdentifier(lawDisplayData2),
                                                        lawDisplayData2.abbreviation)
                    // Shortcut intents need an action. VIEW is set with an empty data Uri on both
                    // intents.
                    targetIntent.action = "android.intent.action.VIEW"
                    targetIntent.data = Uri.EMPTY

                    val shortcutIcon = IconCompat.createWithResource(appContext, R.mipmap.pinning_shortcut_law_icon)
                    // The id is built from provider and law, so the same law always maps to the
                    // same shortcut id. For providerId "a" and law id 42 it is "a_42".
                    val shortcutId = String.format("%s_%s", lawDisplayData2.providerId, lawDisplayData2.id)

                    // In a multi-intent shortcut, the last intent is what the user sees and the
                    // earlier ones form the back stack. Launching the shortcut therefore shows the
                    // law with MainActivity beneath it, cleared to the top.
                    val pinShortcutIntent =
                            Intent("android.intent.action.VIEW", Uri.EMPTY,
                                    appContext, MainActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    // The abbreviation is the short label and the full name is the long label.
                    val shortcutInfo = ShortcutInfoCompat.Builder(appContext, shortcutId)
                            .setShortLabel(lawDisplayData2.abbreviation)
                            .setLongLabel(lawDisplayData2.name)
                            .setIcon(shortcutIcon)
                            .setIntents(arrayOf(pinShortcutIntent, targetIntent))
                            .build()

                    // The null callback means no notice comes back when the user accepts or
                    // declines the pin.
                    ShortcutManagerCompat.requestPinShortcut(appContext, shortcutInfo, null)
                }
            })

            // observe view model -- download permission request
            viewModel.acceptDownloadEvent.observe(viewLifecycleOwner, Observer { downloadInfo ->
                val context = this@LawFragment.context ?: return@Observer

                // Builds the confirmation dialog for a download. It reuses the local context
                // captured above, so a detached fragment shows nothing.
                val builder = MaterialAlertDialogBuilder(context)
                builder.setTitle(android.R.string.dialog_alert_title)
                builder.setMessage(R.string.fragment_law_dialog_accept_download_text)

                // The custom view holding the size text is only added when a size estimate exists.
                // The later lookup is guarded by the same condition.
                if(downloadInfo.estimatedDownloadSize != null)
                {
                    builder.setView(R.layout.dialog_alert_download_permission)
                }

                with(builder)
                {
                    // Both buttons share one listener class that carries downloadInfo: the
                    // positive button is created with 0 and the negative with 1. Cancelling the
                    // dialog goes to CancelCallback with the same downloadInfo.
                    setPositiveButton(android.R.string.yes, SecondDialogClickListener(0, downloadInfo))
                    setNegativeButton(android.R.string.no, SecondDialogClickListener(1, downloadInfo))
                    setOnCancelListener(CancelCallback(downloadInfo))
                }
                // The dialog must be shown before its views are looked up, because the content
                // view is only inflated when the dialog is shown.
                val dialog = builder.show()

                if(downloadInfo.estimatedDownloadSize != null)
                {
                    // findViewById can return null if the layout lacks the id, so the text is only
                    // set when the view exists.
                    val downloadSizeInfoTextView = dialog.findViewById<TextView>(R.id.dialog_alert_download_permission_download_size)
                    if(downloadSizeInfoTextView != null)
                    {
                        // formatFileSize turns the byte count into a short, locale-dependent
                        // string with units. The !! is covered by the non-null check above.
                        downloadSizeInfoTextView.text =
                                Formatter.formatFileSize(
                                        context,
                                        downloadInfo.estimatedDownloadSize!!.toLong()
                                )
                    }
                }
            })

            // observe view model -- error message
            viewModel.errorEvent.observe(viewLifecycleOwner, Observer {

                // After onDestroyView the binding is gone, so an error arriving then is ignored.
                val binding = this.binding ?: return@Observer

                // The payload is cast to a nullable LawLoadError. A payload of any other type
                // throws ClassCastException.
                val errorMessageId = it as LawFragmentViewModel.LawLoadError?

                val errorMessage: String
                // A null error is shown with the same general message as GENERAL_ERROR.
                if(errorMessageId == null)
                {
                    errorMessage = getString(R.string.fragment_law_error_message_general, lawDisplayName)

                }else{
                    // This when is used as an expression without else, so it must name every
                    // LawLoadError constant. Adding a constant will not compile until a branch is
                    // added here.
                    errorMessage = when(errorMessageId)
                    {
                        LawFragmentViewModel.LawLoadError.GENERAL_ERROR -> {
                            getString(R.string.fragment_law_error_message_general, lawDisplayName)
                        }
                        LawFragmentViewModel.LawLoadError.DOWNLOAD_NO_NETWORK -> {
                            getString(R.string.fragment_law_error_message_no_network, lawDisplayName)
                        }
                        LawFragmentViewModel.LawLoadError.DOWNLOAD_NO_ALLOWED_NETWORK -> {
                            getString(R.string.fragment_law_error_message_no_allowed_network, lawDisplayName)
                        }
                        LawFragmentViewModel.LawLoadError.DOWNLOAD_USER_ABORT -> {
                            getString(R.string.fragment_law_error_message_user_abort, lawDisplayName)
                        }
                    }
                }
                // Each message includes lawDisplayName, which comes from the arguments and is read
                // near the end of onActivityCreated.
                binding.setErrorMessage(errorMessage)
            })

            // observe view model -- eventMessage
            viewModel.lawEvent.observe(viewLifecycleOwner, Observer {

                val eventMessage: String
                // A null event still produces a snackbar, but with empty text.
                val layoutEvent = it as LawFragmentViewModel.LawEvent?

                if(layoutEvent == null) eventMessage = ""
                else{
                    // Like the error mapping, this exhaustive when must cover every LawEvent
                    // constant.
                    eventMessage = when(layoutEvent)
                    {
                        LawFragmentViewModel.LawEvent.DOWNLOADED -> { getString(R.string.fragment_law_event_law_downloaded, lawDisplayName ) }
                        LawFragmentViewModel.LawEvent.UPDATED -> { getString(R.string.fragment_law_event_law_updated, lawDisplayName ) }
                    }
                }
                // Returns without a snackbar when the fragment has no view.
                val layoutView = this@LawFragment.view ?: return@Observer

                // show event via snackbar
                Snackbar.make(layoutView, eventMessage, Snackbar.LENGTH_LONG).let{ snackbar ->
                    snackbar.setAnchorView(this.binding?.fragmentLawAd)
                    // Anchoring to the ad view makes the snackbar appear above the banner instead
                    // of covering it.
                    snackbar.show()
                }
            })
        }

        // [HACK] if pinning shortcuts is not supported, strip away the 'pin shortcut' button
        val appContext = context
        // Child index 2 of the FAB container is removed, so the pin button must stay the third
        // child in the layout. Reordering the container would remove a different view.
        if(appContext != null && !ShortcutManagerCompat.isRequestPinShortcutSupported(appContext))
        {
            this.binding?.fragmentLawFabContainer?.removeViewAt(2)
        }

        // fetch initial colors from apps design-system
        context?.let { ctx ->
            ctx.obtainStyledAttributes(
                    TypedValue().data,
                    intArrayOf(
                            R.attr.colorPrimary,
                            R.attr.fragment_law_bottom_toolbar_color
                    )
            ).let{
                // Index 0 is the primary color and index 1 the bottom toolbar color, matching the
                // order of the attribute array. A missing attribute yields 0. onSlide blends
                // between these two values.
                this.colorPrimary = it.getColor(0, 0)
                this.colorSecondary = it.getColor(1, 0)
                it.recycle()
            }
        }

        context?.let {context ->
            // init bottomSheet adapter
            val resources = context.resources
            val metrics = resources.displayMetrics
            // Converts 64 dp to pixels. At 320 dpi the factor is 320 / 160 = 2, so the icon size
            // is 128 px.
            val iconSize = (64 * (metrics.densityDpi / 160f)).toInt()

            // The adapter is stored and attached only when a context exists. Without one, the
            // observers above find no bottom sheet adapter and skip their updates.
            val adapter = LawBottomSheetAdapter(dateTimeFormatService, iconSize)

            // attach detail action listener
            adapter.assetClicks.observe(viewLifecycleOwner, AssetOpener(context, this))

            // attach norm click action
            adapter.lawClicks.observe(viewLifecycleOwner, AssetListOpener(adapter, context, this))

            // store adapter reference
            this.bottomSheetAdapter = adapter

            // attach adapter to view
            this.binding?.fragmentLawBottomSheetContainerRecyclerView?.adapter = this.bottomSheetAdapter
        }

        // restore search query
        savedInstanceState?.let {
            // The query is restored here, before onCreateOptionsMenu reads it to re-expand the
            // search view, and before setupRecyclerView checks it to start the adapter in search
            // mode.
            this.searchQuery = it.getString(STATE_SEARCH_QUERY, null)
        }

        // Both argument keys are required. A missing bundle or key fails fast with
        // IllegalStateException instead of loading nothing.
        val arguments = this.arguments
                ?: throw IllegalStateException("Arguments might not be null. Keys lawFragment_lawNormIdentifier and lawFragment_lawDisplayName must be supplied.")


        run {
            // Deserialize LawNormIdentifier args object
            val gson = Gson()
            // The identifier travels as a JSON string, so callers must serialize it with Gson in
            // the same shape.
            val json = arguments.getString("lawFragment_lawNormIdentifier")
                    ?: throw IllegalStateException("Argument lawFragment_lawNormIdentifier must be supplied")
            // Malformed JSON makes Gson throw, so the load below never starts.
            val data: LawNormIdentifier = gson.fromJson(json, LawNormIdentifier::class.java)

            // set local references
            this.lawNormItemIdentifier = data
        }

        // The display name is read after the identifier, so a missing identifier is reported
        // first.
        this.lawDisplayName = arguments.getString("lawFragment_lawDisplayName")
                ?: throw IllegalStateException("Argument lawFragment_lawDisplayName must be supplied.")

        // update view model
        this.lawNormItemIdentifier?.let {
            // The load starts with false. The update menu item makes the same call with true.
            viewModel?.loadLaw(it, false)
        }

        // set subtitle
        val mainActivity1 = activity as AppCompatActivity
        // This subtitle comes from the arguments. HistoryObserver later replaces it with the
        // loaded law's abbreviation.
        mainActivity1.supportActionBar?.subtitle = this.lawDisplayName

        // pass the law name to the binding
        val internalBinding = this.binding
        // Passes the name to the layout, where the binding expressions use it.
        internalBinding?.setLawDisplayName(this.lawDisplayName)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        // The menu is inflated on every call, and the listeners below are attached to the freshly
        // created views each time.
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_law, menu)

        /* init search view */
        val searchMenuItem = menu.findItem(R.id.fragment_law_menu_search)
        // Expanding and collapsing the search item switches the norm adapter between search mode
        // and the normal list.
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener
        {
            // Hides the fast scroller while searching. Returning true lets the item expand.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean
            {
                // hide fast scroller
                this@LawFragment.binding?.fragmentLawRecyclerViewFastScroller?.visibility = View.GONE
                this@LawFragment.lawFragmentAdapter?.searchMode = true

                return true
            }

            // Restores the fast scroller and the normal list. Returning true lets the item
            // collapse.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean
            {
                // show fast scroller
                this@LawFragment.binding?.fragmentLawRecyclerViewFastScroller?.visibility = View.VISIBLE
                this@LawFragment.lawFragmentAdapter?.searchMode = false

                return true
            }
        })

        // attach search change listener
        val searchView = searchMenuItem.actionView as SearchView
        // The hint names the law being searched, using the display name from the arguments.
        searchView.queryHint = getString(R.string.fragment_law_menu_search_law_hint, this.lawDisplayName)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener
        {
            // Text changes are forwarded only after setup has set listenForSearchQueryChanges.
            // Changes fired by the search view while it is being built and expanded are ignored,
            // so only real text reaches the view model. Null text is never stored.
            override fun onQueryTextChange(newText: String?): Boolean
            {
                if(listenForSearchQueryChanges && newText != null)
                {
                    searchQuery = newText
                    viewModel?.searchQuery?.value = newText
                }

                // Returning true marks the change as handled.
                return true
            }

            // Submitting triggers no extra search, because every text change has already been
            // forwarded.
            override fun onQueryTextSubmit(query: String?): Boolean
            {
                // consume submit
                return true
            }
        })

        // A restored non-blank query re-expands the search item first. The flag is switched on
        // only afterwards, so the setQuery call is the one change that reaches the view model.
        val searchQuery = this.searchQuery
        if(!searchQuery.isNullOrBlank())
        {
            searchMenuItem.expandActionView()
            this.listenForSearchQueryChanges = true
            searchView.setQuery(this.searchQuery, true)
        }else{
            // With no saved query the flag is enabled at once, so the first user input is
            // forwarded.
            this.listenForSearchQueryChanges = true
        }
    }

    /**
     * Builds the binding and attaches every listener that needs only the binding. The binding is
     * stored at the end, where onActivityCreated later reads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // inflate view
        val internalBinding = LawFragmentBinding.inflate(inflater, container, false)

        // animate layout changes on rebind
        internalBinding.addOnRebindCallback(BindingCallback(internalBinding))

        // init recycler view
        internalBinding.fragmentLawRecyclerView.layoutManager = LinearLayoutManager(context)
        // The bottom sheet list gets its own vertical layout manager. Its adapter is attached
        // later, in onActivityCreated.
        internalBinding.fragmentLawBottomSheetContainerRecyclerView.layoutManager = LinearLayoutManager(context)

        val context = context
        if (context != null) {
            val resources = context.resources
            val metrics = resources.displayMetrics
            val dpi = metrics.densityDpi
            val dp = 8
            // DENSITY_DEFAULT is 160, so at 480 dpi the factor is 3 and the 8 dp spacing becomes
            // 24 px.
            val pixelPerDp: Float = dpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()
            val spaceInPixels = (dp * pixelPerDp).toInt()

            // add spacing for bottom sheet list items
            val itemDecoration = SpacingItemDecoration(0, spaceInPixels, 0, 0)
            // The decoration is added only when a context exists. Without one, the bottom sheet
            // items have no extra spacing.
            internalBinding.fragmentLawBottomSheetContainerRecyclerView.addItemDecoration(itemDecoration)
        }


        // toggle bottom sheet on toolbar navigation click
        internalBinding.fragmentLawBottomSheetContainerToolbar.setNavigationOnClickListener(ActionClickListener(TOGGLE_COLLAPSE_BOTTOM_SHEET, internalBinding))

        // register bottom sheet behavior
        val behaviour = BottomSheetBehavior.from(internalBinding.fragmentLawBottomSheetContainer)

        // update toolbar color and icon on bottom sheet changes
        behaviour.setBottomSheetCallback(BottomSheetStateCallback(internalBinding, this))

        // configure offset listener for fabs
        internalBinding.fragmentLawAppBar.addOnOffsetChangedListener(AppBarOffsetListener(internalBinding, this))

        // reload law on primary button click
        internalBinding.fragmentLawErrorView.setPrimaryButtonOnClickListener(ActionClickListener(REAPPLY_LAW, this))

        // store reference
        this.binding = internalBinding
        // Returns the root of the binding assigned on the previous line.
        return this.binding?.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when(item.itemId)
        {
            R.id.fragment_law_menu_search_settings -> {
                // The search settings dialog is shown as a child fragment in LAW_SEARCH mode.
                SearchSettingsDialogFragment.newInstance(SearchMode.LAW_SEARCH)
                        .show(childFragmentManager, null)

                return true
            }

            // The update runs only when a previous load request exists and canUpdateLaw is exactly
            // true. A null value counts as false. The item is reported as handled either way.
            R.id.fragment_law_menu_update_law -> {
                viewModel?.let { viewModel ->
                    val identifier = viewModel.lastSearchRequest
                    if (identifier != null && viewModel.canUpdateLaw.value == true) {
                        viewModel.loadLaw(identifier, true)
                    }
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Saving a null query is allowed. The restore code then reads null and the search view stays
     * collapsed.
     */
    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_SEARCH_QUERY, searchQuery)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    //
    //
    //  PRIVATE INSTANCE HELPERS
    //
    //

    /**
     * Creates the adapter for the law norms and attaches it to the recycler view and its fast scroller.
     */
    private fun setupRecyclerView(lawNormEntities: List<LawNorm>)
    {
        // A new adapter is built for each lawNorms emission and replaces the previous one, so any
        // state it needs is copied in below.
        val adapter = LawNormAdapter(lawNormEntities)
        // Norm clicks are handled by NormClickAction, which gets both the adapter and this
        // fragment.
        adapter.onItemClickListener = NormClickAction(adapter, this)

        binding?.fragmentLawRecyclerView?.adapter = adapter
        // Replays the recycler view's layout animation for the new list.
        binding?.fragmentLawRecyclerView?.scheduleLayoutAnimation()

        binding?.fragmentLawRecyclerViewFastScroller?.let { fastScroller ->
            val recyclerView = binding?.fragmentLawRecyclerView
            if (recyclerView != null)
            {
                // The adapter also serves as the section indexer, so the fast scroller labels come
                // from the same norms.
                fastScroller.setSectionIndexer(adapter)
                fastScroller.attachRecyclerView(recyclerView)

                // keep fast scroller above the bottom sheet toolbar
                context?.let { ctx ->
                    val styledAttributes = ctx.obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.actionBarSize))
                    val actionBarSize = styledAttributes.getDimensionPixelSize(0, 0)
                    styledAttributes.recycle()

                    val spaceInPixels = (8 * (ctx.resources.displayMetrics.densityDpi / 160f)).toInt()
                    val params = fastScroller.layoutParams as CoordinatorLayout.LayoutParams
                    // The bottom margin is the action bar size plus 8 dp. With a 56 dp bar at a
                    // factor of 2, that is 112 + 16 = 128 px.
                    params.bottomMargin = actionBarSize + spaceInPixels
                }
            }
        }

        // Copies the view model's current norms into the new adapter. setItems runs only when the
        // adapter is not in search mode.
        viewModel?.lawNorms?.value?.let { lawNorms ->
            adapter.lawNormEntities = lawNorms
            if (!adapter.searchMode) {
                adapter.setItems(lawNorms)
            }
        }

        // Carries over the current search results, so a rebuild during a search keeps showing
        // them.
        viewModel?.searchResults?.value?.let { searchResults ->
            adapter.searchResults = searchResults
        }

        // A restored, non-blank query starts the new adapter in search mode, matching the
        // re-expanded search view.
        if (!searchQuery.isNullOrBlank()) {
            adapter.searchMode = true
        }

        // Stored so the search listeners and the search results observer reach the current adapter
        // instead of a replaced one.
        this.lawFragmentAdapter = adapter
    }

    //
    //  PRIVATE STATIC DECLARATIONS
    //

    private class BindingCallback(private val binding: LawFragmentBinding)
        : OnRebindCallback<LawFragmentBinding>()
    {
        /**
         * Runs before each rebind. It animates layout changes in the root, but not RecyclerViews
         * or their children, because their contents animate themselves.
         */
        override fun onPreBind(changedBinding: LawFragmentBinding): Boolean
        {
            // animate layout changes, but leave recycler views and their children out
            val dynamicBinding = AutoTransition()
                    .excludeChildren(RecyclerView::class.java, true)
                    .excludeTarget(RecyclerView::class.java, true)
            TransitionManager.beginDelayedTransition(this.binding.root as ViewGroup, dynamicBinding)

            // Returning true lets the rebind go ahead.
            return true
        }
    }

    /**
     * The type of context depends on actionType: REAPPLY_LAW expects the LawFragment and
     * TOGGLE_COLLAPSE_BOTTOM_SHEET expects the LawFragmentBinding. Pairing an action with the
     * wrong object throws ClassCastException on click.
     */
    private class ActionClickListener(private val actionType: Int, private val context: Any) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            when (actionType)
            {
                // fab reapply action
                REAPPLY_LAW -> {
                    val fragment = this.context as LawFragment
                    val viewModel = fragment.viewModel
                    if (viewModel != null) {
                        // Retries the last load request with false, the same flag as the first
                        // load. Nothing happens if no request has been made yet.
                        viewModel.lastSearchRequest?.let {
                            viewModel.loadLaw(it, false)
                        }
                    }
                }
                TOGGLE_COLLAPSE_BOTTOM_SHEET -> {
                    val binding = this.context as LawFragmentBinding
                    val bottomDrawerBehaviour = BottomSheetBehavior.from(binding.fragmentLawBottomSheetContainer)

                    // Any state other than expanded, including dragging, settling or hidden, leads
                    // to expanding the sheet.
                    if(bottomDrawerBehaviour.state == BottomSheetBehavior.STATE_EXPANDED)
                    {
                        bottomDrawerBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
                    }else{
                        bottomDrawerBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                else -> {
                    // Any action type other than the two constants throws on click.
                    throw NullPointerException()
                }
            }

        }

    }

    /**
     * A fresh label dialog opens for each event payload, which must be a LawEntity.
     */
    class LabelSelectObserver(
            val viewModel: LawFragmentViewModel,
            val fragment: LawFragment)
        : Observer<Any?>
    {
        override fun onChanged(law: Any?)
        {
            val lawDisplayData = law as LawEntity
            val labelSelectFragment = LawLabelSelectDialogFragment.newInstance(
                    lawDisplayData,
                    null
            )

            // The dismiss listener receives this observer and the law.
            labelSelectFragment.dismissListener = LawLoader(this, lawDisplayData)

            // Shown as a child fragment, so the dialog's lifetime follows this fragment.
            labelSelectFragment.show(fragment.childFragmentManager, null)
        }
    }

    /**
     * Updates the bottom sheet toolbar while the bottom sheet slides or changes its state.
     */
    private class BottomSheetStateCallback : BottomSheetBehavior.BottomSheetCallback
    {

        // bottomsheet color interpolator
        private val argbEvaluator = ArgbEvaluatorCompat.getInstance()

        private val binding: LawFragmentBinding
        private val fragment: LawFragment

        constructor(binding: LawFragmentBinding, fragment: LawFragment) : super(){
            this.binding = binding
            this.fragment = fragment
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float)
        {
            // interpolate toolbar color
            if (slideOffset >= 0.0 && slideOffset <= 1.0)
            {
                // Blends the two colors read in onActivityCreated. At offset 0 the result is
                // colorPrimary, at 1 it is colorSecondary, and at 0.5 each channel lies halfway
                // between them. Negative offsets are skipped, leaving the last color in place.
                val color: Int = this.argbEvaluator.evaluate(
                        slideOffset, this.fragment.colorPrimary, this.fragment.colorSecondary
                ) as Int

                this.binding.fragmentLawBottomSheetContainerToolbar.setBackgroundColor(color)
            }

        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {

            // A detached fragment has no context to load the drawables from, so the icon is left
            // unchanged.
            val context = this.fragment.context ?: return

            when (newState)
            {
                // Only the expanded and collapsed states change the icon. Dragging, settling and
                // hidden states keep the current one.
                BottomSheetBehavior.STATE_EXPANDED -> {
                    // expanded -> show close icon
                    this.binding.fragmentLawBottomSheetContainerToolbar.navigationIcon =
                            ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_down_white_24dp)
                }

                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // collapsed -> show open icon
                    this.binding.fragmentLawBottomSheetContainerToolbar.navigationIcon =
                            ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_up_white_24dp)
                }
            }
        }
    }

    /**
     * Attached in onCreateView and called on every app bar scroll step. It toggles the FABs and
     * moves the fast scroller.
     */
    private class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener
    {

        private val binding: LawFragmentBinding
        private val fragment: LawFragment

        constructor(binding: LawFragmentBinding, fragment: LawFragment) : super(){
            this.binding = binding
            this.fragment = fragment
        }
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // handle fab animations
            val btnArray = arrayOf(this.binding.fragmentLawFabLabel, this.binding.fragmentLawFabPin, this.binding.fragmentLawFabUpdate)
            for (fab in btnArray)
            {
                // The sum of the scroll range and the offset is the visible app bar height: the
                // offset is 0 when fully shown and minus the range when collapsed. With a range of
                // 300 and a container 120 px tall, an offset of -150 leaves 150, which is at least
                // 130, so the FABs show; an offset of -200 leaves 100, so they hide.
                if (appBarLayout.totalScrollRange + verticalOffset < this.binding.fragmentLawFabContainer.height + 10)
                {
                    // The pending-state checks stop a hide or show animation from restarting on
                    // every offset step.
                    if (!fab.isOrWillBeHidden) fab.hide()
                } else
                {
                    if (!fab.isOrWillBeShown) fab.show()
                }
            }

            // align fast scroller below the app bar
            val context = fragment.context
            if(context != null)
            {
                val params = this.binding.fragmentLawRecyclerViewFastScroller.layoutParams as CoordinatorLayout.LayoutParams
                // Keeps the fast scroller 8 dp below the visible app bar edge. With 150 px visible
                // at a factor of 2, the margin is 150 + 16 = 166 px.
                params.topMargin = appBarLayout.totalScrollRange + verticalOffset + (8 * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
            }
        }
    }

    private class HistoryObserver : Observer<Any?>
    {
        private val viewModel: LawFragmentViewModel
        private val fragment: LawFragment

        constructor(viewModel: LawFragmentViewModel, fragment: LawFragment) : super(){
            this.viewModel = viewModel
            this.fragment = fragment
        }

        override fun onChanged(law: Any?) {
            // The payload is cast to LawEntity. The abbreviation then replaces the subtitle set
            // from the arguments.
            val law2 = law as LawEntity
            val mainActivity = fragment.activity as AppCompatActivity
            val actionBar = mainActivity.supportActionBar

            //set subtitle
            actionBar?.subtitle = law2.abbreviation

            // add law to history
            val userLawEntry = UserLawNormEntity(law2, null)
            viewModel.logger.debug("AndroidXHistoryViewModelBase", "Attempting to add UserLawNormEntity %s to history.", userLawEntry.toString())
            // The history insert runs on the IO scheduler and its result is handled on the main
            // thread, both through HistoryAddTask created with 0 and 1. Failures go to
            // HistoryAddErrorConsumer. The subscription is added to the view model's disposables.
            viewModel.disposables.add(
                    Completable.fromAction(HistoryAddTask(0, viewModel, userLawEntry))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(HistoryAddTask(1, viewModel, userLawEntry), HistoryAddErrorConsumer(viewModel, userLawEntry))
            )

            fragment.bottomSheetAdapter?.let { adapter ->
                adapter.selectedLaw = law2
                // Row 1 of the bottom sheet is refreshed for the selected law, the same row the
                // asset observers refresh.
                adapter.notifyItemChanged(1)
            }
        }
    }

    companion object
    {

        //
        //
        //  PRIVATE STATIC HELPERS
        //
        //

        private const val STATE_SEARCH_QUERY = "lawFragment_searchQuery"

        // Action codes for ActionClickListener. Each code also decides which object type its
        // context argument must be.
        private const val REAPPLY_LAW = 0
        private const val TOGGLE_COLLAPSE_BOTTOM_SHEET = 1

    }


}
