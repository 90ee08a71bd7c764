/*
 * Drives the law overview, the provider screen for "gii" and the categories tab, each through a
 * fresh server on its own data copy after the intro. The tests build activities with Robolectric,
 * poll with waitFor until asynchronous loads have filled the recycler views, and then check
 * visible texts and the intents a tap queues. The helpers reach into the screens: child reads the
 * fragment in the overview's container, grid and provider narrow to one fragment type or null, and
 * count reads adapter sizes. texts lays the root out at 1080 by 1920 and walks the view tree for
 * TextView texts. Because null and 0 stand for "not loaded yet", every waitFor condition can be
 * polled before the screen exists.
 */
package de.drasatia.lawdroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.fragments.law.category.list.LawCategoryListFragment;
import de.drasatia.lawdroid.fragments.law.list.LawListFragment;
import de.drasatia.lawdroid.fragments.law.list.overview.LawListOverviewFragment;
import de.drasatia.lawdroid.fragments.law.provider.SelveRaFragment;
import de.drasatia.lawdroid.fragments.law.provider.SelveRaGridListFragment;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The law overview and a provider's screen, started as the app starts them, against the stand-in
 * law-data server.
 */
@RunWith(RobolectricTestRunner.class)
public class LawBrowsingTest {
    private LawServer server;
    private File data;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Kept so a test can rewrite the files the server serves, as the refresh test does with
        // gii/categories.json.
        data = TestLawServer.newDataCopy();
        server = TestLawServer.start(data);
        // The intro run also leaves main for the categories test, which starts the overview from
        // its drawer.
        main = AppDriver.startThroughIntro();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickingAProviderInTheOverviewListsItsLaws() {
        LawListOverviewActivity activity = Robolectric.buildActivity(LawListOverviewActivity.class).setup().get();
        // The tile list needs its adapter before a view holder can be looked up.
        waitFor(() -> grid(activity) != null && grid(activity).adapter != null);
        SelveRaGridListFragment grid = grid(activity);
        RecyclerView tiles = grid.binding.recyclerView;
        // Without a layout pass the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition would return null.
        layout(tiles);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Waits both for the switch to the law list and for its content, since the fragment
        // appears before its rows are filled.
        waitFor(() -> child(activity) instanceof LawListFragment && texts(child(activity).getView()).contains("BGB"));
        List<String> texts = texts(child(activity).getView());
        assertTrue(texts.contains("Civil Code"));
        assertTrue(texts.contains("GG"));

        // a tap on a law opens it
        LawListFragment list = (LawListFragment) child(activity);
        RecyclerView laws = list.getView().findViewById(R.id.fragment_law_list_recycler_view);
        // Skips items that have no law entity so the tap lands on a law row; if item 0 has none
        // and item 1 has one, position ends at 1.
        int position = 0;
        while (list.getAdapter().getItem(position).getLawEntity() == null) position++;
        // Drains every queued intent, so the read after the tap returns only the one the tap
        // queued.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the activities started before (the intro)
        }
        // tap sends real touch events and then idles the main looper for a second, so anything the
        // list posts with a delay has run before the intent is read.
        tap(laws.findViewHolderForAdapterPosition(position).itemView);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LawActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theChosenTabSurvivesRecreation() {
        // The controller is kept because recreate is called on it, not on the activity.
        ActivityController<LawListOverviewActivity> controller = Robolectric.buildActivity(LawListOverviewActivity.class).setup();
        waitFor(() -> grid(controller.get()) != null);
        BottomNavigationView tabs = controller.get().findViewById(R.id.fragment_law_list_overview_bottom_navigation_view);
        tabs.setSelectedItemId(R.id.menu_fragment_law_list_overview_law_list);
        waitFor(() -> child(controller.get()) instanceof LawListFragment);

        // Recreation destroys the activity and builds a new one, so the tab bar is looked up again
        // below instead of reusing the old view.
        controller.recreate();

        waitFor(() -> child(controller.get()) instanceof LawListFragment);
        tabs = controller.get().findViewById(R.id.fragment_law_list_overview_bottom_navigation_view);
        assertEquals(R.id.menu_fragment_law_list_overview_law_list, tabs.getSelectedItemId());
        // The law list has to load again in the new instance.
        waitFor(() -> texts(child(controller.get()).getView()).contains("BGB"));
    }

    @Test
    public void theProviderScreenDownloadsTheLawListAndShowsTrendingLawsAndCategories() {
        SelveRaActivity activity = Robolectric.buildActivity(SelveRaActivity.class,
                SelveRaActivity.createIntent(RuntimeEnvironment.getApplication(), "gii")).setup().get();
        // Fragment and binding may still be null at first; the wait ends only once both the
        // trending and the category lists have items.
        waitFor(() -> {
            SelveRaFragment fragment = provider(activity);
            return fragment != null && fragment.binding != null
                    && count(fragment.binding.trendingLawsRecyclerView) > 0 && count(fragment.binding.categoriesRecyclerView) > 0;
        });
        SelveRaFragment fragment = provider(activity);
        // Checks the provider's own state, reached through the app component, not just the screen.
        assertTrue(((Lawdroid) activity.getApplication()).component.selveRaServiceProvider.get().getSelveRa("gii").isLawListDownloaded());
        // The data copy has two categories for gii; startProviderScreen waits for the same number,
        // and the refresh test expects three after adding one.
        assertEquals(2, count(fragment.binding.categoriesRecyclerView));
        List<String> texts = texts(fragment.getView());
        assertTrue(texts.contains("Civil law"));
    }

    @Test
    public void theCategoriesTabListsTheCategoriesOfEveryProvider() {
        // Clears the intents queued during the intro so the next read returns the one the drawer
        // item starts.
        shadowOf(main).clearNextStartedActivities();
        main.navigationView.getMenu().performIdentifierAction(R.id.navigation_top_lawlist, 0);
        // Lets the menu action run before its intent is read.
        AppDriver.idle();
        LawListOverviewActivity activity = Robolectric.buildActivity(LawListOverviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> grid(activity) != null);
        BottomNavigationView tabs = activity.findViewById(R.id.fragment_law_list_overview_bottom_navigation_view);
        tabs.setSelectedItemId(R.id.menu_fragment_law_list_overview_categories);

        // Waits until the presenter reports it is no longer loading, so the texts read next are
        // complete.
        waitFor(() -> child(activity) instanceof LawCategoryListFragment && ((LawCategoryListFragment) child(activity)).presenter != null
                && !((LawCategoryListFragment) child(activity)).presenter.loading.get());
        List<String> texts = texts(child(activity).getView());
        // The expected list spans the categories of every provider in the data copy.
        assertTrue(texts.toString(), texts.containsAll(List.of("Civil law", "Public law", "Treaties", "Data protection", "State organisation")));
    }

    @Test
    public void theTrendingTilesShowTheLawsNamesAndOpenTheLawWithItsTitle() {
        SelveRaActivity activity = startProviderScreen();
        RecyclerView tiles = provider(activity).binding.trendingLawsRecyclerView;
        // The data copy holds two trending laws for gii.
        waitFor(() -> count(tiles) == 2);
        List<String> texts = texts(tiles);
        assertTrue(texts.toString(), texts.containsAll(List.of("Civil Code", "Basic Law")));

        shadowOf(activity).clearNextStartedActivities();
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The display-name extra carries the law's full title, not its abbreviation.
        assertEquals("Civil Code", opened.getStringExtra(LawActivity.EXTRA_LAW_DISPLAY_NAME));
    }

    @Test
    public void refreshingTheLawListReloadsTheCategories() throws Exception {
        SelveRaActivity activity = startProviderScreen();
        File categories = new File(data, "gii/categories.json");
        String json = new String(Files.readAllBytes(categories.toPath()), StandardCharsets.UTF_8);
        // replaceFirst puts a "tax" category object in front of the first element of the top-level
        // array, so gii goes from 2 categories to 3; this relies on the file's first "[" opening
        // that array.
        Files.write(categories.toPath(), json.replaceFirst("\\[", "[{\"uniqueId\":\"tax\",\"title\":\"Tax law\",\"laws\":[],\"subCategories\":[]},")
                .getBytes(StandardCharsets.UTF_8));

        shadowOf(activity).clickMenuItem(R.id.fragment_law_provider_menu_refresh);

        // The category count rising to 3 shows the refresh fetched the list again instead of
        // keeping the cached one.
        waitFor(() -> count(provider(activity).binding.categoriesRecyclerView) == 3);
        assertTrue(texts(provider(activity).getView()).contains("Tax law"));
    }

    @Test
    public void deletingTheLawListClosesTheProviderScreen() {
        SelveRaActivity activity = startProviderScreen();

        shadowOf(activity).clickMenuItem(R.id.fragment_law_provider_menu_delete);

        // The screen closing is the signal; the provider's state is checked afterwards.
        waitFor(activity::isFinishing);
        assertFalse(((Lawdroid) activity.getApplication()).component.selveRaServiceProvider.get().getSelveRa("gii").isLawListDownloaded());
    }

    /**
     * Returns only once the fragment is ready and shows gii's two categories, so callers start
     * from a fully loaded screen.
     */
    private static SelveRaActivity startProviderScreen() {
        SelveRaActivity activity = Robolectric.buildActivity(SelveRaActivity.class,
                SelveRaActivity.createIntent(RuntimeEnvironment.getApplication(), "gii")).setup().get();
        waitFor(() -> provider(activity) != null && provider(activity).ready && count(provider(activity).binding.categoriesRecyclerView) == 2);
        return activity;
    }

    /**
     * Null when the overview is not yet created or shows a different tab.
     */
    private static SelveRaGridListFragment grid(LawListOverviewActivity activity) {
        Fragment child = child(activity);
        return child instanceof SelveRaGridListFragment ? (SelveRaGridListFragment) child : null;
    }

    /**
     * overviewFragment can still be null right after setup; returning null lets waitFor conditions
     * poll instead of throwing.
     */
    private static Fragment child(LawListOverviewActivity activity) {
        LawListOverviewFragment overview = activity.overviewFragment;
        return overview == null ? null : overview.getChildFragmentManager().findFragmentById(R.id.fragment_law_list_overview_container);
    }

    /**
     * The first SelveRaFragment among the activity's top-level fragments, or null before one is
     * attached.
     */
    private static SelveRaFragment provider(SelveRaActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof SelveRaFragment) return (SelveRaFragment) fragment;
        return null;
    }

    /** A single tap, as the law list's touch listener tells it from a double tap. */
    private static void tap(View view) {
        // Both events share one down time; the up follows 50 ms later at the same point (5, 5)
        // inside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * 0 when no adapter is set yet, so conditions such as count(...) > 0 can be polled early.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void layout(View view) {
        // Exact specs force a full measure at 1080 by 1920 whatever the views' own layout
        // parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * A null view yields an empty list. The whole root is laid out, not only the given view, so
     * the lists inside it have child views to read.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null) return texts;
        layout(view.getRootView());
        collect(view, texts);
        return texts;
    }

    /**
     * Depth-first, in child order; unlike LawScreenTest.texts it also keeps hidden views and empty
     * texts.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
    }

    private static void waitFor(BooleanSupplier condition) {
        AppDriver.waitFor(condition);
    }
}
