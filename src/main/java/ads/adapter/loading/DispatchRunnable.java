/*
 * Runnable that, when it runs, re-posts its target and callback as a DispatchTask on the shared
 * backgroundExecutor and does no other work.
 */
package ads.adapter.loading;

public final class DispatchRunnable implements Runnable {
    public final TaskRunner target;
    public final Runnable callback;

    public DispatchRunnable(TaskRunner target, Runnable callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final TaskRunner captured = target;
        final Runnable original = callback;

        // Running this only queues the task. The callback runs later on backgroundExecutor, not on
        // the caller's thread.
        AdExecutors.backgroundExecutor.execute(new DispatchTask(captured, original));
    }
}
