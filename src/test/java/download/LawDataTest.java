/*
 * Exercises the law-data layer over HTTP against a law server started per test on a fresh copy of
 * its data. Each test downloads law lists and laws through the registered providers, then reads,
 * updates, deletes or searches them through NormFilter, LawDataStore or the provider itself. Other
 * tests check download sizes, failed downloads, the download service and the REST API. Every
 * provider call runs through run on one worker thread, so calls happen in order and a failure
 * reaches the test as an ExecutionException. tearDown stops the server, closes the current
 * database and shuts the worker down.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.net.ConnectivityManager;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.di.NetworkMonitorProvider;
import app.download.SimpleFileDownloader;
import app.law.provider.FileSelveRa;
import app.law.provider.SelveRa;
import app.law.provider.SelveRa.DownloadType;
import app.law.trending.TrendingLawsService;
import app.search.LawDataStore;
import app.settings.PrefsAppSettings;
import common.app.base.core.law.DefaultLawProviderInfo;
import common.lib.android.util.logging.DefaultLogger;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.api.ILawdroidApiService;
import de.drasatia.lawdroid.core.data.ILawDataDownloadService;
import de.drasatia.lawdroid.core.data.entities.LawCategory;
import de.drasatia.lawdroid.core.data.persistence.LawDataDatabase;
import download.fts.entities.SearchResultItem;
import download.identifiers.LawNormQuery;
import identifiers.LawIdentifierSlim;
import identifiers.entities.LawNorm;
import law.data.entities.LawNormContentSearchDetails;
import law.fts.NormFilter;
import law.fts.results.NormSearchResult;
import law.provider.sqlite.SQLiteSelveRa;
import lawserver.LawServer;
import lawserver.TestLawServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The law-data layer against the stand-in law-data server: providers built from mirrors.json as
 * the app's SelveRaLoader builds them (FileSelveRa wrapped in SQLiteSelveRa over the law-data
 * database), registered in the SelveRaService.
 */
@RunWith(RobolectricTestRunner.class)
public class LawDataTest {
    /**
     * The server's port, used where a test builds URLs by hand.
     */
    private static final int PORT = TestLawServer.PORT;

    private Context context;
    private LawServer server;
    private File data;
    /**
     * Built anew per test; the migration test closes it and replaces it with a migrated one.
     */
    private LawDataDatabase database;
    /**
     * Maps provider ids to providers; it is also handed to LawDataStore, the download service and
     * TrendingLawsService.
     */
    private SelveRaService registry;
    /**
     * One thread, so the calls of a test run strictly one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A copy of the server's data, so a test can change a law.
        data = TestLawServer.newDataCopy();
        server = TestLawServer.start(data);
        database = LawDataDatabase.build(context);
        registry = new SelveRaService();
        // The asset is a JSON array of objects, each with an "id" and a "mirrors" array of URL
        // strings.
        JsonArray mirrors = JsonParser.parseReader(new InputStreamReader(context.getAssets().open("mirrors.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        // One downloader is shared by all providers.
        SimpleFileDownloader downloader = new SimpleFileDownloader(new DefaultLogger(), new HashMap<>());
        for (int i = 0; i < mirrors.size(); i++) {
            JsonObject entry = mirrors.get(i).getAsJsonObject();
            List<URL> urls = new ArrayList<>();
            for (int j = 0; j < entry.getAsJsonArray("mirrors").size(); j++)
                urls.add(new URL(entry.getAsJsonArray("mirrors").get(j).getAsString()));
            String id = entry.get("id").getAsString();
            // The SQLite layer wraps the file provider and uses the database's file cache.
            SelveRa provider = new SQLiteSelveRa(new FileSelveRa(id, urls, downloader), database.getFileCache(), new DefaultLogger());
            // The id fills several fields of the provider info, with country "DE".
            registry.register(new DefaultLawProviderInfo(id, "DE", id, id, id, null), provider);
            // Each provider keeps its files in its own folder, lawdata_ followed by its id.
            provider.initialize(new File(context.getExternalFilesDir(null), "lawdata_" + id));
        }
    }

    @After
    public void tearDown() {
        // Null after the failed-download test has stopped the server itself.
        if (server != null)
            server.stop();
        // Closes whichever database is current, including one rebuilt by the migration test.
        database.close();
        executor.shutdownNow();
    }

    @Test
    public void downloadsTheLawListOfAProvider() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        // Each test starts with nothing downloaded.
        assertFalse(gii.isLawListDownloaded());

        // The lambda returns null so that it fits Callable.
        run(() -> { gii.downloadLawList(DownloadType.MANUAL); return null; });

        assertTrue(gii.isLawListDownloaded());
        // The list holds exactly bgb and gg, in that order.
        assertEquals(Arrays.asList("bgb", "gg"), abbreviations(gii.getLaws()));
        assertEquals("Civil Code", run(() -> gii.getLawByMachineReadableAbbreviation("bgb")).getName());
    }

    @Test
    public void downloadsALawAndReadsItsNormsAndAssets() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        // The law list is downloaded before the law, inside the same worker call.
        run(() -> { gii.downloadLawList(DownloadType.MANUAL); gii.downloadLawByAbbreviation("bgb", DownloadType.MANUAL); return null; });

        assertTrue(gii.isLawDownloadedByAbbreviation("bgb"));
        assertFalse(gii.isLawDownloadedByAbbreviation("gg"));
        List<LawNorm> norms = run(() -> gii.getInfosByAbbreviation("bgb"));
        assertEquals(4, norms.size());
        // Index 2 is the third norm, § 2, whose external order is also 2.
        assertEquals("§ 2", norms.get(2).getAbbreviation());
        assertTrue(norms.get(2).getContent().contains("eighteenth year"));
        assertEquals(2, norms.get(2).getExternalOrder());
        identifiers.entities.LawEntity bgb = run(() -> gii.getLawByMachineReadableAbbreviation("bgb"));
        assertEquals("Civil Code", gii.getLawDownloadInfo(bgb).getTitle());
        assertEquals("chart.png", gii.getAssetsByLaw(bgb).get(0).getName());
        // Only bgb counts as downloaded, although gg is in the list.
        assertEquals(Collections.singletonList("bgb"), abbreviations(run(gii::getDownloadedLaws)));
    }

    @Test
    public void updatesALaw() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        run(() -> { gii.downloadLawList(DownloadType.MANUAL); gii.downloadLawByAbbreviation("bgb", DownloadType.MANUAL); return null; });
        File lawFile = new File(data, "gii/bgb/bgb.min.json");
        // Changes the law's text on the server and, just below, deletes its only asset, so the
        // update has both a text change and a removed file to apply.
        Files.write(lawFile.toPath(), new String(Files.readAllBytes(lawFile.toPath()), StandardCharsets.UTF_8)
                .replace("eighteenth", "twenty-first").getBytes(StandardCharsets.UTF_8));
        new File(data, "gii/bgb/chart.png").delete();

        // The update runs as an automatic one.
        run(() -> { gii.updateLawByAbbreviation("bgb", DownloadType.AUTO_UPDATE); return null; });

        List<LawNorm> norms = run(() -> gii.getInfosByAbbreviation("bgb"));
        assertEquals(4, norms.size());
        assertTrue(norms.get(2).getContent().contains("twenty-first year"));
        // The search index follows the new text: one hit for the new word and none for the old.
        assertEquals(1, search(gii, "twenty").size());
        assertEquals(0, search(gii, "eighteenth").size());
        // The asset gone from the server is gone locally too after the update.
        assertTrue(gii.getAssetsByLaw(run(() -> gii.getLawByMachineReadableAbbreviation("bgb"))).isEmpty());
    }

    @Test
    public void deletesALaw() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        run(() -> { gii.downloadLawList(DownloadType.MANUAL); gii.downloadLawByAbbreviation("bgb", DownloadType.MANUAL); return null; });

        // Removal must clear the folder, the norms and the index entries, but leave the law list
        // downloaded.
        run(() -> { gii.removeLawByAbbreviation("bgb"); return null; });

        assertFalse(gii.isLawDownloadedByAbbreviation("bgb"));
        assertFalse(new File(gii.getDataDirectory(), "bgb").exists());
        assertTrue(run(() -> gii.getInfosByAbbreviation("bgb")).isEmpty());
        assertEquals(0, search(gii, "birth").size());
        assertTrue(gii.isLawListDownloaded());
    }

    @Test
    public void findsANormByAWordOfItsText() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        run(() -> {
            gii.downloadLawList(DownloadType.MANUAL);
            gii.downloadLawByAbbreviation("bgb", DownloadType.MANUAL);
            gii.downloadLawByAbbreviation("gg", DownloadType.MANUAL);
            return null;
        });

        List<NormSearchResult> results = search(gii, "birth");
        assertEquals(1, results.size());
        LawNormContentSearchDetails hit = (LawNormContentSearchDetails) results.get(0).getDetails();
        assertEquals("§ 1", hit.getAbbreviation());
        assertEquals("Civil Code", hit.getLawName());
        // The snippet marks the matched word with <match> tags.
        assertTrue(hit.getSnippetContent().contains("<match>birth</match>"));
        // Titles only, within one law, and law names.
        assertEquals(1, run(() -> gii.getNormsByFilterOrdered(filter("dignity"), false)).size());
        assertEquals(0, run(() -> gii.searchNormsInLaw("bgb", filter("dignity"), true)).size());
        // "civil" matches through the law name, Civil Code.
        assertEquals(1, run(() -> gii.getNormsByFilter(filter("civil"))).size());
    }

    @Test
    public void theSearchStoreFindsADownloadedNormWithItsLaw() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        run(() -> { gii.downloadLawList(DownloadType.MANUAL); gii.downloadLawByAbbreviation("bgb", DownloadType.MANUAL); return null; });
        // The store searches across providers through the registry.
        LawDataStore store = new LawDataStore(registry, new DefaultLogger());
        // eu_pl has nothing downloaded here, so every hit has to come from gii.
        List<String> providers = Arrays.asList("gii", "eu_pl");

        // Arguments: the word list, three false flags and a limit of 14, then the highlight colour
        // and the flags for law and norm search in the order SearchFragmentViewModel passes them.
        List<SearchResultItem> hits = run(() -> store.search(new LawNormQuery(new ArrayList<>(Collections.singletonList("birth")),
                false, false, false, 14), Color.RED, true, true, true, providers));

        assertEquals(1, hits.size());
        SearchResultItem hit = hits.get(0);
        assertTrue(hit.isNormResult() && hit.getItem().isNorm());
        assertEquals("§ 1", hit.getItem().getSection());
        assertEquals("bgb", hit.getItem().getMachineReadableAbbreviation());
        // The law abbreviation is the display form "BGB", while the item carries the
        // machine-readable "bgb".
        assertEquals("BGB", hit.getLawAbbreviation());
        assertEquals("Civil Code", hit.getSummary().subtitle);
        Spanned note = (Spanned) hit.getHighlightedNote();
        // The note is a Spanned in which the match gets a ForegroundColorSpan in the colour passed
        // to search.
        ForegroundColorSpan match = note.getSpans(0, note.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, match.getForegroundColor());
        // The span covers exactly the matched word.
        assertEquals("birth", note.subSequence(note.getSpanStart(match), note.getSpanEnd(match)).toString());
        // A word that occurs nowhere gives an empty list, not an error.
        assertTrue(run(() -> store.search(new LawNormQuery(new ArrayList<>(Collections.singletonList("zeppelin")),
                false, false, false, 14), Color.RED, true, true, true, providers)).isEmpty());
    }

    @Test
    public void aDatabaseOfTheFirstVersionIsMigratedAndSearchable() throws Exception {
        // The open database must be closed before its file can be deleted.
        database.close();
        context.deleteDatabase(LawDataDatabase.NAME);
        SQLiteDatabase old = context.openOrCreateDatabase(LawDataDatabase.NAME, Context.MODE_PRIVATE, null);
        // An empty database with user_version 1 is what the build below must migrate.
        old.setVersion(1);
        old.close();
        database = LawDataDatabase.build(context);
        // The registry's providers hold the closed database's file cache, so a new provider is
        // built by hand over the migrated one.
        SelveRa gii = new SQLiteSelveRa(new FileSelveRa("gii", Collections.singletonList(new URL("http://localhost:" + PORT + "/gii/laws.json")),
                new SimpleFileDownloader(new DefaultLogger(), new HashMap<>())), database.getFileCache(), new DefaultLogger());
        gii.initialize(new File(context.getExternalFilesDir(null), "lawdata_gii"));

        run(() -> { gii.downloadLawList(DownloadType.MANUAL); gii.downloadLawByAbbreviation("bgb", DownloadType.MANUAL); return null; });

        assertEquals(1, search(gii, "birth").size());
    }

    @Test
    public void rebuildingTheIndexRestoresTheSearch() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        run(() -> { gii.downloadLawList(DownloadType.MANUAL); gii.downloadLawByAbbreviation("bgb", DownloadType.MANUAL); return null; });
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        // Emptying the full-text table alone makes the content search find nothing while the norms
        // stay stored.
        db.execSQL("DELETE FROM law_norms_content_fts");
        assertEquals(0, search(gii, "birth").size());

        // The rebuild statements from the resource array run in one transaction; endTransaction
        // commits because it was marked successful.
        db.beginTransaction();
        for (String statement : context.getResources().getStringArray(R.array.sql_lawdroid_rebuild_fts_index))
            db.execSQL(statement);
        db.setTransactionSuccessful();
        db.endTransaction();

        assertEquals(1, search(gii, "birth").size());
    }

    @Test
    public void ranksNormsWithMoreHitsHigher() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        run(() -> {
            gii.downloadLawList(DownloadType.MANUAL);
            gii.downloadLawByAbbreviation("bgb", DownloadType.MANUAL);
            gii.downloadLawByAbbreviation("gg", DownloadType.MANUAL);
            return null;
        });

        NormFilter prefix = filter("person");
        // With prefix search, "person" also matches "persons" and "personality".
        prefix.setPrefixSearch(true);
        List<NormSearchResult> results = run(() -> gii.getNormsByFilterOrdered(prefix, true));

        // "Art 2" names "person" and "personality", "Art 3" "persons" once.
        assertEquals(2, results.size());
        // The order of the two results is not asserted, so Art 2 is picked out by its abbreviation
        // wherever it is.
        NormSearchResult art2 = results.get(0).getDetails() instanceof LawNormContentSearchDetails
                && ((LawNormContentSearchDetails) results.get(0).getDetails()).getAbbreviation().equals("Art 2") ? results.get(0) : results.get(1);
        NormSearchResult art3 = art2 == results.get(0) ? results.get(1) : results.get(0);
        // More matched words in Art 2 must give it the higher score.
        assertTrue(art2.getScore() > art3.getScore());
    }

    @Test
    public void aHitOfAverageLengthScoresTheBm25OfItsCounts() {
        SQLiteSelveRa gii = (SQLiteSelveRa) registry.getSelveRa("gii");
        // matchinfo 'pcnalx': 1 phrase, 2 columns, 10 rows; average column lengths 3 and 7, this
        // row's lengths 3 and 7; the phrase once in each column of this row
        ByteBuffer blob = ByteBuffer.allocate(4 * 13).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : new int[]{1, 2, 10, 3, 7, 3, 7, 1, 4, 2, 1, 5, 3})
            blob.putInt(value);

        // two of ten rows hit; a row of average length scores tf * (k1 + 1) / (tf + k1) * idf
        double expected = 2 * 2.2 / (2 + 1.2) * Math.log((10 - 2 + 0.5) / (2 + 0.5));
        // The tolerance of 1e-9 allows only rounding differences.
        assertEquals(expected, gii.calculateRelevance(blob.array(), 2, null), 1e-9);
    }

    @Test
    public void theDownloadSizeOfAFileOnTwoMirrorsIsItsSize() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        URL list = new URL("http://localhost:" + PORT + "/gii/laws.json");
        // The size the provider reports for its law list is the reference for the checks below.
        long size = run(gii::getLawListDownloadSize);
        SimpleFileDownloader downloader = new SimpleFileDownloader(new DefaultLogger(), new HashMap<>());

        assertTrue(size > 0);
        // The same file listed on two mirrors counts once, not twice.
        assertEquals(size, (long) run(() -> downloader.getDownloadSize(Arrays.asList(list, list), new HashMap<>())));
        // A file the server does not have gives -1.
        assertEquals(-1L, (long) run(() -> downloader.getDownloadSize(Collections.singletonList(new URL("http://localhost:" + PORT + "/none/laws.json")), new HashMap<>())));
    }

    @Test
    public void aFailedDownloadFailsAndLeavesTheLawNotDownloaded() throws Exception {
        SelveRa gii = registry.getSelveRa("gii");
        run(() -> { gii.downloadLawList(DownloadType.MANUAL); return null; });
        server.stop();
        // Nulled so that tearDown does not stop the server a second time.
        server = null;

        // The socket from TestLawServer.down() stays open for the checks below and is closed when
        // the try block ends.
        try (ServerSocket down = TestLawServer.down()) {
            try {
                // The provider's failure reaches the test wrapped in the ExecutionException from
                // run.
                run(() -> { gii.downloadLawByAbbreviation("bgb", DownloadType.MANUAL); return null; });
                fail("The download did not fail.");
            } catch (ExecutionException expected) {
            }
            // A failed download leaves neither a downloaded flag nor any norms behind.
            assertFalse(gii.isLawDownloadedByAbbreviation("bgb"));
            assertTrue(run(() -> gii.getInfosByAbbreviation("bgb")).isEmpty());
            try {
                // A failed law-list download also throws and leaves the list not downloaded.
                run(() -> { registry.getSelveRa("eu_pl").downloadLawList(DownloadType.MANUAL); return null; });
                fail("The download did not fail.");
            } catch (ExecutionException expected) {
            }
            assertFalse(registry.getSelveRa("eu_pl").isLawListDownloaded());
        }
    }

    @Test
    public void theDownloadServiceDownloadsTheListFirstAndReportsWhatItDid() throws Exception {
        // The download service is built with the connectivity manager, the registry and the app
        // settings.
        ILawDataDownloadService service = NetworkMonitorProvider.provideNetworkMonitor(
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE), registry,
                new PrefsAppSettings(context), new DefaultLogger());
        // A law of provider eu_pl, whose list has not been downloaded yet.
        LawIdentifierSlim teu = new identifiers.entities.LawEntity(0, "TEU", "teu", "Treaty on European Union", "eu_pl");

        ILawDataDownloadService.MultiLawDownloadInfo info = run(() -> service.getLawDownloadInfo(Collections.singletonList(teu), false));
        // Before anything is downloaded, both the list and the law are reported as required.
        assertTrue(info.getDownloadInfo().get(0).getLawListDownloadRequired());
        assertTrue(info.getDownloadInfo().get(0).getLawDownloadRequired());
        List<ILawDataDownloadService.LawDataDownloadProgress> progress = new ArrayList<>();
        // The callback collects every progress report and returns Unit to fit the Kotlin function
        // type.
        ILawDataDownloadService.MultiLawDownloadResult result = run(() -> service.downloadLaws(info, DownloadType.MANUAL, false, p -> { progress.add(p); return kotlin.Unit.INSTANCE; }));

        assertTrue(result.getLawDownloadResults().get(0).getWasDownloaded());
        // A first download counts as downloaded, not as updated.
        assertFalse(result.getLawDownloadResults().get(0).getWasUpdated());
        assertTrue(registry.getSelveRa("eu_pl").isLawDownloadedByAbbreviation("teu"));
        // Downloading this one law produces exactly two progress reports.
        assertEquals(2, progress.size());
        // Once the law is downloaded, asking again reports no download required.
        assertFalse(run(() -> service.getLawDownloadInfo(Collections.singletonList(teu), false)).getDownloadInfo().get(0).getLawDownloadRequired());
    }

    @Test
    public void theRestServiceGivesCategoriesAndTrendingLaws() throws Exception {
        ILawdroidApiService api = ILawdroidApiService.create(context);

        // blockingGet waits on the worker thread for the API's single result.
        List<LawCategory> categories = run(() -> api.getLawCategories("gii").blockingGet());

        assertEquals(2, categories.size());
        assertEquals("Civil law", categories.get(0).getTitle());
        assertEquals("bgb", categories.get(0).getLaws().get(0).getMachineReadableAbbreviation());
        // The second category lists one law in total.
        assertEquals(1, categories.get(1).getTotalLawCount());
        // Trending: the laws downloaded most, found in the provider's law list.
        SelveRa gii = registry.getSelveRa("gii");
        run(() -> { gii.downloadLawList(DownloadType.MANUAL); gii.downloadLawByAbbreviation("gg", DownloadType.MANUAL); return null; });
        List<identifiers.LawIdentifierFull> trending = run(() -> new TrendingLawsService(api, registry).getTrendingLaws("gii", 1));
        assertEquals(1, trending.size());
        // With a limit of 1, only one law comes back, and it is gg, named Basic Law.
        assertEquals("Basic Law", trending.get(0).getName());
    }

    private List<NormSearchResult> search(SelveRa provider, String word) throws Exception {
        // The content search used by most tests.
        return run(() -> provider.getNormsByFilterOrdered(filter(word), true));
    }

    private static NormFilter filter(String word) {
        NormFilter filter = new NormFilter();
        // A filter with exactly one search term.
        filter.getSearchTerms().add(word);
        return filter;
    }

    private static List<String> abbreviations(List<? extends identifiers.entities.LawEntity> laws) {
        List<String> abbreviations = new ArrayList<>();
        for (identifiers.entities.LawEntity law : laws)
            abbreviations.add(law.getMachineReadableAbbreviation());
        return abbreviations;
    }

    /**
     * Runs on a worker thread, as the app does: the database refuses queries on the main thread.
     */
    private <T> T run(Callable<T> callable) throws Exception {
        // get() blocks until the callable ends and rethrows its exception wrapped in an
        // ExecutionException.
        return executor.submit(callable).get();
    }
}
