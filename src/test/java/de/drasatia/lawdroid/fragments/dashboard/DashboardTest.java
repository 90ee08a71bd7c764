/*
 * Drives the dashboard of MainActivity end to end under Robolectric. Each test starts a fresh test
 * law server over a new data copy and walks through the intro to the dashboard. It then acts
 * through the drawer, search view, list adapters and dialogs, and checks both the screen and the
 * DAOs behind them. Data calls go through one worker thread via io(), and UI work is settled by
 * idle() and by polling with waitFor(). Activities opened beyond MainActivity are kept in
 * controllers, so tearDown destroys them before the server stops and the worker shuts down.
 */
package de.drasatia.lawdroid.fragments.dashboard;

import static de.drasatia.lawdroid.AppDriver.idle;
import static de.drasatia.lawdroid.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.di.AppComponent;
import app.dialog.FeedbackDialogFragment;
import app.law.provider.SelveRa;
import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.activities.LawActivity;
import de.drasatia.lawdroid.activities.LawLabelActivity;
import de.drasatia.lawdroid.activities.LawNormActivity;
import de.drasatia.lawdroid.activities.MainActivity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.fragments.favorites.FavoriteListFragment;
import de.drasatia.lawdroid.fragments.history.HistoryListFragment;
import de.drasatia.lawdroid.fragments.labels.LawLabelFragment;
import de.drasatia.lawdroid.fragments.law.norm.pager.LawNormPagerFragment;
import de.drasatia.lawdroid.fragments.law.view.BrateVikFragment;
import de.drasatia.lawdroid.fragments.labels.add.LawLabelAddEditDialogFragment;
import de.drasatia.lawdroid.fragments.labels.list.LawLabelListFragment;
import de.drasatia.lawdroid.fragments.labels.select.LawLabelSelectDialogFragment;
import de.drasatia.lawdroid.fragments.lawnormitem.LawNormItemListSettingsDialogFragment;
import de.jalravan.android.floatingactionsmenu.FloatingActionsMenu;
import identifiers.LawNormIdentifier;
import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import lawserver.LawServer;
import lawserver.TestLawServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The dashboard in MainActivity: its search bar and its tabs of favorites, labels and history, as the
 * app wires them, against the stand-in law server.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The law entity that favorites, history entries and labels are made for; its abbreviation
     * "BGB", its title "Civil Code" and its provider "gii" are what the tests later look for on
     * screen.
     */
    private static final LawEntity BGB = new LawEntity(0, "BGB", "bgb", "Civil Code", "gii");

    /**
     * A single worker runs data calls one after another in submit order; shutdownNow in tearDown
     * ends it.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Every activity started through launch, so tearDown can destroy it; MainActivity from start
     * is not added here.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Context context;
    private MainActivity main;
    private AppComponent component;
    private LawServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server over a new data copy, so downloads in one test do not
        // carry into the next.
        server = TestLawServer.start(TestLawServer.newDataCopy());
        context = RuntimeEnvironment.getApplication();
        // The application's component hands out the same repository and DAOs the app uses, so data
        // written here shows up in the UI.
        component = ((Lawdroid) context).component;
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy follow the lifecycle order, and they run before the server
        // stops.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Lets the destroy callbacks queued on the main looper run before the server and the
        // worker go away.
        idle();
        server.stop();
        io.shutdownNow();
    }

    @Test
    public void theSearchBarSuggestsADownloadedLawByItsNameAndOpensIt() {
        final DashboardFragment dashboard = start();
        // The law is downloaded first so that its suggestion shows the offline-available marker
        // checked below.
        AppDriver.downloadGiiLaw("bgb");

        // Typing into the first EditText inside the search view starts the suggestions; "Civil" is
        // a prefix of the law's title "Civil Code".
        findFirst(dashboard.binding.searchView, EditText.class).setText("Civil");
        // Suggestions arrive asynchronously, so the test polls until a provider row exists.
        waitFor(() -> dashboard.binding.searchView.findViewById(R.id.item_list_search_suggestion_law_provider) != null);

        assertTrue(hasText(dashboard.binding.searchView, "Civil Code"));
        assertEquals(View.VISIBLE, dashboard.binding.searchView
                .findViewById(R.id.item_list_search_suggestions_offline_available).getVisibility());
        // The row's child has no click listener of its own, so tap climbs to the first ancestor
        // that has one.
        tap(dashboard.binding.searchView.findViewById(R.id.item_list_search_suggestion_law_provider));
        // Robolectric records started intents instead of running them; getNextStartedActivity
        // takes the next recorded one.
        final Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LawActivity.class.getName(), opened.getComponent().getClassName());
        // The law travels as a string extra; finding the quoted "bgb" in it shows the chosen law
        // was passed.
        assertTrue(opened.getStringExtra(LawActivity.EXTRA_LAW_DATA).contains("\"bgb\""));
    }

    @Test
    public void aStarredNormShowsOnTheFavoritesTabAndTheOverviewUntilItIsUnstarred() {
        final DashboardFragment dashboard = start();
        final LawRepository favorites = component.lawRepositoryProvider.get();
        // Starring runs on the worker because Room refuses the main thread; toggling an unstarred
        // norm stars it.
        io(() -> favorites.toggleFavorite(new UserLawNormEntity(BGB, "§ 1", "Beginning of legal capacity")));

        // the drawer's favorites item turns to that tab
        openTab(R.id.navigation_top_favorites);
        // The favorites tab is pager page 1; in these tests overview is 0, favorites 1, labels 2
        // and history 3.
        assertEquals(1, dashboard.binding.pager.getCurrentItem());
        final FavoriteListFragment favoriteList = (FavoriteListFragment) dashboard.pagerAdapter.fragments.get(1);
        // The adapter is made and filled asynchronously, so the test waits for both.
        waitFor(() -> favoriteList.adapter != null && favoriteList.adapter.getItemCount() == 1);
        assertEquals("§ 1", ((UserLawNormEntity) favoriteList.adapter.getItem(0).entity).section);

        // a tap opens the norm
        favoriteList.adapter.onItemClickListener.invoke(null, 0);
        assertEquals(LawNormActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        openTab(R.id.navigation_top_dashboard);
        final View overview = dashboard.pagerAdapter.fragments.get(0).getView();
        waitFor(() -> findText(overview, "Beginning of legal capacity") != null);
        // Overview rows react through gesture detectors rather than click listeners, so a real
        // down and up touch goes to the row that holds the title.
        touch((View) findText(overview, "Beginning of legal capacity").getParent());
        final Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LawActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra(LawActivity.EXTRA_LAW_DATA).contains("§ 1"));

        // a long press selects it, and "remove from favorites" unstars it
        openTab(R.id.navigation_top_favorites);
        favoriteList.adapter.onItemLongClickListener.invoke(null, 0);
        // The action-mode callback is called directly with the unstar item from its menu, as a tap
        // on that item would.
        favoriteList.onActionItemClicked(favoriteList.actionMode, favoriteList.actionMode.getMenu().findItem(R.id.favorite_action_un_star));
        waitFor(() -> favoriteList.adapter.getItemCount() == 0);
        // Checks the store itself, not just the emptied list.
        assertTrue(io(favorites::getFavorites).isEmpty());
    }

    @Test
    public void aFavoriteWhoseDownloadFailsSaysSo() throws Exception {
        final DashboardFragment dashboard = start();
        io(() -> component.lawRepositoryProvider.get().toggleFavorite(new UserLawNormEntity(BGB, "§ 1", "Legal capacity")));
        openTab(R.id.navigation_top_favorites);
        final FavoriteListFragment favoriteList = (FavoriteListFragment) dashboard.pagerAdapter.fragments.get(1);
        waitFor(() -> favoriteList.adapter != null && favoriteList.adapter.getItemCount() == 1);

        // With the server stopped, the download cannot succeed; the socket from TestLawServer.down
        // stays open for the try block and closes with it.
        server.stop();
        try (ServerSocket down = TestLawServer.down()) {
            favoriteList.adapter.onItemLongClickListener.invoke(null, 0);
            favoriteList.onActionItemClicked(favoriteList.actionMode, favoriteList.actionMode.getMenu().findItem(R.id.favorite_action_download));
            // The error is the formatted string naming the law's abbreviation, searched for
            // anywhere in the main window.
            waitFor(() -> hasText(main.getWindow().getDecorView(), main.getString(R.string.error_laws_download_one, "BGB")));
        } finally {
            // A new server starts in finally, so tearDown always has a running server to stop,
            // even when the wait fails.
            server = TestLawServer.start(TestLawServer.newDataCopy());
        }
    }

    @Test
    public void aViewedLawIsOnTheHistoryTabUntilPurged() {
        final DashboardFragment dashboard = start();
        final HistoryDao history = component.historyDaoProvider.get();
        AppDriver.downloadGiiLaw("bgb");
        // Without setNorm the identifier names the whole law rather than one norm.
        final LawNormIdentifier law = new LawNormIdentifier();
        law.setProviderId("gii");
        law.setMachineReadableAbbreviation("bgb");
        // Opening the law writes a history entry, which the wait then looks for in the store;
        // launch keeps the controller for tearDown.
        launch(LawActivity.class, LawActivity.createIntent(main, law, "BGB"));
        waitFor(() -> !io(history::getAll).isEmpty());

        openTab(R.id.navigation_top_history);
        final HistoryListFragment historyList = (HistoryListFragment) dashboard.pagerAdapter.fragments.get(3);
        waitFor(() -> historyList.adapter != null && historyList.adapter.getItemCount() == 1);
        assertTrue(hasText(historyList.getView(), "Civil Code"));

        // Purge is reached through the floating actions menu of the history list.
        clickMenuItem(historyList.binding.actionsMenu, R.id.fragment_history_list_menu_purge_items);
        waitFor(() -> historyList.adapter.getItemCount() == 0);
        assertTrue(io(history::getAll).isEmpty());
    }

    @Test
    public void twoNormsOfOneLawPagedToInTheTabsAreNamedBySectionAndTitleOnTheHistoryTab() {
        final DashboardFragment dashboard = start();
        final HistoryDao history = component.historyDaoProvider.get();
        AppDriver.downloadGiiLaw("bgb");
        final LawNormIdentifier norm = new LawNormIdentifier();
        norm.setProviderId("gii");
        norm.setMachineReadableAbbreviation("bgb");
        // setNorm(true) with section "§ 1" opens the norm tabs at that norm.
        norm.setNorm(true);
        norm.setSection("§ 1");
        final BrateVikActivity activity = launch(BrateVikActivity.class, BrateVikActivity.createIntent(main, norm));
        // The fragment, its adapter and its single tab all appear asynchronously, so all three are
        // polled together.
        waitFor(() -> activity.brateVikFragment != null && activity.brateVikFragment.pagerAdapter != null
                && activity.brateVikFragment.pagerAdapter.getCount() == 1);
        final BrateVikFragment tabs = activity.brateVikFragment;
        // instantiateItem returns the pager's fragment for position 0 so its toolbar can be
        // driven.
        final LawNormPagerFragment pager = (LawNormPagerFragment) tabs.pagerAdapter.instantiateItem(tabs.binding.viewPager, 0);
        waitFor(() -> pager.pagerAdapter != null);
        // the norm tabs log a norm the user pages to
        for (int item : new int[]{R.id.fragment_law_norm_pager_bottom_menu_next_item, R.id.fragment_law_norm_pager_bottom_menu_previous_item}) {
            // The entry count is taken before each action, so each wait needs a new entry: next
            // pages from § 1 to § 2, previous back to § 1.
            final int entries = io(history::getAll).size();
            pager.binding.toolbar.getMenu().performIdentifierAction(item, 0);
            waitFor(() -> io(history::getAll).size() > entries);
        }

        openTab(R.id.navigation_top_history);
        final HistoryListFragment historyList = (HistoryListFragment) dashboard.pagerAdapter.fragments.get(3);
        waitFor(() -> historyList.adapter != null && historyList.adapter.getItemCount() == 2);
        // Each history row names the norm as law abbreviation plus section and shows the norm's
        // title beside it.
        assertTrue(hasText(historyList.getView(), "BGB § 1") && hasText(historyList.getView(), "Legal capacity"));
        assertTrue(hasText(historyList.getView(), "BGB § 2") && hasText(historyList.getView(), "Majority"));
    }

    @Test
    public void theListSettingsChangeTheOrderOfTheHistory() {
        final DashboardFragment dashboard = start();
        final HistoryDao history = component.historyDaoProvider.get();
        // Entries are added § 1 then § 2, so newest-first puts § 2 on top.
        io(() -> history.addEntry(new UserLawNormEntity(BGB, "§ 1", "Beginning of legal capacity")));
        io(() -> history.addEntry(new UserLawNormEntity(BGB, "§ 2", "Majority")));

        openTab(R.id.navigation_top_history);
        final HistoryListFragment historyList = (HistoryListFragment) dashboard.pagerAdapter.fragments.get(3);
        waitFor(() -> historyList.adapter != null && historyList.adapter.getItemCount() == 2);
        // newest first by default
        assertEquals(List.of("§ 2", "§ 1"), historySections(historyList));

        clickMenuItem(historyList.binding.actionsMenu, R.id.fragment_history_list_menu_configure_view);
        // Lets the dialog's fragment transaction commit before it is fetched as the first child
        // fragment.
        idle();
        final LawNormItemListSettingsDialogFragment settings =
                (LawNormItemListSettingsDialogFragment) historyList.getChildFragmentManager().getFragments().get(0);
        // With date order off and title order on, "Beginning of legal capacity" sorts before
        // "Majority", so § 1 comes first.
        settings.presenter.byDate.set(false);
        settings.presenter.titleAlphabetical.set(true);
        ((AlertDialog) settings.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The list reorders only after the positive button applies the settings.
        waitFor(() -> List.of("§ 1", "§ 2").equals(historySections(historyList)));
    }

    @Test
    public void aLabelMadeInTheDialogTakesANormAndListsItOnItsOwnScreen() {
        final DashboardFragment dashboard = start();
        final LabelDao labels = component.labelDaoProvider.get();

        // the dialog of a norm's labels makes a new label, refusing an empty name
        final LawNorm norm = new LawNorm();
        norm.abbreviation = "§ 1";
        norm.title = "Beginning of legal capacity";
        final LawLabelSelectDialogFragment select = LawLabelSelectDialogFragment.newInstance(BGB, norm);
        select.show(main.getSupportFragmentManager(), null);
        idle();
        select.binding.addButton.performClick();
        idle();
        final LawLabelAddEditDialogFragment add = (LawLabelAddEditDialogFragment) select.getChildFragmentManager().getFragments().get(0);
        // The dialog checks a new name against existingNames, which loads asynchronously, so OK is
        // pressed only after it arrives.
        waitFor(() -> add.existingNames != null);
        final View ok = ((AlertDialog) add.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // OK with an empty name is refused, so the dialog stays added.
        ok.performClick();
        assertTrue(add.isAdded());
        add.binding.nameInput.setText("Tenancy");
        ok.performClick();
        waitFor(() -> select.labelAdapter != null && select.labelAdapter.getItemCount() == 1);

        // a second label of that name is refused
        select.binding.addButton.performClick();
        idle();
        // The newest add dialog is the last fragment in the child list.
        final LawLabelAddEditDialogFragment again = (LawLabelAddEditDialogFragment) last(select.getChildFragmentManager().getFragments());
        waitFor(() -> again.existingNames != null && again.existingNames.contains("Tenancy"));
        again.binding.nameInput.setText("Tenancy");
        ((AlertDialog) again.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The duplicate name is refused with an error on the name input, and the store still holds
        // one label.
        assertEquals(main.getString(R.string.fragment_dialog_law_label_add_edit_exists), again.binding.nameInput.getError().toString());
        again.dismiss();
        idle();
        assertEquals(1, io(labels::getLabels).size());

        // a tap puts the norm under the label
        select.labelAdapter.onItemClickListener.invoke(null, 0);
        // A tap on the label puts the norm under it; hasLabels is checked on the worker until that
        // write lands.
        waitFor(() -> io(() -> labels.hasLabels(new UserLawNormEntity(BGB, norm))));
        select.dismiss();

        openTab(R.id.navigation_top_label);
        final LawLabelListFragment labelList = (LawLabelListFragment) dashboard.pagerAdapter.fragments.get(2);
        waitFor(() -> labelList.labelAdapter != null && labelList.labelAdapter.getItemCount() == 1);
        assertTrue(hasText(labelList.getView(), "Tenancy"));

        // a tap opens the label's screen, which lists the norm
        labelList.labelAdapter.onItemClickListener.invoke(null, 0);
        // The tap only records an intent, so the label's activity is launched by hand from it.
        final LawLabelActivity labelActivity = launch(LawLabelActivity.class, shadowOf(main).getNextStartedActivity());
        final LawLabelFragment labelFragment = labelActivity.labelFragment;
        waitFor(() -> labelFragment.getView() != null && hasText(labelFragment.getView(), "Beginning of legal capacity"));

        // rename through the edit dialog, then delete
        clickMenuItem(labelFragment.binding.actionsMenu, R.id.fragment_law_label_label_edit);
        idle();
        final LawLabelAddEditDialogFragment rename = (LawLabelAddEditDialogFragment) labelFragment.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> rename.existingNames != null);
        rename.binding.nameInput.setText("Rent");
        ((AlertDialog) rename.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The rename counts once the store's first label carries the new title.
        waitFor(() -> "Rent".equals(io(labels::getLabels).get(0).title));
        clickMenuItem(labelFragment.binding.actionsMenu, R.id.fragment_law_label_label_delete);
        waitFor(() -> io(labels::getLabels).isEmpty());
    }

    @Test
    public void theFeedbackDialogOpensOnTheTenthStart() {
        // The counter is seeded at 9, so the start below is the tenth, raising it to 10 and
        // opening the dialog.
        final SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_app_additional_settings), Context.MODE_PRIVATE);
        prefs.edit().putInt(context.getString(R.string.pref_feedback_count), 9).commit();

        start();

        assertEquals(10, prefs.getInt(context.getString(R.string.pref_feedback_count), 0));
        boolean shown = false;
        // FeedbackDialogFragment sits in the framework fragment manager of android.app.Fragment,
        // not in the support one.
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            shown |= fragment instanceof FeedbackDialogFragment;
        }
        assertTrue(shown);
    }

    // ---- helpers ----

    private DashboardFragment start() {
        // Passes the intro and keeps MainActivity for the intent checks; its dashboard fragment is
        // the object under test.
        main = AppDriver.startThroughIntro();
        return main.dashboardFragment;
    }

    /** A tap on the drawer's item of a tab. */
    private void openTab(int menuId) {
        // performIdentifierAction acts as a tap on the drawer item, and idle lets the pager settle
        // on the tab.
        main.navigationView.getMenu().performIdentifierAction(menuId, 0);
        idle();
    }

    private <A extends Activity> A launch(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        final ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    private static List<String> historySections(HistoryListFragment historyList) {
        final List<String> sections = new ArrayList<>();
        // Reads the section of each row's history entry in adapter order, which is the order shown
        // on screen.
        for (int i = 0; i < historyList.adapter.getItemCount(); i++) {
            sections.add(((HistoryEntity) historyList.adapter.getItem(i).getItem()).item.section);
        }
        return sections;
    }

    private static <T> T last(List<T> items) {
        return items.get(items.size() - 1);
    }

    private static void clickMenuItem(FloatingActionsMenu menu, int id) {
        // The models and the buttons are parallel lists, so the button at the matching index is
        // clicked; with no match the test fails.
        for (int i = 0; i < menu.menuItemModels.size(); i++) {
            if (menu.menuItemModels.get(i).id == id) {
                menu.menuItems.get(i).menuItemButton.performClick();
                return;
            }
        }
        fail("no menu item " + id);
    }

    private static boolean hasText(View view, String text) {
        return findText(view, text) != null;
    }

    private static TextView findText(View view, String text) {
        // A substring match on text, so a row reading "BGB § 1" is found by either part.
        return (TextView) AppDriver.find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    /** A finger's tap on the view, as the lists' gesture detectors take it. */
    private static void touch(View view) {
        // Down and up share one start time, with up 50 ms later at the point (1, 1) inside the
        // view; the main looper then advances a second so delayed gesture callbacks run.
        final long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap on the row that holds the view. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static <V extends View> V findFirst(View view, Class<V> type) {
        // The first view of the given type in the tree, or null when there is none.
        return type.cast(AppDriver.find(view, type::isInstance));
    }

    /** Room refuses the main thread, so data calls run on a worker as in the app. */
    private <T> T io(Callable<T> call) {
        try {
            // Blocks until the worker returns; any failure, including the call's own exception
            // wrapped by get, becomes an AssertionError that fails the test.
            return io.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void io(Runnable call) {
        // Wraps the Runnable in a Callable that returns null, so it runs on the same worker.
        io(() -> {
            call.run();
            return null;
        });
    }
}
