/*
 * Builds LawDataUpdateJob through WorkManager's default worker factory with WorkerParameters made
 * by hand, calls doWork on a worker thread and checks what the run changed. Setup downloads bgb
 * and then edits the served law file, so the server offers a newer text. A successful run must
 * bring that text into the app and store the time of the update. On a network the settings forbid,
 * the run must return retry and leave both unchanged. The provider and the preferences come from
 * the started app itself, so the job and the assertions see the same data.
 */
package de.drasatia.lawdroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.law.provider.SelveRa;
import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * The update job, built and run as WorkManager builds and runs it, in the started app with "bgb"
 * downloaded; the server's copy of "bgb" has changed since.
 */
@RunWith(RobolectricTestRunner.class)
public class LawDataUpdateJobTest {
    private final Lawdroid app = (Lawdroid) RuntimeEnvironment.getApplication();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private LawServer server;
    private SelveRa gii;

    @Before
    public void downloadALawThenChangeItOnTheServer() throws Exception {
        // A directory this test may rewrite. The same directory goes to the server, so the edit
        // below is what the server serves.
        File data = TestLawServer.newDataCopy();
        server = TestLawServer.start(data);
        AppDriver.startThroughIntro();
        // The provider registered in the running app, which is the one the job updates.
        gii = app.providerRegistry.getSelveRa("gii");
        AppDriver.downloadGiiLaw("bgb");
        // The downloaded copy still holds eighteenth. Replacing it on the server is the change the
        // update has to pick up.
        File lawFile = new File(data, "gii/bgb/bgb.min.json");
        Files.write(lawFile.toPath(), new String(Files.readAllBytes(lawFile.toPath()), StandardCharsets.UTF_8)
                .replace("eighteenth", "twenty-first").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stopServer() {
        server.stop();
        executor.shutdownNow();
    }

    @Test
    public void theJobUpdatesTheDownloadedLawsAndStoresTheTimeOfTheUpdate() throws Exception {
        // Taken before the run, so a stored update time at or after it shows that this run wrote
        // it.
        long before = System.currentTimeMillis();

        assertEquals(ListenableWorker.Result.success(), runJob());

        // Norm index 2 holds the changed sentence, so twenty-first year there means the downloaded
        // copy was replaced.
        assertTrue(run(() -> gii.getInfosByAbbreviation("bgb")).get(2).getContent().contains("twenty-first year"));
        assertTrue(lastAutoUpdate() >= before);
    }

    @Test
    public void theJobDoesNothingOnANetworkTheSettingsForbid() throws Exception {
        // the device is on mobile data; downloads are allowed on Wi-Fi only
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Stored as the string "1" and committed before the job runs, so the job reads it together
        // with the mobile network set above.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_download_networks_key), "1").commit();

        // retry, not failure, so WorkManager would run the job again later.
        assertEquals(ListenableWorker.Result.retry(), runJob());

        // The old text is still there, so nothing was downloaded.
        assertTrue(run(() -> gii.getInfosByAbbreviation("bgb")).get(2).getContent().contains("eighteenth year"));
        // 0 is the default of the read, so no update time was stored.
        assertEquals(0, lastAutoUpdate());
    }

    private ListenableWorker.Result runJob() throws Exception {
        // The work has a random id, no input data, the single tag LawDataUpdateJob and run attempt
        // 0. Its executors are the test's own thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.singletonList("LawDataUpdateJob"),
                new WorkerParameters.RuntimeExtras(), 0, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // Builds the worker from its class name, as WorkManager does when no custom factory
        // creates it.
        LawDataUpdateJob job = (LawDataUpdateJob) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, LawDataUpdateJob.class.getName(), parameters);
        // doWork runs on the executor thread, not on the main thread.
        return run(job::doWork);
    }

    private long lastAutoUpdate() {
        return PreferenceManager.getDefaultSharedPreferences(app).getLong(app.getString(R.string.pref_autoupdate_last_auto_update), 0);
    }

    private <T> T run(Callable<T> callable) throws Exception {
        // Blocks until done; an exception thrown by the callable comes out wrapped in an
        // ExecutionException.
        return executor.submit(callable).get();
    }
}
