/*
 * Groups a Logger, the Lawdroid app object and four data-access objects so they can be passed as
 * one argument.
 */
package app.upgrade;

import de.drasatia.lawdroid.Lawdroid;

import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.QuickListRepository;
import common.lib.android.util.logging.Logger;

public final class Dependencies {
    public final Logger logger;
    public final Lawdroid app;
    public final LawRepository favoritesDao;
    public final HistoryDao historyDao;
    public final LabelDao labelDao;
    public final QuickListRepository quicklistDao;

    /**
     * Fields are filled by position and type, not by parameter name. The HistoryDao goes to
     * historyDao and the LabelDao goes to labelDao.
     */
    public Dependencies(Logger cache, Lawdroid app, LawRepository lawRepository, HistoryDao labelRepository, LabelDao normRepository, QuickListRepository quicklistRepository) {
        this.logger = cache;
        this.app = app;
        this.favoritesDao = lawRepository;
        this.historyDao = labelRepository;
        this.labelDao = normRepository;
        this.quicklistDao = quicklistRepository;
    }
}
