/*
 * Opens norms of the gg law in BrateVikActivity and checks that its tabs and the stored
 * BrateVikItem rows stay in step. Only the provider's law list is downloaded before the screens
 * open. While open polls until the fragment's view model stops loading and its pager adapter
 * exists, it says yes to any download dialog. After two opens, a next action in the shown tab's
 * pager rewrites that tab's stored section, and the clear-current menu action removes both the tab
 * and its row.
 */
package de.drasatia.lawdroid.fragments.law.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.di.AppComponent;
import app.law.provider.SelveRa;
import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.BrateVikItem;
import de.drasatia.lawdroid.fragments.law.norm.pager.LawNormPagerFragment;
import identifiers.LawNormIdentifier;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * The norm tabs: each opened norm is a tab kept in the user database, the law list and law are
 * downloaded first when missing.
 */
@RunWith(RobolectricTestRunner.class)
public class BrateVikFragmentTest {
    private LawServer server;

    @Before
    public void startServer() throws Exception {
        server = TestLawServer.start(TestLawServer.newDataCopy());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void twoOpenedNormsAreTwoTabsMovingUpdatesItsTabAndCloseCurrentRemovesIt() {
        AppDriver.startThroughIntro();
        // the provider's law list is there; the law itself the tab screen downloads, after asking
        offMain(() -> {
            // The list download runs on a worker thread; the lambda returns null only to fit
            // Callable.
            component().selveRaServiceProvider.get().getSelveRa("gii").downloadLawList(SelveRa.DownloadType.MANUAL);
            return null;
        });

        // The first activity is paused and stopped before the second opens, as when the user
        // leaves it. Its norm still counts as a stored tab.
        ActivityController<BrateVikActivity> first = open("Art 1");
        first.pause().stop();
        // The tab count of 2 shows that the second screen builds tabs from every stored item, not
        // only from the norm it was opened with.
        BrateVikFragment tabs = open("Art 2").get().brateVikFragment;
        assertEquals(2, tabs.binding.tabLayout.getTabCount());
        // Stored order follows the order of opening, so Art 1 comes first.
        assertEquals(List.of("Art 1", "Art 2"), storedSections());

        // next within the shown tab (Art 2) moves that tab to Art 3
        final LawNormPagerFragment pager = shownPager(tabs);
        // The next action is fired only once the pager of the shown tab has its adapter.
        AppDriver.waitFor(() -> pager.pagerAdapter != null);
        pager.binding.toolbar.getMenu().performIdentifierAction(R.id.fragment_law_norm_pager_bottom_menu_next_item, 0);
        // The move rewrites the stored row of the shown tab instead of adding one: Art 2 becomes
        // Art 3 and the list stays two long.
        AppDriver.waitFor(() -> storedSections().equals(List.of("Art 1", "Art 3")));
        assertEquals(2, tabs.binding.tabLayout.getTabCount());

        final BrateVikFragment shown = tabs;
        // The fake menu item carries only the id, which is all that onOptionsItemSelected gets to
        // dispatch on.
        shown.onOptionsItemSelected(new RoboMenuItem(R.id.fragment_law_view_menu_clear_current));
        // Closing the shown tab, now Art 3, leaves Art 1 alone both as a tab and in storage.
        AppDriver.waitFor(() -> shown.binding.tabLayout.getTabCount() == 1);
        assertEquals(List.of("Art 1"), storedSections());
    }

    /** Opens the norm of the Basic Law in the tab screen, saying yes to any download question. */
    private static ActivityController<BrateVikActivity> open(String section) {
        LawNormIdentifier identifier = new LawNormIdentifier();
        identifier.setProviderId("gii");
        identifier.setMachineReadableAbbreviation("gg");
        identifier.setNorm(true);
        identifier.setSection(section);
        ActivityController<BrateVikActivity> controller = Robolectric.buildActivity(BrateVikActivity.class,
                BrateVikActivity.createIntent(RuntimeEnvironment.getApplication(), identifier)).setup();
        BrateVikActivity activity = controller.get();
        // Each poll first says yes to a shown dialog, because without the law downloaded the
        // screen asks before downloading it.
        AppDriver.waitFor(() -> {
            acceptDownloadQuestion();
            // Ready means that the fragment and its view model exist, that isLoading holds exactly
            // FALSE (a null value still counts as loading) and that the pager adapter is set.
            BrateVikFragment fragment = activity.brateVikFragment;
            return fragment != null && fragment.viewModel != null
                    && Boolean.FALSE.equals(fragment.viewModel.isLoading.getValue())
                    && fragment.pagerAdapter != null;
        });
        return controller;
    }

    private static void acceptDownloadQuestion() {
        // The latest dialog may already be dismissed, so it is clicked only while it shows and
        // only if it is an AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static LawNormPagerFragment shownPager(BrateVikFragment tabs) {
        int current = tabs.binding.viewPager.getCurrentItem();
        // Uses the tab adapter at the view pager's current index. The cast expects every tab page
        // to be a LawNormPagerFragment.
        Fragment fragment = (Fragment) tabs.pagerAdapter.instantiateItem(tabs.binding.viewPager, current);
        return (LawNormPagerFragment) fragment;
    }

    /** The sections of the stored tabs, read off the main thread as the database requires. */
    private static List<String> storedSections() {
        return offMain(() -> {
            List<String> sections = new ArrayList<>();
            for (BrateVikItem item : component().brateVikRepositoryProvider.get().loadAll()) {
                // Only the section of each stored entity is compared, in the order loadAll returns
                // the items.
                sections.add(item.entity.section);
            }
            return sections;
        });
    }

    private static AppComponent component() {
        return ((Lawdroid) RuntimeEnvironment.getApplication()).component;
    }

    private static <T> T offMain(Callable<T> work) {
        try {
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
