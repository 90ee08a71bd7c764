/*
 * Signal source that submits an InfoSignalTask to its executor and returns the pending result. The
 * task is built around this provider, which holds the info client, executor and context.
 */
package ads.adapter.loading;

import android.content.Context;

public final class ProxyFetcherProvider implements SignalSource<InfoSignal> {

    public final InfoClient ogInfoProvider;
    public final ListeningExecutor executorService;
    public final Context context;

    public ProxyFetcherProvider(InfoClient ogInfoProvider, ListeningExecutor executorService, Context context) {
        this.ogInfoProvider = ogInfoProvider;
        this.executorService = executorService;
        this.context = context;
    }


    @Override
    public final PendingResult<InfoSignal> collect() {
        // A new task is created on each call, so repeated collects run the work again.
        return this.executorService.submit(new InfoSignalTask(this));
    }
}
