/*
 * Signal source that returns an already completed result wrapping the stored request parameters in
 * a ParametersSignal. No executor is involved.
 */
package ads.adapter.loading;

import common.util.CommonUtils;

public final class SignalProviderFactory implements SignalSource<ParametersSignal> {

    public final RequestParameters storageClient;

    public SignalProviderFactory(RequestParameters storageClient) {
        this.storageClient = storageClient;
    }

    @Override
    public final PendingResult<ParametersSignal> collect() {
        // A new ParametersSignal is created on every call.
        return CommonUtils.immediateFuture(new ParametersSignal(storageClient));
    }

}
