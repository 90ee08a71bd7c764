/*
 * Drives the law list view model against a local law server started for each test, with one
 * provider registered under the id gii whose law list comes from that server and is cached in the
 * law-data database. setUp wires the view model with real services, observes its live data so they
 * produce values, and selects gii. Each test then starts a download and pumps the main looper
 * until the expected state appears, covering the download prompt, a refused download, the
 * offline-only filter and search.
 */
package app.di.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.data.dao.HistoryDao;
import app.di.NetworkMonitorProvider;
import app.di.UserPreferencesDatabaseProvider;
import app.download.SimpleFileDownloader;
import app.law.provider.FileSelveRa;
import app.law.provider.SelveRa;
import app.law.trending.TrendingLawsService;
import app.law.viewmodel.LawDataViewModelBase;
import app.search.LawDataStore;
import app.settings.PrefsAppSettings;
import common.app.base.core.law.DefaultLawProviderInfo;
import common.lib.android.util.logging.DefaultLogger;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.api.ILawdroidApiService;
import de.drasatia.lawdroid.core.data.persistence.LawDataDatabase;
import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;
import download.SelveRaService;
import law.provider.sqlite.SQLiteSelveRa;
import lawserver.LawServer;
import lawserver.TestLawServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The law list's view model against the stand-in law-data server.
 */
@RunWith(RobolectricTestRunner.class)
public class LawListViewModelTest {
    private Context context;
    private LawServer server;
    private LawDataDatabase lawData;
    private UserPreferencesDatabase userData;
    private SelveRaService registry;
    private LawListViewModel viewModel;
    /**
     * Collects every download prompt the view model raises; tests answer the first one through its
     * accept or deny callback.
     */
    private final List<LawDataViewModelBase.AcceptDownloadInfo> questions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The server is started on a new copy of its data for each test and stopped in tearDown.
        server = TestLawServer.start(TestLawServer.newDataCopy());
        lawData = LawDataDatabase.build(context);
        userData = UserPreferencesDatabaseProvider.provideUserPreferencesDatabase(context);
        registry = new SelveRaService();
        // The provider fetches laws.json from the gii path of the local server on
        // TestLawServer.PORT, and the file provider is wrapped in an SQLite layer backed by the
        // law-data file cache.
        SelveRa gii = new SQLiteSelveRa(new FileSelveRa("gii", Collections.singletonList(new URL("http://localhost:" + TestLawServer.PORT + "/gii/laws.json")),
                new SimpleFileDownloader(new DefaultLogger(), new HashMap<>())), lawData.getFileCache(), new DefaultLogger());
        registry.register(new DefaultLawProviderInfo("gii", "DE", "gii", "gii", "gii", null), gii);
        // The provider is initialized with its directory under the app's external files dir before
        // the view model selects it.
        gii.initialize(new File(context.getExternalFilesDir(null), "lawdata_gii"));
        PrefsAppSettings settings = new PrefsAppSettings(context);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        viewModel = new LawListViewModel(new TrendingLawsService(ILawdroidApiService.create(context), registry),
                new LawDataStore(registry, new DefaultLogger()), connectivityManager, settings, registry,
                NetworkMonitorProvider.provideNetworkMonitor(connectivityManager, registry, settings, new DefaultLogger()),
                new HistoryDao(userData), new DefaultLogger());
        viewModel.getRequestAcceptLawListDownload().observeForever(questions::add);
        // Keeping these live data observed makes them active, which derived live data need before
        // getValue reflects updates; the observers themselves do nothing.
        viewModel.getListItems().observeForever(items -> { });
        viewModel.getShowLoadingIndicator().observeForever(loading -> { });
        viewModel.setSelveRaId("gii");
    }

    @After
    public void tearDown() {
        server.stop();
        lawData.close();
        userData.close();
    }

    @Test
    public void asksBeforeDownloadingTheLawListAndListsItsLaws() {
        // Asking before downloads makes the view model post a prompt instead of downloading at
        // once.
        setPreference(R.string.pref_download_ask_before_key, true);

        viewModel.downloadOrUpdateLaws(false, false);
        waitFor(() -> !questions.isEmpty());
        // Accepting the prompt lets the download proceed.
        questions.get(0).acceptCallback.invoke();
        // the trending laws, the divider, then the two laws
        waitFor(() -> viewModel.getListItems().getValue().size() == 4);

        List<LawListViewModel.LawListFragmentViewModelListItem> items = viewModel.getListItems().getValue();
        assertEquals(LawListViewModel.LawListChangeType.LAW_LIST_DOWNLOADED, viewModel.getLawListChangeEvent().getValue());
        assertEquals(2, items.get(0).getTrendingLaws().size());
        assertTrue(items.get(1).isAllLawsDivider());
        assertEquals("bgb", items.get(2).getLawEntity().getMachineReadableAbbreviation());
        // The first law, bgb, is indexed under B.
        assertEquals("B", items.get(2).getLawEntitySectionIndexerText());
        assertEquals(Boolean.FALSE, viewModel.getShowLoadingIndicator().getValue());
    }

    @Test
    public void aDeniedDownloadEndsInTheUserAbortError() {
        setPreference(R.string.pref_download_ask_before_key, true);

        viewModel.downloadOrUpdateLaws(false, false);
        waitFor(() -> !questions.isEmpty());
        // Denying must end in DOWNLOAD_USER_ABORT with the failed flag set, and the provider's law
        // list stays undownloaded.
        questions.get(0).denyCallback.invoke();
        waitFor(() -> viewModel.getError().getValue() != null);

        assertEquals(LawListViewModel.LoadingErrorType.DOWNLOAD_USER_ABORT, viewModel.getError().getValue().getError());
        assertEquals(Boolean.TRUE, viewModel.getHasLoadingFailed().getValue());
        assertFalse(registry.getSelveRa("gii").isLawListDownloaded());
    }

    @Test
    public void showsOnlyDownloadedLawsWhenSetSo() {
        // With only offline laws shown and none downloaded, the list stays empty and a hint
        // appears instead of an error.
        setPreference(R.string.pref_fragment_law_list_show_only_offline_available_laws_key, true);

        viewModel.downloadOrUpdateLaws(false, false);
        waitFor(() -> viewModel.getShowNoOfflineAvailableLawsHint().getValue() == Boolean.TRUE);

        assertTrue(viewModel.getListItems().getValue().isEmpty());
        assertNull(viewModel.getError().getValue());
    }

    @Test
    public void searchesTheLawsOfTheProvider() {
        // The highlight color is set before any search is made.
        viewModel.setSearchMatchHighlightColor(0xff0000);
        viewModel.downloadOrUpdateLaws(false, false);
        // This test sets no prompt preference and answers none, so it expects the download to go
        // ahead by itself; more than two rows means laws follow the trending row and the divider.
        waitFor(() -> viewModel.getListItems().getValue().size() > 2);

        // Pushing a query into the search subject starts the search; exactly one result is
        // expected for "Civil".
        viewModel.getSearchSubject().onNext("Civil");
        waitFor(() -> viewModel.getSearchResults().getValue() != null);

        assertEquals(1, viewModel.getSearchResults().getValue().size());
        assertNotNull(viewModel.getSearchResults().getValue().get(0).getItem());
    }

    private void setPreference(int key, boolean value) {
        // commit writes synchronously, so the view model reads the new value as soon as the
        // download starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(key), value).commit();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to 20 seconds, running pending main-looper tasks and sleeping 20 ms between
        // checks so background work can post its results; past the deadline it fails with an
        // AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out.");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
