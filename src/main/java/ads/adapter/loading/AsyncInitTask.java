/*
 * Runnable that calls Flags.initialize with the environment's context, so flag setup can be handed
 * to an executor.
 */
package ads.adapter.loading;

public final class AsyncInitTask implements Runnable {

    public final SignalEnvironment environment;

    public AsyncInitTask(SignalEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public final void run() {
        Flags.initialize(environment.context);
    }
}
