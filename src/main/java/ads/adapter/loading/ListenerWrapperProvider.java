/*
 * Factory that wraps the current AdLoadHandler in a new ListenerWrapper bound to the UI executor.
 */
package ads.adapter.loading;

import common.util.CommonUtils;

public final class ListenerWrapperProvider implements Factory {
    public final Provider<AdLoadHandler> handlerProvider;

    public ListenerWrapperProvider(AdLoadModule module, Provider<AdLoadHandler> handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final Object get() {
        AdLoadHandler handler = handlerProvider.get();
        ListenerWrapper wrapper = new ListenerWrapper<>(handler, AdExecutors.uiExecutor);
        // The wrapper was just constructed, so this check, which mirrors the provides-method
        // contract, cannot fail here.
        CommonUtils.checkNotNull(wrapper, "Cannot return null from a non-@Nullable @Provides method");
        return wrapper;
    }
}
