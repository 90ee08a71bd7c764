/*
 * A view model from the app component's factory holds the list items, the loading flag, the
 * download question and errors. The fragment observes them through its view lifecycle and mirrors
 * them into the recycler view, progress bar, empty view, a yes/no dialog and a snackbar. The
 * adapter and binding live only as long as the view and are cleared in onDestroyView. Item clicks
 * go to LawListSelectionAction objects that share this fragment, and a selection runs in an
 * ActionMode whose title shows the selected count and whose end clears the adapter's selection.
 */
package de.drasatia.lawdroid.fragments.law.list

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BaseViewHolder
import app.analytics.AnalyticsTracker
import app.di.factory.LawListViewModel
import app.factory.CancelCallback
import app.recyclerview.selection.SelectableAdapter
import app.lawdroid.ui.databinding.FragmentLawListBinding
import app.lawdroid.ui.databinding.FragmentLawListItemLawBinding
import app.lawdroid.ui.databinding.FragmentLawListItemTrendingLawsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import de.drasatia.lawdroid.Lawdroid
import de.drasatia.lawdroid.R
import unnamed.LawListSelectionAction
import unnamed.SecondDialogClickListener

/**
 * The laws of one law provider (argument LawListFragment_initialSelveRaId, or the first provider),
 * with its trending laws above them; the law list is downloaded first when needed. A tap opens a
 * law, a long tap starts selecting laws.
 */
class LawListFragment : Fragment(), ActionMode.Callback {

    @JvmField
    var actionMode: ActionMode? = null
    /**
     * Null before onActivityCreated and after onDestroyView, so callers going through adapterOf
     * must handle null.
     */
    var adapter: LawListAdapter? = null
    /**
     * Assigned in onActivityCreated from the app component; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trackingService: AnalyticsTracker
    private var binding: FragmentLawListBinding? = null
    private var viewModel: LawListViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentLawListBinding.inflate(inflater, container, false)
        // A vertical linear list; the adapter is attached later, in onActivityCreated, once the
        // view model exists.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        this.binding = binding
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Requires an attached activity whose application is Lawdroid; otherwise the cast throws.
        val component = (activity?.application as Lawdroid).component
        trackingService = component.analyticsTrackerProvider.get()
        // The view model is scoped to this fragment, so it and its state survive a configuration
        // change, and the recreated view picks up the current values.
        val viewModel = ViewModelProviders.of(this, component.viewModelFactoryProvider.get()).get(LawListViewModel::class.java)
        this.viewModel = viewModel

        val adapter = LawListAdapter()
        // The same action class serves both taps and long taps, told apart by the first argument;
        // both instances hold this fragment.
        val clickAction = LawListSelectionAction(0, this)
        val longClickAction = LawListSelectionAction(1, this)
        adapter.onItemClickListener = { view, position -> clickAction.invoke(view, position) }
        adapter.onItemLongClickListener = { view, position -> longClickAction.invoke(view, position) }
        this.adapter = adapter
        binding?.recyclerView?.adapter = adapter

        // Observers are bound to viewLifecycleOwner, so they stop with the view and are registered
        // afresh for each new view.
        viewModel.listItems.observe(viewLifecycleOwner, Observer { items ->
            adapter.items = items
            // The empty view waits for the first load. For example, an empty list that arrives
            // before lawListInitiallyLoaded is set leaves the empty message hidden.
            binding?.emptyView?.visibility = if (items.isEmpty() && viewModel.lawListInitiallyLoaded) View.VISIBLE else View.GONE
        })
        // A null loading value counts as not loading.
        viewModel.showLoadingIndicator.observe(viewLifecycleOwner, Observer { loading ->
            binding?.progressBar?.visibility = if (loading == true) View.VISIBLE else View.GONE
        })
        // The positive and negative buttons share one listener class, told apart by the first
        // argument, and cancelling has its own callback; all three hold the same downloadInfo.
        viewModel.requestAcceptLawListDownload.observe(viewLifecycleOwner, Observer { downloadInfo ->
            val context = context ?: return@Observer
            MaterialAlertDialogBuilder(context)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.fragment_law_dialog_accept_download_text)
                    .setPositiveButton(android.R.string.yes, SecondDialogClickListener(0, downloadInfo))
                    .setNegativeButton(android.R.string.no, SecondDialogClickListener(1, downloadInfo))
                    .setOnCancelListener(CancelCallback(downloadInfo))
                    .show()
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            // Without a view there is nothing to anchor the snackbar to, so the error is dropped.
            val view = view ?: return@Observer
            Snackbar.make(view, R.string.fragment_law_list_error, Snackbar.LENGTH_LONG).show()
        })

        // The provider is set once per view model, which loads its laws and trending laws.
        if (viewModel.selveRaId == null) {
            // An argument wins over the view model's first provider. With no argument and
            // providers a and b, a is chosen; with neither, selveRaId stays null and this block
            // runs again on the next onActivityCreated.
            viewModel.selveRaId = arguments?.getString(ARG_INITIAL_SELVERA_ID)
                    ?: viewModel.lawProviders.value?.firstOrNull()?.providerId
            viewModel.downloadOrUpdateLaws()
            viewModel.loadTrendingLaws()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends any open selection while the adapter still exists, so the onDestroyActionMode that
        // finish triggers can still clear the selection.
        closeActionMode(this)
        // Dropping the adapter and binding keeps the fragment from holding on to the old view
        // while it has none.
        adapter = null
        binding = null
    }

    /**
     * Accepts every start. No menu items are added here, so onActionItemClicked has nothing to
     * handle and returns false.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // The title shows the selected count, or 0 once the adapter is gone; it is refreshed each
        // time the mode is invalidated.
        mode.title = getString(R.string.fragment_law_list_selected, adapter?.getSelectedItemCount() ?: 0)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) {
        // Runs both when the user closes the mode and through finish, so the field and the
        // selection are reset on every path.
        actionMode = null
        adapter?.clearSelections()
    }

    /**
     * Laws, the trending laws and the divider above all laws, each in its own layout.
     */
    class LawListAdapter : SelectableAdapter<BaseViewHolder<ViewDataBinding>, LawListViewModel.LawListFragmentViewModelListItem>() {

        /**
         * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
         * directly. An item with a law becomes a law row, an item flagged isAllLawsDivider becomes
         * the divider, and anything else becomes the trending row.
         */
        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return when {
                item.lawEntity != null -> R.layout.fragment_law_list_item_law
                item.isAllLawsDivider -> R.layout.fragment_law_list_item_divider_all_laws
                else -> R.layout.fragment_law_list_item_trending_laws
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewDataBinding> {
            // The concrete binding class follows from the layout that the view type names.
            val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
            val holder = BaseViewHolder(binding)
            // Listeners are attached once per created holder, not on every bind.
            attachOnItemClickListener(binding.root, holder)
            attachOnItemLongClickListener(binding.root, holder)
            return holder
        }

        override fun onBindViewHolder(holder: BaseViewHolder<ViewDataBinding>, position: Int) {
            val item = getItem(position)
            val binding = holder.binding
            if (binding is FragmentLawListItemLawBinding) {
                binding.setAbbreviation(item.lawEntity?.abbreviation)
                binding.setName(item.lawEntity?.name)
                // Selection is shown through isActivated, read from selectedItems with false as
                // the default. It is set on every bind because rows are recycled.
                binding.root.isActivated = selectedItems.get(position, false)
            } else if (binding is FragmentLawListItemTrendingLawsBinding) {
                // Trending laws are shown as abbreviations joined by commas: laws A and B give "A,
                // B". The text is null when the item has no trending laws.
                binding.setTrendingLaws(item.trendingLaws?.joinToString(", ") { it.abbreviation })
            }
            // Applies the new values at once, so the row has its content before it is measured
            // rather than on the next frame.
            binding.executePendingBindings()
        }
    }

    companion object {
        private const val ARG_INITIAL_SELVERA_ID = "LawListFragment_initialSelveRaId"

        /**
         * Static for Java callers; returns null once the view is destroyed.
         */
        @JvmStatic
        fun adapterOf(fragment: LawListFragment): LawListAdapter? = fragment.adapter

        @JvmStatic
        fun closeActionMode(fragment: LawListFragment) {
            // finish leads to onDestroyActionMode, which clears the adapter's selection and resets
            // the field.
            fragment.actionMode?.finish()
            fragment.actionMode = null
        }
    }
}
