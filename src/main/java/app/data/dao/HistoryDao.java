/*
 * Reads and writes the opened-laws history in the user preferences database. History rows refer to
 * a law norm row by lawNormId. getAll fills each entry's item with one lookup per entry. insert
 * writes the law norm row before the history row, both in one transaction. addEntry wraps that
 * insert and the pruning to the cap in an outer transaction, and it first checks the enabled
 * switch that the setters change.
 */
package app.data.dao;

import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserHistoryEntityDao;
import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;

import java.util.List;

/**
 * The history of opened laws and norms. Entries are recorded only while the history is enabled,
 * and only the newest historyMaxEntries are kept; the app hands both settings over at start and
 * whenever the user changes them.
 */
public final class HistoryDao {

    public final UserPreferencesDatabase database;

    /**
     * Both fields are volatile, so a value set on one thread is seen by addEntry on another. Until
     * the app hands settings over, the defaults record every opening with no effective cap.
     */
    private volatile boolean historyEnabled = true;
    private volatile int historyMaxEntries = Integer.MAX_VALUE;

    public HistoryDao(UserPreferencesDatabase database) {
        this.database = database;
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }

    public void setHistoryMaxEntries(int historyMaxEntries) {
        this.historyMaxEntries = historyMaxEntries;
    }

    /**
     * All entries, newest first, each with its law or norm.
     */
    public List<HistoryEntity> getAll() {
        // Each entry costs one findById query; for example, 20 entries cost 21 queries in all.
        final List<HistoryEntity> entries = database.userHistoryEntityDao().getAll();
        for (HistoryEntity entry : entries) {
            entry.item = database.userLawNormEntityDao().findById(entry.lawNormId);
        }
        return entries;
    }

    /**
     * Writes the entry and its law or norm as they are.
     */
    public void insert(final HistoryEntity entry) {
        database.runInTransaction(() -> {
            database.userLawNormEntityDao().insert(entry.item);
            // The generated row id is written back onto the caller's object.
            entry.id = database.userHistoryEntityDao().insert(entry);
        });
    }

    /**
     * Records that the law or norm was opened now, if the history is enabled, and drops the
     * oldest entries beyond the maximum.
     */
    public void addEntry(final UserLawNormEntity entity) {
        if (!historyEnabled) {
            return;
        }
        // The cap is read once, so the prune uses the value in force when the call began, even if
        // setHistoryMaxEntries runs meanwhile.
        final int maxEntries = historyMaxEntries;
        // The insert and the prune are committed together, so if the prune fails, the new entry is
        // rolled back as well. The nested transaction inside insert joins this one.
        database.runInTransaction(() -> {
            insert(new HistoryEntity(entity));
            database.userHistoryEntityDao().deleteAllButNewest(maxEntries);
        });
    }

    public void clearHistory() {
        final UserHistoryEntityDao historyDao = database.userHistoryEntityDao();
        historyDao.clearHistory();
    }
}
