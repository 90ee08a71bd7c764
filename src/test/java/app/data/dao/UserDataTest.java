/*
 * Exercises the user-preferences database built by the app's provider through its favorites,
 * history, label, quick-list and tab repositories, plus the migration of a version-one file. Each
 * test opens the database in setUp and closes it in tearDown. Every repository call is pushed
 * through a single-thread executor and awaited, so calls run one at a time and in order. Entities
 * are made by norm(), all under the same BGB law; a null section yields a law-level entry instead
 * of a norm.
 */
package app.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.di.QuickListDaoProvider;
import app.di.UserPreferencesDaoProvider;
import app.di.UserPreferencesDatabaseProvider;
import de.drasatia.lawdroid.core.data.entities.userpreferences.BrateVikItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;
import de.drasatia.lawdroid.core.data.entities.userpreferences.QuickListItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;
import identifiers.LawIdentifierFull;
import identifiers.entities.LawNorm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user database as the app builds it, and the repositories over it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    /**
     * Fixed law identifier for every entity made here; only its name, abbreviations and provider
     * id matter to the assertions, and the description is left null.
     */
    private static final LawIdentifierFull BGB = new LawIdentifierFull() {
        public String getName() { return "Civil Code"; }
        public String getAbbreviation() { return "BGB"; }
        public String getDescription() { return null; }
        public String getMachineReadableAbbreviation() { return "bgb"; }
        public String getProviderId() { return "gii"; }
    };

    /**
     * A single worker thread keeps the database calls sequential, so each test reads back exactly
     * what its earlier calls wrote.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private Context context;
    private UserPreferencesDatabase database;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        database = UserPreferencesDatabaseProvider.provideUserPreferencesDatabase(context);
    }

    @After
    public void tearDown() {
        database.close();
        io.shutdown();
    }

    /** Room refuses the main thread, so each call runs on a worker as in the app. */
    private <T> T io(Callable<T> call) throws Exception {
        // get() blocks until the call finishes and rethrows any failure wrapped in an
        // ExecutionException, so a database error fails the test.
        return io.submit(call).get();
    }

    /**
     * Overload for void repository methods; get() still waits for completion and propagates
     * failures the same way.
     */
    private void io(Runnable call) throws Exception {
        io.submit(call).get();
    }

    private static UserLawNormEntity norm(String section) {
        // A null section builds a law-level entity with no norm, which the favorites test expects
        // back with isNorm false and titled by the law's name.
        if (section == null) {
            return new UserLawNormEntity(BGB, (LawNorm) null);
        }
        final LawNorm norm = new LawNorm();
        norm.abbreviation = section;
        // The title is derived from the section, e.g. "§ 1" gives "Title § 1", which the favorites
        // test checks.
        norm.title = "Title " + section;
        return new UserLawNormEntity(BGB, norm);
    }

    private static List<String> sections(List<HistoryEntity> history) {
        final List<String> sections = new ArrayList<>();
        for (HistoryEntity entry : history) {
            sections.add(entry.item.section);
        }
        return sections;
    }

    @Test
    public void favoriteLawAndNormAreAddedAndRemoved() throws Exception {
        final LawRepository favorites = new LawRepository(database);

        // toggleFavorite returns true when it adds and false when it removes; the law and its norm
        // count as separate favorites even though they share the law.
        assertTrue(io(() -> favorites.toggleFavorite(norm(null))));
        assertTrue(io(() -> favorites.toggleFavorite(norm("§ 1"))));
        final List<FavoriteEntity> both = io(favorites::getFavorites);
        assertEquals(2, both.size());
        // The assertions expect insertion order: the law added first, then the norm.
        assertFalse(both.get(0).normEntity.isNorm);
        assertEquals("Civil Code", both.get(0).normEntity.getTitle());
        assertEquals("Title § 1", both.get(1).normEntity.getTitle());

        assertFalse(io(() -> favorites.toggleFavorite(norm("§ 1"))));
        // A newly built entity with the same section is recognised, so favorites are matched by
        // content rather than by object identity.
        assertFalse(io(() -> favorites.isFavorite(norm("§ 1"))));
        assertTrue(io(() -> favorites.isFavorite(norm(null))));
        assertFalse(io(() -> favorites.toggleFavorite(norm(null))));
        assertTrue(io(favorites::getFavorites).isEmpty());
    }

    @Test
    public void historyKeepsTheNewestEntriesAndNothingWhileOff() throws Exception {
        final HistoryDao history = new HistoryDao(database);
        // With a limit of 3 and five additions, only § 5, § 4 and § 3 remain, newest first: the
        // two oldest entries are dropped.
        history.setHistoryMaxEntries(3);
        for (int i = 1; i <= 5; i++) {
            final String section = "§ " + i;
            io(() -> history.addEntry(norm(section)));
        }
        assertEquals(List.of("§ 5", "§ 4", "§ 3"), sections(io(history::getAll)));

        // While history is off addEntry stores nothing, leaving the three entries unchanged.
        history.setHistoryEnabled(false);
        io(() -> history.addEntry(norm("§ 6")));
        assertEquals(List.of("§ 5", "§ 4", "§ 3"), sections(io(history::getAll)));

        io(history::clearHistory);
        assertTrue(io(history::getAll).isEmpty());
    }

    @Test
    public void labelIsCreatedRenamedFilledAndDeleted() throws Exception {
        final LabelDao labels = new LabelDao(database);
        final LawLabelModel label = new LawLabelModel();
        label.title = "Tenancy";
        // The later calls key on label.id, so insert must write the generated id back into this
        // object.
        io(() -> labels.insert(label));

        label.title = "Rent";
        // Renaming goes through the raw label DAO with the same object, so the update finds the
        // row by the id set at insert.
        io(() -> database.userLabelEntityDao().update(label));
        assertEquals("Rent", io(labels::getLabels).get(0).title);

        io(() -> labels.addNorm(label.id, new LabelNormEntity(norm("§ 535"))));
        final List<LabelNormEntity> items = io(() -> labels.getLabelItems(label));
        assertEquals(1, items.size());
        assertEquals("§ 535", items.get(0).norm.section);
        // countByLabelId reads the entry table directly, confirming exactly one link row for this
        // label.
        assertEquals(1, (long) io(() -> database.userLabelEntryEntityDao().countByLabelId(label.id)));
        assertTrue(io(() -> labels.hasLabels(norm("§ 535"))));

        io(() -> labels.removeFromLabel(label.id, norm("§ 535")));
        assertTrue(io(() -> labels.getLabelItems(label)).isEmpty());
        assertFalse(io(() -> labels.hasLabels(norm("§ 535"))));

        io(() -> labels.addNorm(label.id, new LabelNormEntity(norm("§ 536"))));
        // The label is deleted while § 536 is still attached; the count of 0 afterwards checks
        // that its entries go with it.
        io(() -> labels.deleteLabel(label.id));
        assertTrue(io(labels::getLabels).isEmpty());
        assertEquals(0, (long) io(() -> database.userLabelEntryEntityDao().countByLabelId(label.id)));
    }

    @Test
    public void quickListEntryIsToggled() throws Exception {
        final QuickListRepository quickList = QuickListDaoProvider.provideQuickListRepository(database);
        final UserLawNormEntity entity = norm("§ 242");

        assertFalse(io(() -> quickList.hasItemFor(entity)));
        io(() -> quickList.insert(new QuickListItem(entity)));
        // A fresh entity for § 242 is found, so quick-list membership is also matched by content.
        assertTrue(io(() -> quickList.hasItemFor(norm("§ 242"))));
        assertEquals("§ 242", io(quickList::loadAll).get(0).entity.section);

        io(() -> quickList.deleteFor(entity));
        assertFalse(io(() -> quickList.hasItemFor(entity)));
    }

    @Test
    public void normTabIsOpenedMovedAndClosed() throws Exception {
        final BrateVikRepository tabs = UserPreferencesDaoProvider.provideBrateVikRepository(database);
        final BrateVikItem first = new BrateVikItem(norm("§ 1"));
        final BrateVikItem second = new BrateVikItem(norm("§ 2"));
        // second is inserted first but with position 1, while first keeps its unset position;
        // loadAll returning § 1 before § 2 shows tabs are ordered by position rather than by
        // insertion.
        second.position = 1;
        io(() -> tabs.insert(second));
        io(() -> tabs.insert(first));

        final List<BrateVikItem> open = io(tabs::loadAll);
        assertEquals("§ 1", open.get(0).entity.section);
        assertEquals("§ 2", open.get(1).entity.section);

        final BrateVikItem moved = open.get(0);
        moved.entity = norm("§ 3");
        // Both entity and entityId are replaced so the stored tab points at § 3; the reload then
        // shows § 3 in the same first place.
        moved.entityId = moved.entity.id;
        io(() -> tabs.update(moved));
        final BrateVikItem shown = io(tabs::loadAll).get(0);
        assertEquals("§ 3", shown.entity.section);

        io(() -> tabs.delete(shown));
        assertEquals(1, io(tabs::loadAll).size());
        io(tabs::closeAll);
        assertTrue(io(tabs::loadAll).isEmpty());
    }

    @Test
    public void databaseOfVersionOneIsMigratedToOneTheDaosWorkOn() throws Exception {
        // The database from setUp is closed and its file removed, then an empty SQLite file
        // stamped with user version 1 is created under the same name so the provider has to
        // migrate it.
        database.close();
        context.deleteDatabase("Lawdroid.db");
        final SQLiteDatabase old = context.openOrCreateDatabase("Lawdroid.db", Context.MODE_PRIVATE, null);
        old.setVersion(1);
        old.close();

        // Reopening runs the migration from version 1; the field is replaced so tearDown closes
        // this instance, and the writes and reads below check that favorites, history and tabs
        // work on the result.
        database = UserPreferencesDatabaseProvider.provideUserPreferencesDatabase(context);
        final LawRepository favorites = new LawRepository(database);
        assertTrue(io(() -> favorites.toggleFavorite(norm("§ 1"))));
        final HistoryDao history = new HistoryDao(database);
        io(() -> history.addEntry(norm("§ 1")));
        assertEquals(1, io(history::getAll).size());
        final BrateVikRepository tabs = UserPreferencesDaoProvider.provideBrateVikRepository(database);
        io(() -> tabs.insert(new BrateVikItem(norm("§ 1"))));
        assertEquals(1, io(tabs::loadAll).size());
    }
}
