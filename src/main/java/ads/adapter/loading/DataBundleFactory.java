/*
 * Supplies WebViewController instances. It keeps six providers, and on every get() it pulls one
 * value from each and passes them to a new controller. The static create method only forwards to
 * the constructor, whose parameter order (context, device info, request info, config runner, view,
 * module config) differs from the order in which the fields are declared.
 */
package ads.adapter.loading;

import android.content.Context;
import android.view.View;

public final class DataBundleFactory implements Factory {
    public final Provider<ModuleConfig> moduleConfigProvider;
    public final Provider<DeviceInfo> deviceInfoProvider;
    public final Provider<ConfigRunner> configRunnerProvider;
    /**
     * sdk holds the RequestInfo provider and source holds the Context provider, so these field
     * names do not follow their types.
     */
    public final Provider<RequestInfo> sdk;
    public final Provider<Context> source;
    public final Provider<View> viewProvider;

    public DataBundleFactory(Provider<Context> contextProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<RequestInfo> requestInfoProvider, Provider<ConfigRunner> configRunnerProvider, Provider<View> viewProvider, Provider<ModuleConfig> moduleConfigProvider) {
        this.source = contextProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.sdk = requestInfoProvider;
        this.configRunnerProvider = configRunnerProvider;
        this.viewProvider = viewProvider;
        this.moduleConfigProvider = moduleConfigProvider;
    }

    public static DataBundleFactory create(Provider<Context> contextProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<RequestInfo> requestInfoProvider, Provider<ConfigRunner> configRunnerProvider, Provider<View> viewProvider, Provider<ModuleConfig> moduleConfigProvider) {
        return new DataBundleFactory(contextProvider, deviceInfoProvider, requestInfoProvider, configRunnerProvider, viewProvider, moduleConfigProvider);
    }

    @Override
    public final Object get() {
        // Each call pulls fresh values from the providers and constructs a new controller.
        return new WebViewController(this.source.get(), this.deviceInfoProvider.get(), this.sdk.get(), this.configRunnerProvider.get(), this.viewProvider.get(), this.moduleConfigProvider.get());
    }
}
