package de.drasatia.lawdroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;

import app.law.provider.SelveRa;
import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import identifiers.LawNormIdentifier;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * A category of a provider, as the REST service lists it: its laws and sub categories, narrowed by
 * the filter; a tap on a law opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LawCategoryTest {
    private LawServer server;
    private File data;

    @Before
    public void startServer() throws Exception {
        data = TestLawServer.newDataCopy();
        server = TestLawServer.start(data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCategoryListsItsLawsTheFilterNarrowsThemAndATapOpensTheLaw() throws Exception {
        // one category of gii with a law of its own and a sub category with another
        Files.write(new File(data, "gii/categories.json").toPath(), ("[{\"uniqueId\":\"basics\",\"title\":\"Basics\",\"laws\":[\"bgb\"],"
                + "\"subCategories\":[{\"uniqueId\":\"constitution\",\"title\":\"Constitutional law\",\"laws\":[\"gg\"]}]}]")
                .getBytes(StandardCharsets.UTF_8));
        MainActivity main = AppDriver.startThroughIntro();
        // the provider's law list is on the device
        SelveRa gii = ((Lawdroid) RuntimeEnvironment.getApplication()).providerRegistry.getSelveRa("gii");
        Executors.newSingleThreadExecutor().submit(() -> { gii.downloadLawList(SelveRa.DownloadType.MANUAL); return null; }).get();

        LawCategoryActivity activity = Robolectric.buildActivity(LawCategoryActivity.class,
                LawCategoryActivity.createIntentWithProvider(main, "gii", "basics", "Basics")).setup().get();

        AppDriver.waitFor(() -> LawScreenTest.texts(activity).contains("Basic Law"));
        List<String> texts = LawScreenTest.texts(activity);
        assertTrue(texts.toString(), texts.contains("Civil Code"));
        assertTrue(texts.toString(), texts.contains("Constitutional law"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem filter = toolbar.getMenu().findItem(R.id.fragment_law_category_action_filter);
        filter.expandActionView();
        ((SearchView) filter.getActionView()).setQuery("basic", false);

        AppDriver.waitFor(() -> !LawScreenTest.texts(activity).contains("Civil Code"));
        assertTrue(LawScreenTest.texts(activity).contains("Basic Law"));

        RecyclerView list = activity.findViewById(R.id.fragment_law_category_recycler_view);
        shadowOf(activity).clearNextStartedActivities();
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LawActivity.class.getName(), opened.getComponent().getClassName());
        LawNormIdentifier law = new Gson().fromJson(opened.getStringExtra(LawActivity.EXTRA_LAW_DATA), LawNormIdentifier.class);
        assertEquals("gii", law.getProviderId());
        assertEquals("gg", law.getMachineReadableAbbreviation());
        assertFalse(law.isNorm());
    }
}
