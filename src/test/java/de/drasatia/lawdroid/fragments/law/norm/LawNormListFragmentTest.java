/*
 * Starts the app through the intro with the "gg" law downloaded from a fresh test server, then
 * opens the norm tab at "Art 2" on the large landscape screen set by the Config qualifiers. The
 * test polls until the tab's child fragments hold a LawNormListFragment. It also waits until the
 * list's nested LawNormFragment has loaded HTML into its WebView, read back through Robolectric's
 * WebView shadow. Then it checks how many entries the list shows.
 */
package de.drasatia.lawdroid.fragments.law.norm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;


import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.fragments.law.norm.list.LawNormListFragment;
import identifiers.LawNormIdentifier;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * On a wide screen a norm tab is the two-pane norm list: the law's entries, the selected norm
 * beside them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class LawNormListFragmentTest {
    private LawServer server;

    @Before
    public void startAppWithDownloadedLaw() throws Exception {
        // Each test gets its own server over a new data copy, which is stopped after the test.
        server = TestLawServer.start(TestLawServer.newDataCopy());
        AppDriver.startThroughIntro();
        AppDriver.downloadGiiLaw("gg");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNormTabListsTheLawsNormsAndShowsTheSelectedNormBeside() {
        LawNormIdentifier identifier = new LawNormIdentifier();
        identifier.setProviderId("gii");
        identifier.setMachineReadableAbbreviation("gg");
        identifier.setNorm(true);
        identifier.setSection("Art 2");
        // setup takes the activity through create, start and resume.
        BrateVikActivity activity = Robolectric.buildActivity(BrateVikActivity.class,
                BrateVikActivity.createIntent(RuntimeEnvironment.getApplication(), identifier)).setup().get();

        // The list, its adapter and the norm's HTML each arrive asynchronously, so all are polled
        // in one wait.
        AppDriver.waitFor(() -> shownList(activity) != null && shownList(activity).adapter != null
                && shownNormHtml(shownList(activity)).contains("free development of his personality"));
        // The list shows 3 entries for this law.
        assertEquals(3, shownList(activity).adapter.getItemCount());
    }

    private static LawNormListFragment shownList(BrateVikActivity activity) {
        // Returns null until the fragment and its adapter exist, so the wait keeps polling.
        if (activity.brateVikFragment == null || activity.brateVikFragment.pagerAdapter == null) {
            return null;
        }
        for (Fragment fragment : activity.brateVikFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof LawNormListFragment) {
                return (LawNormListFragment) fragment;
            }
        }
        return null;
    }

    private static String shownNormHtml(LawNormListFragment list) {
        for (Fragment fragment : list.getChildFragmentManager().getFragments()) {
            if (fragment instanceof LawNormFragment && fragment.getView() != null) {
                WebView webView = findWebView(fragment.getView());
                // The shadow records the last loadDataWithBaseURL call; it is null while nothing
                // has loaded.
                ShadowWebView.LoadDataWithBaseURL loaded = webView == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL();
                if (loaded != null && loaded.data != null) {
                    return loaded.data;
                }
            }
        }
        // An empty string makes the contains check false, so the wait goes on.
        return "";
    }

    private static WebView findWebView(View view) {
        return (WebView) AppDriver.find(view, WebView.class::isInstance);
    }
}
