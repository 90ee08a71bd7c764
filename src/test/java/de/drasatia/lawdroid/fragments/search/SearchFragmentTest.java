/*
 * Runs SearchActivity's full-text search end to end after the gg law is downloaded. Typing into
 * the search bar fills the SearchResultAdapter of the recycler view, and the tests poll it through
 * results until the expected hits appear. A tap is simulated by calling the adapter's click
 * listener. The started intent must target BrateVikActivity, with the norm identifier stored as
 * Gson JSON under a fixed extra key. The last test leaves gii out in SearchSettingsDialogFragment,
 * which it finds among the search fragment's child fragments, and checks that a later search finds
 * nothing.
 */
package de.drasatia.lawdroid.fragments.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import app.search.SearchResultAdapter;
import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.activities.SearchActivity;
import de.drasatia.lawdroid.fragments.search.settings.SearchSettingsDialogFragment;
import download.fts.entities.SearchResultItem;
import identifiers.LawNormIdentifier;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * The search screen: full-text search over the downloaded laws (here the Basic Law of the
 * stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private LawServer server;

    @Before
    public void startAppWithDownloadedLaw() throws Exception {
        server = TestLawServer.start(TestLawServer.newDataCopy());
        AppDriver.startThroughIntro();
        AppDriver.downloadGiiLaw("gg");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aWordOfADownloadedNormListsThatNormWhichOpensInTheTabsAndAWordFoundNowhereNone() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The search bar belongs to the fragment's view, which may be attached after setup
        // returns, so its lookup is polled first.
        AppDriver.waitFor(() -> activity.findViewById(R.id.fragment_search_search_bar) != null);
        EditText searchBar = activity.findViewById(R.id.fragment_search_search_bar);
        RecyclerView list = activity.findViewById(R.id.fragment_search_recycler_view);

        // Setting the text alone starts the search; no submit action is fired.
        searchBar.setText("dignity");
        // Hits arrive later, so the list is polled until it is not empty.
        AppDriver.waitFor(() -> !results(list).isEmpty());
        List<String> found = new ArrayList<>();
        for (SearchResultItem item : results(list)) {
            // Hits are compared as abbreviation and section, for example gg and Art 1 give "gg Art
            // 1", so display text does not matter.
            found.add(item.getItem().getMachineReadableAbbreviation() + " " + item.getItem().getSection());
        }
        assertEquals(List.of("gg Art 1"), found);

        // a tap on the hit opens the norm in the norm tabs
        ((SearchResultAdapter) list.getAdapter()).onItemClickListener.invoke(list, 0);
        // Takes the intent the click started from Robolectric's queue of started activities.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrateVikActivity.class.getName(), opened.getComponent().getClassName());
        // The identifier travels as a JSON string under the key
        // BrateVikActivity.LAW_NORM_IDENTIFIER, so Gson reads it back.
        LawNormIdentifier identifier = new Gson().fromJson(
                opened.getStringExtra("BrateVikActivity.LAW_NORM_IDENTIFIER"), LawNormIdentifier.class);
        assertEquals("Art 1", identifier.getSection());

        // A word that no downloaded norm contains has to empty the list the earlier search filled.
        searchBar.setText("zebrafish");
        AppDriver.waitFor(() -> results(list).isEmpty());
    }

    @Test
    public void aWordOfANormsTextListsThatNormInEachLawAndATapOpensIt() {
        // A second law is downloaded so that one word can match in two laws.
        AppDriver.downloadGiiLaw("bgb");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppDriver.waitFor(() -> activity.findViewById(R.id.fragment_search_search_bar) != null);
        RecyclerView list = activity.findViewById(R.id.fragment_search_recycler_view);

        // "human" is in the title of GG Art 1, and only in the text of BGB § 1
        ((EditText) activity.findViewById(R.id.fragment_search_search_bar)).setText("human");
        // Exactly two hits are awaited, one for each law.
        AppDriver.waitFor(() -> results(list).size() == 2);
        // The order of the hits is not fixed, so the index of the bgb hit is found first: 0 if the
        // first hit comes from bgb, else 1.
        int bgb = results(list).get(0).getItem().getMachineReadableAbbreviation().equals("bgb") ? 0 : 1;
        assertEquals("§ 1", results(list).get(bgb).getItem().getSection());

        ((SearchResultAdapter) list.getAdapter()).onItemClickListener.invoke(list, bgb);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        LawNormIdentifier identifier = new Gson().fromJson(
                opened.getStringExtra("BrateVikActivity.LAW_NORM_IDENTIFIER"), LawNormIdentifier.class);
        // Both parts are checked, because a section such as § 1 alone could name a norm of either
        // law.
        assertEquals("bgb § 1", identifier.getMachineReadableAbbreviation() + " " + identifier.getSection());
    }

    /** The hits the result list shows. */
    private static List<SearchResultItem> results(RecyclerView list) {
        // Reads the adapter's items, not the bound rows, so hits outside the visible area count
        // too.
        SearchResultAdapter adapter = (SearchResultAdapter) list.getAdapter();
        List<SearchResultItem> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        return shown;
    }

    @Test
    public void aProviderLeftOutInTheSearchSettingsIsNotSearched() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // This test also needs searchFragment, whose options handler opens the settings.
        AppDriver.waitFor(() -> activity.searchFragment != null && activity.findViewById(R.id.fragment_search_search_bar) != null);
        EditText searchBar = activity.findViewById(R.id.fragment_search_search_bar);
        RecyclerView list = activity.findViewById(R.id.fragment_search_recycler_view);
        searchBar.setText("dignity");
        // A baseline: with every provider included, dignity gives one hit.
        AppDriver.waitFor(() -> results(list).size() == 1);

        // the settings dialog lists the providers with a law list; a tap on gii leaves it out
        activity.searchFragment.onOptionsItemSelected(new RoboMenuItem(R.id.fragment_search_menu_search_settings));
        // The dialog is added as a child fragment and fills its adapter later, so both are polled.
        AppDriver.waitFor(() -> settingsDialog(activity) != null && settingsDialog(activity).adapter != null);
        SearchSettingsDialogFragment settings = settingsDialog(activity);
        // One row is awaited: gii is the only provider whose law list the setup downloaded.
        AppDriver.waitFor(() -> settings.binding.providerList.getChildCount() == 1);
        View row = settings.binding.providerList.getChildAt(0);
        CheckBox box = row.findViewById(R.id.item_list_law_provider_check_box);
        assertTrue(box.isChecked());
        // The click goes to the row's container, not to the box, and the next assertion shows that
        // it still toggles the box.
        row.findViewById(R.id.item_list_law_provider_container).performClick();
        assertFalse(box.isChecked());
        ((AlertDialog) settings.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets pending work run so the confirmed setting is in place before the next search.
        AppDriver.idle();

        // Both words occur in GG Art 1, so with gii left out an empty list can only come from the
        // setting.
        searchBar.setText("human dignity");
        AppDriver.waitFor(() -> results(list).isEmpty());
    }

    private static SearchSettingsDialogFragment settingsDialog(SearchActivity activity) {
        // Returns null until the dialog has been added, which the polling above relies on.
        for (Fragment fragment : activity.searchFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof SearchSettingsDialogFragment) {
                return (SearchSettingsDialogFragment) fragment;
            }
        }
        return null;
    }
}
