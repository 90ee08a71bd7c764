/*
 * Drives the norm pager of LawNormActivity through its bottom toolbar, in an app that has gone
 * through the intro and downloaded the gg law from a local law server. Each test opens the
 * activity at a section with open, which waits until the pager adapter exists. It then fires
 * toolbar menu actions and polls with AppDriver.waitFor until the page index, the rendered HTML or
 * the stored favourite catches up, because each of these appears only after later work finishes.
 * The favourite is read through the repository on a worker thread by offMain.
 */
package de.drasatia.lawdroid.fragments.law.norm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.di.AppComponent;
import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.LawNormActivity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.fragments.law.norm.pager.LawNormPagerFragment;
import identifiers.LawNormIdentifier;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * The norm pager over a downloaded law (the Basic Law of the stand-in server: Art 1 to Art 3), its
 * bottom toolbar and the norm view of each page.
 */
@RunWith(RobolectricTestRunner.class)
public class LawNormPagerFragmentTest {
    private LawServer server;
    private AppComponent component;

    @Before
    public void startAppWithDownloadedLaw() throws Exception {
        // Each test serves its own fresh copy of the law data, so nothing one test changes reaches
        // the next. The server has to run before the download below.
        server = TestLawServer.start(TestLawServer.newDataCopy());
        AppDriver.startThroughIntro();
        // Read after the intro has run, so the component belongs to this test's application; only
        // the favourite check uses it.
        component = ((Lawdroid) RuntimeEnvironment.getApplication()).component;
        AppDriver.downloadGiiLaw("gg");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void nextShowsTheFollowingNormRenderedAndTheFavouriteToggleStoresIt() {
        LawNormPagerFragment pager = open("Art 1");

        // Fires the next item with no flags, as a tap on it would.
        pager.binding.toolbar.getMenu().performIdentifierAction(R.id.fragment_law_norm_pager_bottom_menu_next_item, 0);
        // Pages are zero-based, so index 1 is the page after Art 1.
        AppDriver.waitFor(() -> pager.binding.pager.getCurrentItem() == 1);
        assertEquals("Art 2", pager.pagerAdapter.getLawNormEntity(1).abbreviation);
        // Rendering ends after the page switch. shownHtml stays empty until the WebView has data,
        // which keeps the check false instead of throwing.
        AppDriver.waitFor(() -> shownHtml(pager).contains("free development of his personality"));

        pager.binding.toolbar.getMenu().performIdentifierAction(R.id.fragment_law_norm_pager_bottom_menu_favorite_state, 0);
        // Builds the same key the toggle should have stored, from the law identifier and the
        // entity of page 1.
        UserLawNormEntity art2 = new UserLawNormEntity(pager.lawIdentifier, pager.pagerAdapter.getLawNormEntity(1));
        // The store finishes some time after the tap, so isFavorite is retried on a worker thread
        // until it turns true.
        AppDriver.waitFor(() -> offMain(() -> component.lawRepositoryProvider.get().isFavorite(art2)));
    }

    @Test
    public void theQuickListTakesANormAndItsPopupJumpsToIt() {
        LawNormPagerFragment pager = open("Art 1");

        // Switching the quick-list state on shows the quick-list item. The two next actions move
        // to index 2, so the later jump back to 0 can be seen.
        pager.binding.toolbar.getMenu().performIdentifierAction(R.id.fragment_law_norm_pager_bottom_menu_quickliststate, 0);
        AppDriver.waitFor(() -> pager.binding.toolbar.getMenu().findItem(R.id.fragment_law_norm_pager_bottom_menu_quicklist).isVisible());
        pager.binding.toolbar.getMenu().performIdentifierAction(R.id.fragment_law_norm_pager_bottom_menu_next_item, 0);
        pager.binding.toolbar.getMenu().performIdentifierAction(R.id.fragment_law_norm_pager_bottom_menu_next_item, 0);
        AppDriver.waitFor(() -> pager.binding.pager.getCurrentItem() == 2);

        pager.binding.toolbar.getMenu().performIdentifierAction(R.id.fragment_law_norm_pager_bottom_menu_quicklist, 0);
        // The latest popup window Robolectric recorded for the application; its content view is
        // the list of quick-list entries.
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, popup.getAdapter().getCount());
        // the entry names the norm by its section and title
        assertEquals("GG Art 1 Human dignity", popup.getAdapter().getItem(0).toString());
        // performItemClick needs the row view, the position and the id, and the adapter supplies
        // all three for entry 0.
        popup.performItemClick(popup.getAdapter().getView(0, null, popup), 0, popup.getAdapter().getItemId(0));
        AppDriver.waitFor(() -> pager.binding.pager.getCurrentItem() == 0);
    }

    /**
     * Builds the identifier of a norm of law gg from provider gii. setup runs the activity up to
     * the resumed state.
     */
    private static LawNormPagerFragment open(String section) {
        LawNormIdentifier identifier = new LawNormIdentifier();
        identifier.setProviderId("gii");
        identifier.setMachineReadableAbbreviation("gg");
        identifier.setNorm(true);
        identifier.setSection(section);
        LawNormActivity activity = Robolectric.buildActivity(LawNormActivity.class,
                LawNormActivity.createIntent(RuntimeEnvironment.getApplication(), identifier)).setup().get();
        // The adapter is set only after setup, so returning earlier would hand the tests a
        // fragment whose adapter is still null.
        AppDriver.waitFor(() -> activity.normPagerFragment.pagerAdapter != null);
        return activity.normPagerFragment;
    }

    /** The HTML the norm view of the shown page has loaded. */
    private static String shownHtml(LawNormPagerFragment pager) {
        // instantiateItem at the current index gives the page fragment for that position, without
        // needing its tag.
        Fragment page = (Fragment) pager.pagerAdapter.instantiateItem(pager.binding.pager, pager.binding.pager.getCurrentItem());
        // Before the page has created its view there is nothing to read, so an empty string lets
        // waitFor keep polling.
        if (page.getView() == null) {
            return "";
        }
        WebView webView = findWebView(page.getView());
        // The shadow records the last loadDataWithBaseURL call; a missing WebView or one that
        // loaded nothing gives null here.
        ShadowWebView.LoadDataWithBaseURL loaded = webView == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL();
        // A null call and null data both read as empty, so contains never gets null.
        return loaded == null || loaded.data == null ? "" : loaded.data;
    }

    private static WebView findWebView(android.view.View view) {
        // The cast holds because only WebView instances pass the predicate.
        return (WebView) AppDriver.find(view, WebView.class::isInstance);
    }

    /** Runs database and download work off the main thread, as the app does. */
    private static <T> T offMain(Callable<T> work) {
        try {
            // get blocks until the work ends. Any failure, including one the work throws, becomes
            // an AssertionError, which fails the test.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
