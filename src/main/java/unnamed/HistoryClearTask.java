/*
 * Clears the user history for kind 0 and reports it for kind 1, using a
 * HistoryListFragmentViewModel owner. Kind 0 takes the dao's shared clear statement, runs it
 * inside a database transaction, and hands the statement back whether it fails or succeeds. Kind 1
 * logs the result and pushes a null l.o through historyCleared. Any other kind throws
 * NullPointerException.
 */
package unnamed;

import r.x.l_2;

import app.legal.viewer.core.data.law.user.dao.HistoryDaoImpl;
import app.legal.viewer.ui.history.HistoryListFragmentViewModel;

public final class HistoryClearTask implements u.b.w.a {
    public final Object owner;
    public final int kind;

    public HistoryClearTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                HistoryDaoImpl historyDao = (HistoryDaoImpl) ((HistoryListFragmentViewModel) this.owner).userHistoryProvider.database.historyDao();
                historyDao.database.b();
                r.z.a.f.f statement = historyDao.clearHistoryStatement.a();
                // Runs the clear statement inside a transaction
                historyDao.database.c();
                try {
                    statement.a();
                    historyDao.database.h();
                } catch (Throwable e) {
                    // On failure the transaction is ended and the statement handed back to its
                    // holder before the error is rethrown, so the failure still reaches the
                    // caller.
                    historyDao.database.e();
                    historyDao.clearHistoryStatement.a(statement);
                    throw e;
                }
                historyDao.database.e();
                // Marks the shared statement as free again
                l_2 sharedStatement = historyDao.clearHistoryStatement;
                // Only the holder's cached statement is tracked by its flag; a different statement
                // instance leaves the flag untouched.
                if(statement == sharedStatement.c) {
                    sharedStatement.a.set(false);
                }
                return;
            }
            case 1:
                ((HistoryListFragmentViewModel) this.owner).logger.d("HistoryListFragmentViewModel", "Successfully cleared history.");
                ((HistoryListFragmentViewModel) this.owner).historyCleared.b((l.o) null);
                return;
        }
        throw null;
    }

}
