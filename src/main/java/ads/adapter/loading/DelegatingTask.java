/*
 * Runnable adapter whose run() only calls execute() on the wrapped DeferredTask.
 */
package ads.adapter.loading;

public final class DelegatingTask implements Runnable {
    public final DeferredTask development;

    public DelegatingTask(DeferredTask development) {
        this.development = development;
    }

    @Override
    public final void run() {
        this.development.execute();
    }
}
