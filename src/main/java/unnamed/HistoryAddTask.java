/*
 * Runs one of two history steps chosen by kind on a HistoryViewModelBase owner. Kind 0 adds the
 * entity, which must be a UserLawNormEntity, to the user history provider, and kind 1 logs the
 * entity's toString as added. Any other kind throws NullPointerException, and a null entity fails
 * kind 1 on toString.
 */
package unnamed;

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import io.reactivex.functions.Action;
import app.law.viewmodel.HistoryViewModelBase;

public final class HistoryAddTask implements Action {
    public final Object owner;
    public final Object entity;
    public final int kind;

    public HistoryAddTask(int kind, Object owner, Object entity) {
        this.kind = kind;
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                ((HistoryViewModelBase) this.owner).userHistoryProvider.addEntry((UserLawNormEntity) this.entity);
                return;
            case 1:
                ((HistoryViewModelBase) this.owner).logger.info("AndroidXHistoryViewModelBase", "UserLawNormEntity %s has been successfully added to history.", this.entity.toString());
                return;
        }
        throw null;
    }
}
