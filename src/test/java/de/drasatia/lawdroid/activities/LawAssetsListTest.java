/*
 * Opens BGB from provider "gii" with the ask-before-download preference on, accepts the download,
 * then follows the bottom sheet's "show all" intent into LawAssetsListActivity and taps its first
 * attachment. Robolectric starts no activity on its own, so each step reads the queued intent
 * through shadowOf and builds the next activity from it. Before the tap a picture viewer is
 * registered with the package manager, and the assertions check that the chooser wraps a
 * read-granted VIEW intent for chart.png under the app's FileProvider authority.
 */
package de.drasatia.lawdroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.R;
import identifiers.LawNormIdentifier;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * The attachments of a law: opened from the law screen's bottom sheet ("show all"), listed with
 * their names, and a tap hands the file to a viewer through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class LawAssetsListTest {
    private LawServer server;

    @Before
    public void startServer() throws Exception {
        // Each test serves from its own data copy and stops the server in stopServer.
        server = TestLawServer.start(TestLawServer.newDataCopy());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theLawsAttachmentIsListedAndATapOpensItInAViewer() throws Exception {
        MainActivity main = AppDriver.startThroughIntro();
        // commit() writes synchronously, so the preference is in place before LawActivity is built
        // and the download question appears.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(main.getString(R.string.pref_download_ask_before_key), true).commit();
        LawNormIdentifier bgb = new LawNormIdentifier();
        bgb.setProviderId("gii");
        bgb.setMachineReadableAbbreviation("bgb");
        LawActivity law = Robolectric.buildActivity(LawActivity.class, LawActivity.createIntent(main, bgb, "BGB")).setup().get();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The attachment count only shows once the law has downloaded, so it marks the point where
        // the bottom sheet is filled.
        AppDriver.waitFor(() -> LawScreenTest.texts(law).contains("1 attachments"));

        law.findViewById(R.id.fragment_law_bottom_sheet_item_assets_show_all).performClick();
        // The click only queues the intent; the asset list is built by hand from that same intent
        // on the next lines.
        Intent showAll = shadowOf(law).getNextStartedActivity();
        assertEquals(LawAssetsListActivity.class.getName(), showAll.getComponent().getClassName());
        LawAssetsListActivity assets = Robolectric.buildActivity(LawAssetsListActivity.class, showAll).setup().get();
        AppDriver.waitFor(() -> LawScreenTest.texts(assets).contains("chart.png"));

        // a viewer for pictures is installed
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pictures = new IntentFilter(Intent.ACTION_VIEW);
        pictures.addCategory(Intent.CATEGORY_DEFAULT);
        pictures.addDataScheme("content");
        pictures.addDataType("image/*");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, pictures);
        RecyclerView list = assets.findViewById(R.id.fragment_dialog_law_assets_list_recycler_view);
        // Drops the intents queued so far, so the read after the click returns the tap's intent.
        shadowOf(assets).clearNextStartedActivities();
        list.getChildAt(0).performClick();

        Intent chooser = shadowOf(assets).getNextStartedActivity();
        // On failure the message lists the screen's texts.
        assertTrue(LawScreenTest.texts(assets).toString(), chooser != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual view intent in EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("de.drasatia.lawdroid.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("chart.png"));
        // The grant flag is tested by masking; any other flags set alongside it do not matter.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
