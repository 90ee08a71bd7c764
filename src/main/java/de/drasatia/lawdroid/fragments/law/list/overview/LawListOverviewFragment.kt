/*
 * Hosts one child fragment at a time and switches it from a bottom navigation with three tabs: a
 * provider grid, a law list and law categories. Every swap goes through addFragment, which records
 * the child in currentFragment. onSaveInstanceState stores that child and the selected tab, and
 * onActivityCreated restores them. Choosing a provider in the grid opens a list preset to that
 * provider's id and then moves the tab highlight; skipFragmentAdding stops the navigation listener
 * from replacing that list.
 */
package de.drasatia.lawdroid.fragments.law.list.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import app.settings.AppSettings
import common.app.base.core.law.LawProviderInfo
import app.databinding.bindings.LawListOverviewFragmentBinding
import app.di.AppComponent
import de.drasatia.lawdroid.fragments.law.category.list.LawCategoryListFragment
import de.drasatia.lawdroid.fragments.law.list.LawListFragment
import de.drasatia.lawdroid.fragments.law.provider.SelveRaGridListFragment
import de.jalravan.android.core.fb.ads.AMobBannerAdHelper
import de.jalravan.android.core.lifecycle.AutoClearViewProperty

/**
 * Fragment that switches between the law provider grid, the law list and the law categories
 * by a bottom navigation.
 */
class LawListOverviewFragment : Fragment(), SelveRaGridListFragment.OnSelveRaSelectedListener {

    private var binding by AutoClearViewProperty<LawListOverviewFragmentBinding>()

    private var aMobBannerAdHelper: AMobBannerAdHelper? by AutoClearViewProperty()
    internal lateinit var lawdroidConfiguration: AppSettings
    internal lateinit var windowManager: WindowManager

    private var currentFragment: Fragment? = null

    // Set when the law list is opened from the provider grid, so the navigation listener does not add another fragment
    private var skipFragmentAdding = false

    /**
     * Called by the grid. The flag must be set before selectedItemId changes, because that change
     * fires the navigation listener, which then only clears the flag and accepts the tab instead
     * of adding a list with no provider.
     */
    override fun onSelveRaSelected(selectedProvider: LawProviderInfo) {
        skipFragmentAdding = true
        val listFragment = LawListFragment()
        listFragment.arguments = Bundle().apply {
            putString("LawListFragment_initialSelveRaId", selectedProvider.id)
        }
        addFragment(listFragment)
        // Guarded by binding?, so without a view the list is still shown but the tab highlight is
        // not moved.
        binding?.let {
            it.fragmentLawListOverviewBottomNavigationView.selectedItemId = R.id.menu_fragment_law_list_overview_law_list
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The casts throw ClassCastException if the application is not Lawdroid or its component
        // is not AppComponent.
        val injector = (activity?.application as Lawdroid).component as AppComponent
        lawdroidConfiguration = injector.lawdroidConfigurationProvider.get()
        windowManager = injector.windowManagerProvider.get()

        // The tab is restored here, before the listener below is installed, so it only updates the
        // highlight and does not replace the restored child.
        savedInstanceState?.let { instanceState ->
            if (instanceState.containsKey(SAVE_KEY_SELECTED_ITEM_ID)) {
                binding?.fragmentLawListOverviewBottomNavigationView?.selectedItemId = instanceState.getInt(SAVE_KEY_SELECTED_ITEM_ID)
            }

            if (instanceState.containsKey(SAVE_KEY_FRAGMENT)) {
                currentFragment = childFragmentManager.getFragment(instanceState, SAVE_KEY_FRAGMENT)
            }
        }

        binding?.let { currentBinding ->
            val adBannerContainer = currentBinding.fragmentLawListOverviewAd
            val adHelperBuilder = AMobBannerAdHelper.Builder(adBannerContainer)
            adHelperBuilder.adsDisabled = lawdroidConfiguration.isAdsDisabled
            // Ads follow the settings switch, but personalized ads are turned off in every case.
            adHelperBuilder.personalizedAdsDisabled = true
            adHelperBuilder.windowManager = windowManager
            adHelperBuilder.lifecycleOwner = viewLifecycleOwner
            adHelperBuilder.buildAndInitalize()

            currentBinding.fragmentLawListOverviewBottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
                if (skipFragmentAdding) {
                    skipFragmentAdding = false
                    return@setOnNavigationItemSelectedListener true
                }
                when (menuItem.itemId) {
                    R.id.menu_fragment_law_list_overview_categories -> {
                        addFragment(LawCategoryListFragment())
                        true
                    }
                    R.id.menu_fragment_law_list_overview_law_list -> {
                        val listFragment = LawListFragment()
                        listFragment.arguments = Bundle().apply {
                            // A null id opens the list without a preselected provider, unlike the
                            // grid path, which passes the chosen id.
                            putString("LawListFragment_initialSelveRaId", null)
                        }
                        addFragment(listFragment)
                        true
                    }
                    R.id.menu_fragment_law_list_overview_law_packages -> {
                        addFragment(SelveRaGridListFragment().also { fragment ->
                            fragment.listener = this
                        })
                        true
                    }
                    else -> false
                }
            }
        }

        // On a first start nothing was restored, so the provider grid is shown.
        if (currentFragment == null) {
            val selveRaGrid = SelveRaGridListFragment()
            selveRaGrid.listener = this
            addFragment(selveRaGrid)
        }

        // The listener is set by assignment rather than through arguments, so a grid restored by
        // the framework has lost it and needs it again. The local copy lets the smart cast work on
        // the var.
        val currentFragment = currentFragment
        if (currentFragment is SelveRaGridListFragment) {
            currentFragment.listener = this
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LawListOverviewFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-null child is stored, and the tab id is stored only while a binding exists.
        if (currentFragment != null) {
            childFragmentManager.putFragment(outState, SAVE_KEY_FRAGMENT, currentFragment!!)
        }
        binding?.let { it ->
            outState.putInt(SAVE_KEY_SELECTED_ITEM_ID, it.fragmentLawListOverviewBottomNavigationView.selectedItemId)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun addFragment(fragment: Fragment) {
        // The child is recorded before the transaction so that saving sees the new one. replace
        // leaves only this fragment in the container, and the transaction is not added to the back
        // stack.
        this.currentFragment = fragment

        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_law_list_overview_container, fragment)
            .commit()
    }

    companion object {
        private const val SAVE_KEY_FRAGMENT = "data_fragment"
        private const val SAVE_KEY_SELECTED_ITEM_ID = "data_selectedItemId"
    }

}
