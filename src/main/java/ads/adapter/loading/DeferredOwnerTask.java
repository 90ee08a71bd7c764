/*
 * Runnable that, when run, passes the value 1 to the callback reached through its owner's state.
 */
package ads.adapter.loading;

public final class DeferredOwnerTask implements Runnable {
    public final TaskOwner cell;

    public DeferredOwnerTask(TaskOwner cell) {
        this.cell = cell;
    }

    @Override
    public final void run() {
        this.cell.state.callback.onResult(1);
    }
}
