/*
 * Factory that builds a PackageSignal from an executor, request parameters, the local package info
 * and a package detector. It takes each value anew from its provider on every get.
 */
package ads.adapter.loading;

import android.content.pm.PackageInfo;

public final class PackageAwareProvider implements Factory {
    public final Provider<ListeningExecutor> proxyViewAdapterProvider;
    public final Provider<RequestParameters> proxyViewAdapterProvider2;
    public final Provider<PackageInfo> proxyViewAdapterProvider3;
    public final Provider<PackageDetector> proxyViewAdapterProvider4;

    /**
     * Constructor order sets the field order: executor, request parameters, package info,
     * detector. get passes the values to PackageSignal in that same order.
     */
    public PackageAwareProvider(Provider<ListeningExecutor> executorServiceProvider, Provider<RequestParameters> storageClientProvider, Provider<PackageInfo> packageInfoProvider, Provider<PackageDetector> detectorProvider) {
        this.proxyViewAdapterProvider = executorServiceProvider;
        this.proxyViewAdapterProvider2 = storageClientProvider;
        this.proxyViewAdapterProvider3 = packageInfoProvider;
        this.proxyViewAdapterProvider4 = detectorProvider;
    }

    @Override
    public final Object get() {
        ListeningExecutor executor = proxyViewAdapterProvider.get();
        RequestParameters storageClient = proxyViewAdapterProvider2.get();
        // If the package info provider returns null, that null goes to PackageSignal unchanged.
        PackageInfo localPackageInfo = proxyViewAdapterProvider3.get();
        PackageDetector detector = proxyViewAdapterProvider4.get();
        return new PackageSignal(executor, storageClient, localPackageInfo, detector);
    }
}
