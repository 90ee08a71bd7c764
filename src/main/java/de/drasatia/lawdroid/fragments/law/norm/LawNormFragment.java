/*
 * Shows one law norm as HTML in a WebView and, in the two-pane layout, adds a toolbar menu for
 * favourites, labels, pinning a shortcut, sharing and a quick-list popup. newInstance puts the law
 * as JSON and the norm id into the arguments. onCreate gets the persistence ViewModel,
 * onCreateView inflates the binding and sets up toolbar and WebView, and onActivityCreated reads
 * the arguments, takes dependencies from the application component, builds the LawNormViewModel
 * presenter and starts loading the norm on an io thread. The presenter answers through the
 * LawNormView callbacks: showLawNorm renders the page and stores the norm, onLawStateLoaded fills
 * the menu, and onQuickListLoaded keeps the entries for the popup.
 */
package de.drasatia.lawdroid.fragments.law.norm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import common.lib.android.util.logging.Logger;

import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.labels.select.LawLabelSelectDialogFragment;

import app.law.viewmodel.LawHistoryViewModelBase;
import app.ui.lawnorm.LawNormViewModel;
import app.ui.lawnorm.NormEventHolder;
import app.di.AppComponent;
import app.analytics.AnalyticsTracker;
import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.QuickListRepository;
import app.databinding.bindings.LawNormBinding;
import app.media.EventBus;
import download.SelveRaService;
import identifiers.LawNormIdentifier;
import identifiers.LawIdentifierFull;
import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import de.drasatia.lawdroid.core.data.entities.userpreferences.QuickListItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.persistence.LawNormFragmentPersistenceViewModel;
import app.settings.AppSettings;
import app.ui.lawnorm.NormShortcut;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class LawNormFragment extends Fragment implements LawNormViewModel.LawNormView {

    /**
     * Argument keys shared by newInstance, which writes them, and onActivityCreated, which reads
     * them back.
     */
    private static final String PARAM_LAW_DATA = "de.drasatia.lawdroid.fragments.law.norm.LawNormFragment.lawData";
    private static final String PARAM_LAW_NORM = "de.drasatia.lawdroid.fragments.law.norm.LawNormFragment.normId";

    /**
     * Created in onActivityCreated and cleared in onDestroy; null until then, which onDestroy
     * checks for.
     */
    public LawNormViewModel presenter;
    /**
     * Set in onCreateView and nulled in onDestroyView, so callbacks that arrive after the view is
     * gone must check it, as showLawNorm does.
     */
    public LawNormBinding binding;

    public AppSettings settings;
    public SelveRaService lawRepository;
    public LawRepository labelRepository;
    public LabelDao labelStore;
    public HistoryDao labelCache;
    public QuickListRepository quickListRepository;
    public Logger logger;
    public EventBus bookmarkStore;
    public AnalyticsTracker analytics;

    // if the two pane view should be shown or not
    public boolean twoPane;

    public LawEntity lawData;
    public long normId;
    /**
     * Set only by showLawNorm; every menu action reads this field, so the menu works on the norm
     * last shown, not on the norm passed to onLawStateLoaded.
     */
    public LawNorm norm;
    public LawNormFragmentPersistenceViewModel viewModel;

    /**
     * Filled by onQuickListLoaded; the quick-list popup indexes into it by menu order, so it must
     * be loaded before that menu item is used.
     */
    public List<QuickListItem> quickListEntries;

    /**
     * May stay null; it is only called when a quick-list entry belongs to the same law as the one
     * shown.
     */
    public NormActionListener listener;

    @Override
    public void onQuickListLoaded(final List<QuickListItem> quickListEntries) {
        this.quickListEntries = quickListEntries;
        // Only the two-pane toolbar has the menu inflated, so the item is looked up only then;
        // with zero entries the quick-list button is disabled.
        if(twoPane) binding.toolbar.getMenu().findItem(R.id.fragment_law_norm_menu_quicklist).setEnabled(quickListEntries.size() > 0);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initialise data
        if(!this.getArguments().containsKey(PARAM_LAW_DATA)) throw new IllegalArgumentException("Law data not available in arguments.");
        // JSON written by newInstance from a LawIdentifierFull is read back as a LawEntity, with
        // Gson filling the fields whose names match the JSON keys.
        this.lawData = new Gson().fromJson(this.getArguments().getString(PARAM_LAW_DATA), LawEntity.class);

        // Bundle.getLong would quietly return 0 for a missing key, so the key is checked first to
        // fail loudly instead.
        if(!this.getArguments().containsKey(PARAM_LAW_NORM)) throw new IllegalArgumentException("LawNormId not available in arguments.");
        this.normId = this.getArguments().getLong(PARAM_LAW_NORM);

        // inject dependencies
        final AppComponent component = ((Lawdroid) this.getActivity().getApplication()).component;
        // Each dependency comes from a provider on the application's component, so this must run
        // after the fragment is attached to its activity.
        this.settings = component.appSettingsProvider.get();
        this.lawRepository = component.selveRaServiceProvider.get();
        this.labelRepository = component.lawRepositoryProvider.get();
        this.labelStore = component.labelDaoProvider.get();

        this.labelCache = component.historyDaoProvider.get();
        this.quickListRepository = component.quickListRepositoryProvider.get();
        this.logger = component.logger;
        this.bookmarkStore = component.eventBusProvider.get();
        this.analytics = component.analyticsTrackerProvider.get();

        //initialise presenter
        this.presenter = new LawNormViewModel(
                this.getContext(),
                this.logger,
                this.lawRepository,
                this.labelStore,
                this.labelRepository,
                this.quickListRepository,
                this.labelCache,
                this.settings,
                this.lawData,
                this.normId,
                viewModel
                );
        // Registers this fragment as the view the presenter calls back, e.g. showLawNorm and
        // onLawStateLoaded.
        this.presenter.currentItem = this;
        // Needs the binding from onCreateView, which runs before onActivityCreated.
        this.binding.setViewModel(this.presenter);

        // load the norm in the background and hand the result to the presenter
        this.presenter.subscription = Single.fromCallable(this.presenter::loadLawNorm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.presenter::onLawNormLoaded, this.presenter::onLoadError);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inject and initialise ViewModel
        LawNormFragmentPersistenceViewModel model = new ViewModelProvider(this).get(LawNormFragmentPersistenceViewModel.class);
        // Stored here because onCreate runs before onActivityCreated, which hands this ViewModel
        // to the presenter.
        this.viewModel = model;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        //inflate the layout using data binding
        this.binding = LawNormBinding.inflate(inflater, container, false);

        // check if we have the two pane layout
        this.twoPane = getResources().getBoolean(R.bool.two_pane);

        // Only the two-pane layout gets the toolbar menu; every later menu lookup depends on this
        // inflation.
        if(this.twoPane) {
            binding.toolbar.inflateMenu(R.menu.fragment_law_norm);
            binding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_menu_white_24dp));
            // The toolbar is stretched to fill its CoordinatorLayout parent in both directions.
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.toolbar.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Pinning is offered only when the launcher reports support for pinned shortcuts.
            binding.toolbar.getMenu().findItem(R.id.fragment_law_norm_menu_pin).setEnabled(ShortcutManagerCompat.isRequestPinShortcutSupported(this.getContext()));
        }

        // setup webview
        binding.webView.setBackgroundColor(Color.TRANSPARENT);
        // API 19 and newer render the WebView on a hardware layer, older versions on a software
        // layer.
        if(Build.VERSION.SDK_INT >= 19) {
            binding.webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            binding.webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and newer the renderer keeps bound priority, and the true flag waives
            // that priority while the view is not visible.
            binding.webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        }
        // Each load ignores the WebView cache, so the page always comes from the HTML passed in.
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.getSettings().setDisplayZoomControls(false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the fragment is destroyed before onActivityCreated ran.
        if(this.presenter != null) this.presenter.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not held, while the fragment itself
        // may live on.
        this.binding = null;
    }

    @Override
    public void onLawLoaded(final LawIdentifierFull law) {
        // nothing to do here
    }

    @Override
    public void showLawNorm(final LawNorm norm, final String baseUrl, final int fontSize, final String data) {
        // The view may already be gone when the load result arrives.
        if(this.binding == null) return;
        this.norm = norm;
        final String url;
        if(baseUrl != null && !baseUrl.endsWith("/")) {
            url = baseUrl + "/";
        } else {
            url = baseUrl;
        }

        // Text zoom is a percentage, so a fontSize of 100 shows text at normal size and 150
        // enlarges it by half.
        binding.webView.getSettings().setTextZoom(fontSize);
        binding.webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);

        // Menu state and history only matter where the toolbar menu exists, i.e. in the two-pane
        // layout.
        if(this.getResources().getBoolean(R.bool.two_pane)) {
            presenter.loadLawState(norm, false);

            // add the shown norm to the history
            final LawHistoryViewModelBase history = this.presenter;
            final UserLawNormEntity entity = new UserLawNormEntity(this.lawData, norm.abbreviation, norm.title);
            history.logger.info("LawHistoryViewModelBase", "Attempting to add UserLawNormEntity %s to history.", entity.toString());
            // The disposable is kept on the presenter, and success or failure is reported back on
            // the main thread.
            history.historyDisposable = Completable.fromAction(() -> history.addToHistory(entity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> history.onAddedToHistory(entity), throwable -> history.onAddToHistoryFailed(entity, throwable));
        }
    }

    @Override
    public void onLawStateLoaded(@NonNull final LawNorm norm, final boolean isBookmarked, final boolean hasLabels, final boolean isInQuickList) {
        // These items exist only in the two-pane menu inflated in onCreateView.
        final MenuItem shareItem = binding.toolbar.getMenu().findItem(R.id.fragment_law_norm_menu_share);
        final MenuItem starItem = binding.toolbar.getMenu().findItem(R.id.fragment_law_norm_menu_favorite_state);
        final MenuItem quickListItem = binding.toolbar.getMenu().findItem(R.id.fragment_law_norm_menu_quickliststate);
        final MenuItem labelItem = binding.toolbar.getMenu().findItem(R.id.fragment_law_norm_menu_labels);

        // initialise icons
        starItem.setIcon(isBookmarked ? R.drawable.ic_star_white_24dp : R.drawable.ic_star_outline_white_24dp);
        labelItem.setIcon(hasLabels ? R.drawable.ic_label_white_24dp : R.drawable.ic_label_outline_white_24dp);
        quickListItem.setIcon(isInQuickList ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_outline_white_24dp);

        // The share title reads e.g. "Share § 1 Title" from the stored norm, and it later also
        // titles the share chooser.
        shareItem.setTitle(getString(R.string.action_share, String.format("%s %s", this.norm.abbreviation, this.norm.title)));
        starItem.setTitle(this.getString(isBookmarked ? (R.string.action_favorite_remove) : (R.string.action_favorite_add)));
        quickListItem.setTitle(this.getString(isInQuickList ? R.string.action_quick_list_remove : R.string.action_quick_list_add));
        labelItem.setTitle(getString(R.string.action_labels_select));


        // A new listener replaces the old one each time the state loads; returning true marks
        // every click as handled, including unknown items.
        binding.toolbar.setOnMenuItemClickListener(item -> {
            switch(item.getItemId()) {
                case R.id.fragment_law_norm_menu_favorite_state:
                    presenter.toggleFavorite(this.norm);
                    break;
                case R.id.fragment_law_norm_menu_labels:
                    LawLabelSelectDialogFragment dialog = LawLabelSelectDialogFragment.newInstance(this.lawData, this.norm);
                    // Reloading the state when the dialog closes refreshes the label icon after
                    // labels change.
                    dialog.dismissListener = () -> {
                        // update law state
                        presenter.loadLawState(this.norm, false);
                    };
                    dialog.show(getChildFragmentManager(), null);
                    break;
                case R.id.fragment_law_norm_menu_pin:
                    // The shortcut label joins the norm abbreviation and the law abbreviation,
                    // e.g. "§ 1 BGB", with the norm title as the long label.
                    NormShortcut.pin(getContext(), new LawNormIdentifier(lawData, this.norm),
                            String.format("%s %s", this.norm.abbreviation, this.lawData.abbreviation), this.norm.title);
                    break;
                case R.id.fragment_law_norm_menu_share:
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // Notes are appended under a "Fußnote:" heading only when present and
                    // non-empty; with null notes only the content is shared.
                    String text = this.norm.content + ((this.norm.notes != null && this.norm.notes.length() > 0) ? "\n\nFußnote:\n" + this.norm.notes : "");
                    // Html.fromHtml turns the HTML content into styled text, and toString keeps
                    // only its plain characters.
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(String.format("%s %s\n\n%s", this.norm.abbreviation, this.lawData.abbreviation, text)).toString());
                    intent.setType("text/plain");
                    this.startActivity(Intent.createChooser(intent, shareItem.getTitle()));

                    break;
                case R.id.fragment_law_norm_menu_quicklist:
                    // The popup is anchored to the toolbar's quick-list button view.
                    final PopupMenu popup = new PopupMenu(this.getContext(), binding.toolbar.findViewById(R.id.fragment_law_norm_menu_quicklist));

                    for(int i = 0; i < quickListEntries.size(); ++i) {
                        final QuickListItem entry = quickListEntries.get(i);
                        // Using the list index as the item order lets the click handler map a
                        // chosen item back to its entry through getOrder.
                        final MenuItem menuItem = popup.getMenu().add(Menu.NONE, Menu.NONE, i, String.format("%s %s", entry.entity.section, entry.entity.abbreviation));

                        // An entry equal to an entity built from this law and the shown norm's
                        // abbreviation, with a null title, is disabled.
                        if(entry.entity.equals(new UserLawNormEntity(this.lawData, this.norm.abbreviation, null))) {
                            menuItem.setEnabled(false);
                        }

                        menuItem.setOnMenuItemClickListener(selected -> {
                            final QuickListItem selectedItem = quickListEntries.get(selected.getOrder());
                            final LawNormIdentifier normId = new LawNormIdentifier();
                            normId.setNorm(true);
                            normId.setProviderId(selectedItem.entity.providerId);
                            normId.setMachineReadableAbbreviation(selectedItem.entity.machineReadableAbbreviation);
                            normId.setSection(selectedItem.entity.section);
                            normId.setParagraph(selectedItem.entity.paragraph);

                            // An entry from the same law goes to the listener, and analytics is
                            // logged only when one is set; an entry from another law is always
                            // logged and posted as a NormEventHolder on the event bus.
                            if(selectedItem.entity.machineReadableAbbreviation.equals(lawData.machineReadableAbbreviation)) {
                                if(listener != null) {
                                    analytics.logContentSelected(selectedItem.entity, AnalyticsTracker.OriginScreen.QUICK_LIST);
                                    listener.onNormEntityChanged(normId);
                                }
                            } else {
                                analytics.logContentSelected(selectedItem.entity, AnalyticsTracker.OriginScreen.QUICK_LIST);
                                bookmarkStore.post(new NormEventHolder(normId));
                            }
                            // Returning true marks the popup click as handled.
                            return true;
                        });
                    }

                    popup.show();
                    break;
                case R.id.fragment_law_norm_menu_quickliststate:
                    this.presenter.toggleQuickList(this.norm);
                    break;
                default: break;
            }
            return true;
        });
    }

    /**
     * The law is stored as JSON and only the norm's id is kept, so the norm itself is loaded again
     * by the presenter.
     */
    public static LawNormFragment newInstance(@NonNull final LawIdentifierFull data, @NonNull final LawNorm norm) {
        final LawNormFragment fragment = new LawNormFragment();
        final Bundle args = new Bundle();
        args.putString(PARAM_LAW_DATA, new Gson().toJson(data));
        args.putLong(PARAM_LAW_NORM, norm.id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host to switch to another norm of the same law chosen from the quick
     * list.
     */
    public interface NormActionListener {
        void onNormEntityChanged(final LawNormIdentifier normId);
    }

}
