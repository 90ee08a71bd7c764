/*
 * Factory that yields either an empty set or a one-element set holding a ConfigListener wrapped
 * with an executor. The choice depends on whether a JSON config is present. The listener and the
 * executor are fetched on every get, even when the set ends up empty.
 */
package ads.adapter.loading;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import common.util.CommonUtils;

public final class OptionalListenerSetProvider implements Factory {
    public final Provider<ConfigListener> proxyViewAdapterProvider;
    public final Provider<Executor> proxyViewAdapterProvider2;
    public final Provider<JSONObject> proxyViewAdapterProvider3;

    public OptionalListenerSetProvider(Provider<ConfigListener> proxyViewAdapterProvider, Provider<Executor> proxyViewAdapterProvider2, Provider<JSONObject> proxyViewConfigProvider) {
        this.proxyViewAdapterProvider = proxyViewAdapterProvider;
        this.proxyViewAdapterProvider2 = proxyViewAdapterProvider2;
        this.proxyViewAdapterProvider3 = proxyViewConfigProvider;
    }

    @Override
    public final Object get() {

        ConfigListener listener = proxyViewAdapterProvider.get();
        Executor executor = proxyViewAdapterProvider2.get();
        Set set;
        // Only nullness counts: any non-null JSONObject, an empty one included, produces the
        // singleton set.
        if (proxyViewAdapterProvider3.get() == null) {
            // Both emptySet and singleton return immutable sets, so callers cannot add to the
            // result.
            set = Collections.emptySet();
        } else {
            set = Collections.singleton(new ListenerWrapper<>(listener, executor));
        }
        CommonUtils.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method");
        return set;
    }
}
