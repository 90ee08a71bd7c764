/*
 * Factory that builds a new ContextSignalSource on each get from a context provider and a
 * listening executor provider.
 */
package ads.adapter.loading;

import android.content.Context;

public final class ContextSignalSourceFactory implements Factory {

    public final Provider<Context> proxyViewAdapterProvider;
    public final Provider<ListeningExecutor> proxyViewAdapterProvider2;

    public ContextSignalSourceFactory(Provider<Context> contextProvider, Provider<ListeningExecutor> executorProvider) {
        this.proxyViewAdapterProvider = contextProvider;
        this.proxyViewAdapterProvider2 = executorProvider;
    }

    @Override
    public final Object get() {
        Context context = proxyViewAdapterProvider.get();
        ListeningExecutor executor = proxyViewAdapterProvider2.get();
        // Both providers are queried on every get, so each source gets whatever context and
        // executor they return at that moment.
        return new ContextSignalSource(context, executor);
    }
}
