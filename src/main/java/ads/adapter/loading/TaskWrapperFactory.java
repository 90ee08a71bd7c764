/*
 * Factory that pulls one PendingResult<String> and one Executor from its providers on every get()
 * and wraps them in a new TaskWrapper. The constructor takes the result provider first and the
 * executor second.
 */
package ads.adapter.loading;

import java.util.concurrent.Executor;

public final class TaskWrapperFactory implements Factory {
    public final Provider<Executor> executorProvider;
    public final Provider<PendingResult<String>> resultProvider;

    public TaskWrapperFactory(Provider<PendingResult<String>> resultProvider, Provider<Executor> executorProvider) {
        this.resultProvider = resultProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        return new TaskWrapper(this.resultProvider.get(), this.executorProvider.get());
    }
}
