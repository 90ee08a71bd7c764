package unnamed;

import app.legal.viewer.ui.history.HistoryListFragmentViewModel;

/**
 * kind 0 clears history, and kind 1 logs and signals historyCleared. Any other kind reaches throw
 * null, which raises NullPointerException.
 */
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
                ((HistoryListFragmentViewModel) this.owner).userHistoryProvider.clearHistory();
                return;
            }
            case 1:
                ((HistoryListFragmentViewModel) this.owner).logger.debug("HistoryListFragmentViewModel", "Successfully cleared history.");
                ((HistoryListFragmentViewModel) this.owner).historyCleared.b((l.o) null);
                return;
        }
        throw null;
    }

}
