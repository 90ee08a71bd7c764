/*
 * Adds the history DAO to BrateVikModelBase. addToHistory does the blocking write, and the two
 * callbacks only log the outcome, so a caller runs addToHistory off the main thread and reports
 * through one of them. That caller's subscription can be kept in historyDisposable, which clear()
 * disposes.
 */
package app.law.viewmodel;

import android.content.Context;

import app.data.dao.HistoryDao;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import app.settings.AppSettings;
import common.lib.android.util.logging.Logger;
import download.SelveRaService;
import io.reactivex.disposables.Disposable;

/**
 * Base class for viewmodels that add the shown law or norm to the history.
 *
 * @param <T> Type of the managed item.
 */
public abstract class LawHistoryViewModelBase<T> extends BrateVikModelBase<T> {

    /**
     * History of the user.
     */
    public final HistoryDao historyDao;

    /**
     * The running history write, disposed when the viewmodel is cleared.
     */
    public Disposable historyDisposable;

    /**
     * lawRepository is the SelveRaService handed up to the base, not a LawRepository.
     */
    public LawHistoryViewModelBase(Context context, Logger logger, SelveRaService lawRepository, AppSettings appSettings, HistoryDao historyDao) {
        super(context, logger, lawRepository, appSettings);
        this.historyDao = historyDao;
    }

    /**
     * Add an entry to the history; blocking, call it off the main thread.
     */
    public void addToHistory(UserLawNormEntity entity) {
        historyDao.addEntry(entity);
    }

    public void onAddedToHistory(UserLawNormEntity entity) {
        logger.info("LawHistoryViewModelBase", "Added UserLawNormEntity %s to history.", entity.toString());
    }

    public void onAddToHistoryFailed(UserLawNormEntity entity, Throwable e) {
        logger.error("LawHistoryViewModelBase", e, "Error while adding UserLawNormEntity %s to history: %s", entity.toString(), e.getMessage());
    }

    @Override
    public void clear() {
        // The base is cleared first. historyDisposable stays null when nothing was stored, an
        // already disposed one is left alone, and the field keeps its reference afterwards.
        super.clear();
        if (historyDisposable != null && !historyDisposable.isDisposed()) {
            historyDisposable.dispose();
        }
    }
}
